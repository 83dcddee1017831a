/*
 * Logs debug messages under one tag and prefixes each with the calling class and method. The
 * methods that take a logger type print only when isLoggable allows it, which it never does here,
 * while logCalledDefault, logDebug and logWithLevel always print.
 */
package com.lannevan.contactnote.util;

import android.util.Log;

public class Logger {

    public static final int BONUS = 0x00000040; 
	
    
    // logging is disabled for every logger type
    public static boolean isLoggable(int loggerType) {
    	
    	return false;
    }

    
    public static final void logCalled(int loggerType) {

		if (isLoggable(loggerType)) {
		
	    	printLog(Log.DEBUG, "called");
		}
    }


    public static final void logCalledDefault() {

    	printLog(Log.DEBUG, "called");
    }
    
    
    public static final void logMessage(String message, int loggerType) {

		if (isLoggable(loggerType)) {
		
	    	printLog(Log.DEBUG, message);
		}
    }


    public static final void logIfEnabled(int logPriority, String message, int loggerType) {

		if (isLoggable(loggerType)) {

	    	printLog(logPriority, message);
		}
    }


    public static final void logDebug(String message) {

    	printLog(Log.DEBUG, message);
    }


    public static final void logWithLevel(int logLevel, String message) {

    	printLog(logLevel, message);
    }


	private static final void printLog(int logLevel, String message) {

		StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
		
		// Frame 4 is taken as the caller, which assumes exactly one public Logger method sits
		// between it and printLog; a deeper call chain would label the wrong frame. Example: a
		// call from a.b.Foo.bar yields "Foo , bar() | message".
		if (traceElements != null && traceElements.length > 4) {
			
			StackTraceElement traceElem = traceElements[4];
		
			String loggedClassName = traceElem.getClassName();
			String cleanClassName = loggedClassName.substring(loggedClassName.lastIndexOf(".") + 1);
	    	String callerMethod = traceElem.getMethodName();
	    	
	    	message = cleanClassName + " , " + callerMethod + "() | " + message;
		}
    	
		Log.println(logLevel, "floatnote", message);
	}
}

/*
 * Wraps SDK version checks and starts AsyncTasks on the shared thread pool where the platform
 * allows it.
 */
package com.lannevan.contactnote.util;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

public class CompatUtils {

	public static boolean isSdkAtLeast(int sdkVersion) {

		return Build.VERSION.SDK_INT >= sdkVersion;
	}
	
    public static <Progress, Result> void executeTask(final AsyncTask<Void, Progress, Result> task) {

    	// The cast passes a null array as the varargs parameter itself, not an array holding one
    	// null element.
    	executeTaskOnExecutor(task, (Void[])null);
    }

    
    @SuppressLint({ "InlinedApi", "NewApi"})
    public static <Params, Progress, Result> void executeTaskOnExecutor(final AsyncTask<Params, Progress, Result> task, Params... params) {

    	if (isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
    		
	        // From Honeycomb on, plain execute runs tasks one at a time; the thread pool lets them
	        // run in parallel.
	        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    	} else {
    		
	        task.execute(params);
    	}
    }
}

/*
 * launch builds MainActivity through create, start and resume, using the launcher intent.
 * waitUntil repeatedly idles the Robolectric main looper so that callbacks posted from other
 * threads run, then asserts the condition.
 */
package com.lannevan.contactnote;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lannevan.contactnote.ui.activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Starts the app as the launcher does, and waits for the work it does on other threads. */
public final class TestApp {

    public static Intent launcher() {
        // Returns null if the package declares no launcher activity.
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.lannevan.contactnote");
    }

    public static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class, launcher()).setup().get();
    }

    /** Idles the main looper until the condition holds; fails with the message after the timeout. */
    public static void waitUntil(long timeoutMillis, String message, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMillis;
        // Each pass runs the queued main-looper tasks, then sleeps 20 ms so background threads can
        // post more.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle and check means a condition that turned true right at the deadline still
        // passes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(message, condition.getAsBoolean());
    }
}

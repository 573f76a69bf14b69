/*
 * Polls a condition from the test thread and runs the main looper before each check, so posted
 * callbacks can change the result.
 */
package com.galdarel.android;

import android.os.Looper;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Idles the main looper until a network callback has made the condition true (or fails after 60 s). */
public final class Await {

    private Await() {
    }

    public static void until(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 60000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                // The 60 s limit is wall-clock time, not looper time, so network work on other
                // threads gets real time to finish.
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met within 60 s");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}

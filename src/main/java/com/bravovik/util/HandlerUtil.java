/*
 * Posts Runnables to the main thread's queue, at once or after a delay, or after a delay on the
 * caller's own looper.
 */
package com.bravovik.util;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtil {

    public static void runOnMainThread(Runnable runnable){
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void runOnMainThreadDelay(Runnable runnable, long millisecond){
        new Handler(Looper.getMainLooper()).postDelayed(runnable,millisecond);
    }

    public static void runDelay(Runnable runnable, long millisecond){
        // new Handler() binds to the calling thread's Looper, so the caller must run a looper or
        // the constructor throws.
        new Handler().postDelayed(runnable,millisecond);
    }
}

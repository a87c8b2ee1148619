// Stand-in for the app maker's utility library (com.appcommanutills.utility): written from the app's calls.
package com.appcommanutills.utility;

import android.os.SystemClock;
import android.util.Log;

/**
 * Static log helpers, plus an instance that times a piece of work: it notes the time when it is
 * made, and LogTimeDump logs the milliseconds passed since then under its tag and message.
 */
public class LogUtils {
    private String tag;
    private String msg;
    private long startTime;

    public LogUtils(String tag, String msg) {
        this.tag = tag;
        this.msg = msg;
        this.startTime = SystemClock.elapsedRealtime();
    }

    public void LogTimeDump() {
        Log.d(tag, msg + " took " + (SystemClock.elapsedRealtime() - startTime) + " ms");
    }

    public static void logd(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logi(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void loge(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}

/*
 * Thin wrappers over android.util.Log: each method tags the message with the caller's simple class
 * name and adds a fixed prefix. It writes only when CDApplication.DEBUG is set and the message is
 * non-null, so nothing is logged otherwise.
 */
package com.lorlenia.ipcenter.util;

import android.util.Log;

import com.lorlenia.ipcenter.CDApplication;

public class LogHelper {
    /**
     * Put in front of every message, e.g. logging "ready" writes "devlog ready".
     */
    private static String prefix = "devlog ";
    public static void i(Class<?> c, String s) {
        if (s != null && CDApplication.DEBUG) {
            Log.i(c.getSimpleName(), prefix + s);
        }
    }

    public static void v(Class<?> c, String s) {
        if (s != null && CDApplication.DEBUG) {
            Log.v(c.getSimpleName(), prefix + s);
        }
    }

    public static void d(Class<?> c, String s) {
        if (s != null && CDApplication.DEBUG) {
            Log.d(c.getSimpleName(), prefix + s);
        }
    }

    public static void e(Class<?> c, String s) {
        if (s != null && CDApplication.DEBUG) {
            Log.e(c.getSimpleName(), prefix + s);
        }
    }

    public static void w(Class<?> c, String s) {
        if (s != null && CDApplication.DEBUG) {
            Log.w(c.getSimpleName(), prefix + s);
        }
    }
}

/*
 * Shows short Toast messages from a String, a SpannableString or a string resource id, with an
 * optional duration. Each overload catches and prints any exception from building or showing the
 * toast, so a failed toast never reaches the caller.
 */
package com.lorlenia.ipcenter.util;

import android.content.Context;
import android.text.SpannableString;
import android.widget.Toast;

public class ToastHelper {
    public static void show(Context context, SpannableString message) {
        try {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void show(Context context, String message) {
        try {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The int goes to the resource overload of makeText, so it must be a string resource id, not a
     * number to display.
     */
    public static void show(Context context, int id) {
        try {
            Toast.makeText(context, id, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void show(Context context, String message, int len) {
        try {
            Toast.makeText(context, message, len).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void show(Context context, int id, int len) {
        try {
            Toast.makeText(context, id, len).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

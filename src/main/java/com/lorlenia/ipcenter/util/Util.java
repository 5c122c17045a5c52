/*
 * Static helpers that need no instance. initParameters copies screen size, density and status bar
 * height into Global fields. The other methods turn their arguments, and for compareCurrentTime
 * the clock as well, into a value. Global's fields hold these screen values only after
 * initParameters has run.
 */
package com.lorlenia.ipcenter.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.lorlenia.ipcenter.Global;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * 通用工具：屏幕参数、设备号、文件路径、时间与数字文本。
 */
public class Util {
    /**
     * Durations in milliseconds. The L suffix makes the products long, and HOUR and DAY are built
     * on MINUTE so the compareCurrentTime buckets stay consistent.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Fills Global.windowsWidth, windowsHeight, density and statusBarHeight from the display metrics.
     */
    public static void initParameters(Context context) {
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Global.windowsWidth = dm.widthPixels;
        Global.windowsHeight = dm.heightPixels;
        Global.density = dm.density;
        // getIdentifier returns 0 when no such resource exists, so this check leaves
        // Global.statusBarHeight as it was.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            Global.statusBarHeight = res.getDimensionPixelSize(id);
        }
    }

    /**
     * ANDROID_ID, which needs no permission.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String generateUUID() {
        // Removing the four dashes leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * The path of a file: uri, or the MediaStore DATA column of a content: uri; null if none.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                // An empty cursor or a missing column leaves path null.
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (index > -1) {
                        path = cursor.getString(index);
                    }
                }
                // Closed whether or not a row was found.
                cursor.close();
            }
        }
        return path;
    }

    /**
     * 距今多久：刚刚 / N分钟前 / N小时前 / N天前（30天内），更早为 yyyy-MM-dd。
     */
    public static String compareCurrentTime(long ms) {
        // Example: a time 90 minutes ago gives diff 5,400,000. That is not under HOUR (3,600,000)
        // but is under DAY, so 5,400,000 / 3,600,000 truncates to 1 and the text is 1小时前. A time
        // in the future makes diff negative and gives 刚刚.
        long diff = System.currentTimeMillis() - ms;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    /**
     * Drops trailing zeros and a trailing dot, e.g. "8.500" gives "8.5" and "3.0" gives "3".
     */
    public static String subZeroAndDot(String s) {
        // Only strings with a dot after the first character are trimmed; without this check "100"
        // would lose its zeros and become "1". A string that starts with a dot, such as ".50", is
        // returned unchanged.
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+$", "");
            s = s.replaceAll("\\.$", "");
        }
        return s;
    }
}

package com.lorlenia.ipcenter.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenia.ipcenter.R;

import java.text.DecimalFormat;

/**
 * View helpers: keyboard, shake, IP-type colours, index trend and sizes.
 */
public class ViewUtil {
    private static final int[] TYPE_COLORS = {R.color.pie_chart_c1, R.color.pie_chart_c2,
            R.color.pie_chart_c4};

    public static void closeSoftKeyBoard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Shakes the view left and right 3 times by 8 dp in 500 ms.
     */
    public static void shakeView(Context context, View view) {
        float dx = 8 * context.getResources().getDisplayMetrics().density;
        TranslateAnimation shake = new TranslateAnimation(0, dx, 0, 0);
        shake.setInterpolator(new CycleInterpolator(3));
        shake.setDuration(500);
        view.startAnimation(shake);
    }

    /**
     * The same type name always gets the same text colour of pie_chart_c1, c2 or c4; null and "" get
     * c1.
     */
    public static void colourIpType(TextView tv, String typeName) {
        int i = TextUtils.isEmpty(typeName) ? 0 : (typeName.hashCode() & 0x7fffffff) % TYPE_COLORS.length;
        tv.setTextColor(tv.getContext().getResources().getColor(TYPE_COLORS[i]));
    }

    /**
     * Shows current with three decimals and an up, down or level mark against previous.
     */
    public static void IpTrend(TextView index, ImageView trend, double current, double previous) {
        index.setText(index3DecimalPoint(current));
        if (current > previous) {
            trend.setImageResource(R.mipmap.trend_up);
        } else if (current < previous) {
            trend.setImageResource(R.mipmap.trend_down);
        } else {
            trend.setImageResource(R.mipmap.trend_level);
        }
    }

    /**
     * Sizes in px. The view's parent must be a RelativeLayout; its layout rules are kept.
     */
    public static void reSizeRelativeLayout(View v, int width, int height) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
        lp.width = width;
        lp.height = height;
        v.setLayoutParams(lp);
    }

    public static String index3DecimalPoint(double index) {
        return new DecimalFormat("0.000").format(index);
    }
}

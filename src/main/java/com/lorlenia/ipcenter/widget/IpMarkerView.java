/*
 * Renders the popup that a chart shows above a tapped point. refreshContent fills one text view
 * with either a one-decimal percentage or a value with an optional category label above it.
 * getXOffset and getYOffset then place the popup over the point, shifting it sideways near the
 * screen edges. The owning chart sets the percent flag or the label list before attaching the
 * marker, so these setters must run before the first tap.
 */
package com.lorlenia.ipcenter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.lorlenia.ipcenter.Global;
import com.lorlenia.ipcenter.R;
import com.lorlenia.ipcenter.util.LogHelper;
import com.lorlenia.ipcenter.util.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class IpMarkerView extends MarkerView {

    private TextView tvContent;

    private boolean isPercent;

    /**
     * "#.0" always prints one decimal and drops a zero integer part, so 42.37 becomes "42.4" and
     * 0.5 becomes ".5".
     */
    private DecimalFormat percentDF = new DecimalFormat("#.0");

    /**
     * Holds the x-axis labels indexed by an entry's x index, so entry 3 shows keyList.get(3) on
     * the line above its value.
     */
    ArrayList<String> keyList;

    public IpMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        // find your layout components
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    public void setPercent(boolean percent) {
        isPercent = percent;
    }

    public void setKeyList(ArrayList<String> keyList) {
        this.keyList = keyList;
    }

    @Override
    public void draw(Canvas canvas, float posx, float posy) {
        super.draw(canvas, posx, posy);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        // set the text you want to display in onValueSelected
        if (isPercent) {
            // In percent mode the value is already scaled to 0–100 by the caller, and only the
            // percent sign is added here.
            tvContent.setText(percentDF.format(e.getVal()) + "%");
        } else {
            LogHelper.i(getClass(), "refreshContent val = " + e.getVal() + " , index = " + e.getXIndex());

            String valueStr;
            float value = e.getVal();
            // Values above one million are divided by 10000 and tagged with "万". For example,
            // 2,500,000 becomes String.valueOf(250.0f) before passing through Util.subZeroAndDot.
            if (value > 1000000) {
                valueStr = Util.subZeroAndDot(String.valueOf(value / 10000)) + "万";
            } else {
                valueStr = Util.subZeroAndDot(String.valueOf(value));
            }
            // A label is prepended only when a list was supplied and the index falls inside it.
            // Otherwise just the number is shown.
            if (keyList != null && e.getXIndex() < keyList.size()) {
                valueStr = keyList.get(e.getXIndex()) + "\n" + valueStr;
            }
            tvContent.setText(valueStr);
        }
    }

    @Override
    public int getXOffset(float xpos) {
        // this will center the marker-view horizontally
        int xOff = -(getWidth() / 2);
        // Near the left edge (x below 100 px) the popup starts at the point instead of being
        // centred. Past the right threshold it ends at the point instead. For example, with a 200
        // px wide marker and Global.windowsWidth of 1080, any x above 979 uses an offset of -200.
        if (xpos < 100) {
            xOff = 0;
        } else if (xpos > Global.windowsWidth - getWidth() / 2 - 1) {
            xOff = -getWidth();
        }
        return xOff;
    }

    /**
     * Shifting up by the full height puts the popup's bottom edge on the selected value.
     */
    @Override
    public int getYOffset(float ypos) {
        // this will cause the marker-view to be above the selected value
        return -getHeight();
    }

}

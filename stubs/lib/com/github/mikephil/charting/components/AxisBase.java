// Stand-in for MPAndroidChart's AxisBase: how an axis line and its grid lines are drawn.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

public abstract class AxisBase extends ComponentBase {

    private float axisLineWidth = 1f;
    private int axisLineColor = Color.GRAY;
    private boolean drawAxisLine = true;
    private boolean drawGridLines = true;
    private float gridLineWidth = 1f;
    private int gridColor = Color.LTGRAY;
    private DashPathEffect gridDash;

    /** In dp. */
    public void setAxisLineWidth(float width) {
        // The width is stored in dp as given, whereas MPAndroidChart converts it to pixels here,
        // so its getter returns pixels.
        axisLineWidth = width;
    }

    public float getAxisLineWidth() {
        return axisLineWidth;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    /** In dp. */
    public void setGridLineWidth(float width) {
        // The width is likewise kept in dp, unlike MPAndroidChart, which converts it to pixels.
        gridLineWidth = width;
    }

    public float getGridLineWidth() {
        return gridLineWidth;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    /** Lengths in px. */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDash = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    /** Null for solid grid lines. */
    public DashPathEffect getGridDashPathEffect() {
        return gridDash;
    }
}

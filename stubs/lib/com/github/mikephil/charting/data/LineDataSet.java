// Stand-in for MPAndroidChart's LineDataSet: a polyline series with optional fill and circles.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {

    private boolean drawFilled;
    private int fillColor = Color.LTGRAY;
    private boolean drawCubic;
    private float lineWidth = 1f;
    private boolean drawCircles = true;
    private int circleColor = Color.GRAY;
    private float circleSize = 4f;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setDrawCubic(boolean cubic) {
        drawCubic = cubic;
    }

    public boolean isDrawCubicEnabled() {
        return drawCubic;
    }

    /** In dp. */
    public void setLineWidth(float width) {
        // The width is stored in dp as given, whereas MPAndroidChart converts it to pixels here.
        lineWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public int getCircleColor() {
        return circleColor;
    }

    /** Circles are drawn solid; the callers turn the hole off. */
    public void setDrawCircleHole(boolean enabled) {
    }

    /** Radius in dp. */
    public void setCircleSize(float size) {
        // The radius is kept in dp, unlike MPAndroidChart, which converts it to pixels.
        circleSize = size;
    }

    public float getCircleSize() {
        return circleSize;
    }
}

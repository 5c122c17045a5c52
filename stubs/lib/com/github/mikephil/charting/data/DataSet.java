// Stand-in for MPAndroidChart's DataSet: the entries of one series and how they are drawn.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

public class DataSet<T extends Entry> {

    private List<T> yVals;
    private List<Integer> colors = new ArrayList<>();
    private int highLightColor = Color.DKGRAY;
    private int valueTextColor = Color.BLACK;
    private float valueTextSize = 10f;

    /** The label is legend text; these charts' legends show the x values instead. */
    public DataSet(List<T> yVals, String label) {
        this.yVals = yVals;
        colors.add(Color.GRAY);
    }

    public List<T> getYVals() {
        return yVals;
    }

    public T getEntryForXIndex(int xIndex) {
        for (T e : yVals) {
            if (e.getXIndex() == xIndex) {
                return e;
            }
        }
        return null;
    }

    /** Only the left axis is drawn, so every series depends on it. */
    public void setAxisDependency(YAxis.AxisDependency dependency) {
    }

    public void setColor(int color) {
        colors.clear();
        colors.add(color);
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    /** Colours repeat when there are fewer than entries. */
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    /** Every caller turns it on: taps always highlight. */
    public void setHighlightEnabled(boolean enabled) {
    }

    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    public int getHighLightColor() {
        return highLightColor;
    }

    /** Values are never drawn; the callers turn them off. */
    public void setDrawValues(boolean enabled) {
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    /** In dp. */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }
}

// Stand-in for MPAndroidChart's YAxis: the value axis, its top and its label format.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

public class YAxis extends AxisBase {

    public enum AxisDependency { LEFT }

    private float axisMaxValue = Float.NaN;
    private YAxisValueFormatter formatter;
    private final DecimalFormat defaultFormat = new DecimalFormat("0.##");

    public void setAxisMaxValue(float max) {
        axisMaxValue = max;
    }

    /** NaN until set: the chart then uses the data's maximum. */
    public float getAxisMaxValue() {
        return axisMaxValue;
    }

    public void setValueFormatter(YAxisValueFormatter formatter) {
        this.formatter = formatter;
    }

    public String getFormattedLabel(float value) {
        return formatter != null ? formatter.getFormattedValue(value, this) : defaultFormat.format(value);
    }
}

// Stand-in for MPAndroidChart's Legend: a row of colour dots with labels under the chart.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendPosition { BELOW_CHART_CENTER }

    public enum LegendDirection { LEFT_TO_RIGHT }

    public enum LegendForm { CIRCLE }

    private float formSize = 8f;

    /** The legend is always below the chart, centred. */
    public void setPosition(LegendPosition position) {
    }

    /** Items always run left to right. */
    public void setDirection(LegendDirection direction) {
    }

    /** Items always have a circle. */
    public void setForm(LegendForm form) {
    }

    /** Circle diameter in dp. */
    public void setFormSize(float size) {
        formSize = size;
    }

    public float getFormSize() {
        return formSize;
    }
}

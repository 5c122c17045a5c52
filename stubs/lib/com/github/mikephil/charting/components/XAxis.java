// Stand-in for MPAndroidChart's XAxis: the category axis, labelled with the chart's x values.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition { BOTTOM }

    private boolean avoidFirstLastClipping;

    /** Labels are always drawn below (or, for horizontal bars, left of) the content. */
    public void setPosition(XAxisPosition position) {
    }

    /** Keeps the first and last labels inside the view instead of centring them on their points. */
    public void setAvoidFirstLastClipping(boolean enabled) {
        avoidFirstLastClipping = enabled;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return avoidFirstLastClipping;
    }
}

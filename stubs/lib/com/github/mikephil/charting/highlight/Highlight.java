// Stand-in for MPAndroidChart's Highlight: which entry (x index) is tapped.
package com.github.mikephil.charting.highlight;

public class Highlight {

    private int xIndex;

    public Highlight(int xIndex) {
        this.xIndex = xIndex;
    }

    public int getXIndex() {
        return xIndex;
    }
}

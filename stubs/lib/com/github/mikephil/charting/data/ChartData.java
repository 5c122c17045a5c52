// Stand-in for MPAndroidChart's ChartData: the x labels and the data set of one chart.
package com.github.mikephil.charting.data;

import java.util.List;

public class ChartData<T extends DataSet<? extends Entry>> {

    private List<String> xVals;
    private T dataSet;

    public ChartData(List<String> xVals, T dataSet) {
        this.xVals = xVals;
        this.dataSet = dataSet;
    }

    public List<String> getXVals() {
        return xVals;
    }

    /** The one data set; index is 0. */
    public T getDataSetByIndex(int index) {
        return dataSet;
    }

    /** Values are never drawn; the callers turn them off. */
    public void setDrawValues(boolean enabled) {
    }
}

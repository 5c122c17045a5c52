/*
 * Draws an ordered label-to-value map as a vertical bar chart. The constructor inflates the layout
 * and styles the chart, x-axis and left y-axis once. Each setData call then refills the shared
 * entry and label lists with one bar per map entry and hands them to loadDataLine, which sets the
 * y-axis ceiling from the data, styles a new data set and redraws. Tapping a bar shows an
 * IpMarkerView.
 */
package com.lorlenia.ipcenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.lorlenia.ipcenter.R;
import com.lorlenia.ipcenter.util.LogHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class BarChartView extends RelativeLayout {

    private BarChart barChart;
    /**
     * This private field is never reassigned from 0, so setYMaxValue always takes the data-derived
     * branch.
     */
    private float maxY = 0f;
    /**
     * Shared by setData and getMaxY: created on first use and cleared on each load, so the axis
     * ceiling reflects the latest data.
     */
    ArrayList<String> xValue;
    ArrayList<BarEntry> entryList;

    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_bar_chart, this);
        barChart = (BarChart) findViewById(R.id.chart);
        initChart();
        initX();
        initY();
    }

    /**
     * A null map is ignored and the current chart stays. Each entry becomes a bar at x index i,
     * with its key at the same index in xValue; for example {A=2.0, B=5.0} gives bars at 0 and 1
     * labelled A and B, in the map's insertion order.
     */
    public void setData(LinkedHashMap<String, Double> dataList){
        if(dataList!=null) {
            if(entryList == null){
                entryList = new ArrayList<>();
            }
            if(xValue == null){
                xValue = new ArrayList<>();
            }
            entryList.clear();
            xValue.clear();

            int i = 0;
            Iterator<Map.Entry<String, Double>> iterator = dataList.entrySet().iterator();
            while(iterator.hasNext()) {
                Map.Entry<String, Double> entry = iterator.next();
                String labelName = entry.getKey();
                double labelValue = entry.getValue();
                entryList.add(new BarEntry((float) labelValue, i));
                xValue.add(labelName);
                i++;
            }
            loadDataLine(entryList, xValue);
        }
    }

    /**
     * setYMaxValue reads the entryList field, not this parameter; setData fills that field before
     * calling here, and the ceiling is set before the data is attached and redrawn.
     */
    public void loadDataLine(ArrayList<BarEntry> entryList, ArrayList<String> xVals){
        BarDataSet dataSet = new BarDataSet(entryList, "");

        setYMaxValue();
        initDataLine(dataSet);

        BarData data = new BarData(xVals, dataSet);
        barChart.setData(data);
        barChart.invalidate();
    }

    private void initChart(){

        barChart.getLegend().setEnabled(false);
        barChart.setGridBackgroundColor(getResources().getColor(R.color.white));
        barChart.setDragEnabled(false);
        barChart.setScaleEnabled(false);
        barChart.setHighlightPerTapEnabled(true);
        barChart.animateY(1000);

        IpMarkerView mv = new IpMarkerView(getContext(), R.layout.widget_ip_makerview);
        barChart.setMarkerView(mv);

        barChart.setDescription("");
    }

    private void initX(){

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisLineWidth(1f);
        xAxis.setAxisLineColor(getResources().getColor(R.color.grey_default));//线的
        xAxis.setTextColor(getResources().getColor(R.color.grey_info_summary));//字的
        xAxis.setTextSize(8f);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);

    }

    private void initY(){

        barChart.getAxisRight().setEnabled(false);

        YAxis yAxis = barChart.getAxisLeft();
        // Initial ceiling only; setYMaxValue replaces it on every load.
        yAxis.setAxisMaxValue(11f);
        yAxis.setAxisLineWidth(1f);
        yAxis.setAxisLineColor(getResources().getColor(R.color.grey_default));
        yAxis.setTextColor(getResources().getColor(R.color.grey_info_summary));
        yAxis.setTextSize(8f);
        yAxis.setDrawAxisLine(true);
        yAxis.setDrawGridLines(true);
        yAxis.setGridLineWidth(1f);
        yAxis.setGridColor(getResources().getColor(R.color.cd_red_little));
        yAxis.enableGridDashedLine(10f, 10f, 0f);
    }

    /**
     * The first setAxisMaxValue is always overwritten by a branch. With maxY at 0 the ceiling is
     * the data maximum plus a fifth: a tallest bar of 5 gives 5 + 1 = 6, leaving headroom, while
     * no entries or no positive values give 0.
     */
    private void setYMaxValue(){
        YAxis yAxis = barChart.getAxisLeft();
        yAxis.setAxisMaxValue(getMaxY()+0.5f);
        if(maxY > 0){
            yAxis.setAxisMaxValue(maxY);
        }else{
            float deMax = getMaxY()+getMaxY()/5;
            LogHelper.i(getClass(), "initY getMaxY = " + getMaxY() + " , setAxisMaxValue = " + deMax);
            yAxis.setAxisMaxValue(deMax);
        }
    }

    /**
     * Starts from 0, so the result is never negative and an empty list yields 0.
     */
    private float getMaxY(){
        float y = 0f;
        for(Entry entry : entryList){
            if(entry.getVal() > y){
                y = entry.getVal();
            }
        }
        return y;
    }

    private void initDataLine(BarDataSet dataSet){
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setColor(getResources().getColor(R.color.cd_red_little));//线条
        dataSet.setHighlightEnabled(true);
        dataSet.setHighLightColor(getResources().getColor(R.color.cd_red_a));

        // Per-bar value labels are off, so the text color and size below take effect only if
        // drawing values is turned back on.
        dataSet.setDrawValues(false);
        dataSet.setValueTextColor(getResources().getColor(R.color.grey_info_f_title));
        dataSet.setValueTextSize(10f);
    }
}

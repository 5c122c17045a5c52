/*
 * Draws an ordered label-to-value map as a horizontal bar chart with an optional percent mode. The
 * constructor inflates the layout and styles the chart and axes once. setPercent should be called
 * before setData, because that flag decides whether each value is multiplied by 100 as entries are
 * built. loadDataLine then sets the axis ceiling from the shared entry list, attaches a new
 * IpMarkerView carrying the same flag, installs a label formatter that appends a percent sign in
 * percent mode, and redraws.
 */
package com.lorlenia.ipcenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.lorlenia.ipcenter.R;
import com.lorlenia.ipcenter.util.LogHelper;
import com.lorlenia.ipcenter.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class HorBarChartView extends RelativeLayout {

    private HorizontalBarChart horizontalBarChart;
    /**
     * Never reassigned from 0, so setYMaxValue always derives the ceiling from the data.
     */
    private float maxY = 0f;
    ArrayList<String> xValue;
    ArrayList<BarEntry> entryList;
    /**
     * Read when entries are built, when the marker is created, and each time the axis formatter
     * runs.
     */
    private boolean isPercent;

    public HorBarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_hor_bar_chart, this);
        horizontalBarChart = (HorizontalBarChart) findViewById(R.id.chart);
        initChart();
        initX();
        initY();
    }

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
                if(isPercent) {
                    // Fractions become percentages, so 0.25 is stored as 25 and the axis ceiling
                    // and labels work in percent units.
                    entryList.add(new BarEntry((float) labelValue * 100, i));
                }else{
                    entryList.add(new BarEntry((float) labelValue, i));
                }
                xValue.add(labelName);
                i++;
            }
            loadDataLine(entryList, xValue);
        }
    }

    /**
     * Affects only entries built by later setData calls, while axis labels follow the current
     * value because the formatter reads the field whenever it formats.
     */
    public void setPercent(boolean isPercent) {
        this.isPercent = isPercent;
    }

    public void loadDataLine(ArrayList<BarEntry> entryList, ArrayList<String> xVals){
        BarDataSet dataSet = new BarDataSet(entryList, "");

        setYMaxValue();
        initDataLine(dataSet);

        BarData data = new BarData(xVals, dataSet);
        // A new marker on each load picks up the current isPercent.
        IpMarkerView mv = new IpMarkerView(getContext(), R.layout.widget_ip_makerview);
        mv.setPercent(isPercent);
        horizontalBarChart.setMarkerView(mv);
        YAxis yAxis = horizontalBarChart.getAxisLeft();
        // Installed on every load, replacing the previous formatter.
        yAxis.setValueFormatter(new MyYAxisValueFormatter());
        horizontalBarChart.setData(data);
        horizontalBarChart.invalidate();
    }


    private void initChart(){

        horizontalBarChart.getLegend().setEnabled(false);
        horizontalBarChart.setGridBackgroundColor(getResources().getColor(R.color.white));
        horizontalBarChart.setDragEnabled(false);
        horizontalBarChart.setScaleEnabled(false);
        horizontalBarChart.setHighlightPerTapEnabled(true);
        horizontalBarChart.animateY(1000);
        horizontalBarChart.setDescription("");
    }

    private void initX(){

        XAxis xAxis = horizontalBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisLineWidth(1f);
        xAxis.setAxisLineColor(getResources().getColor(R.color.grey_default));//线的
        xAxis.setTextColor(getResources().getColor(R.color.grey_info_summary));//字的
        xAxis.setTextSize(8f);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);

    }

    private void initY(){
        horizontalBarChart.getAxisRight().setEnabled(false);
        YAxis yAxis = horizontalBarChart.getAxisLeft();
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
     * The ceiling is the data maximum plus a fifth. In percent mode a top value of 0.8 is stored
     * as 80, giving 80 + 16 = 96; no entries or no positive values give 0.
     */
    private void setYMaxValue(){
        YAxis yAxis = horizontalBarChart.getAxisLeft();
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
     * Starts from 0, so an empty list or all non-positive values yield 0.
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

        // Bar value labels are off, so the text settings below take effect only if drawing values
        // is turned back on.
        dataSet.setDrawValues(false);
        dataSet.setValueTextColor(getResources().getColor(R.color.grey_info_f_title));
        dataSet.setValueTextSize(10f);
    }

    /**
     * As an inner class it reads the enclosing view's isPercent at format time; each axis value's
     * decimal string goes through Util.subZeroAndDot and gets a % suffix in percent mode.
     */
    public class MyYAxisValueFormatter implements YAxisValueFormatter{

        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            if(isPercent) {
                return Util.subZeroAndDot(String.valueOf(value)) + "%";
            }else{
                return Util.subZeroAndDot(String.valueOf(value));
            }
        }
    }
}

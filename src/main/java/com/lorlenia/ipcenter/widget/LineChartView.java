/*
 * Wraps an MPAndroidChart LineChart as a fixed, non-zoomable trend chart. The constructor styles
 * the chart and both axes once. setData then turns an ordered label-to-value map into entries and
 * labels, and loadDataLine builds the data set. During that build it sets the y-axis ceiling,
 * picks the point style from the point count, and attaches a marker that shows the label with the
 * value. The fields entryList and xValue are shared by these steps and are refilled on each
 * setData call.
 */
package com.lorlenia.ipcenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.lorlenia.ipcenter.R;
import com.lorlenia.ipcenter.util.LogHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 趋势图折线图封装
 */
public class LineChartView extends RelativeLayout {

    private LineChart lineChart;

    ArrayList<Entry> entryList;

    /**
     * A positive value fixes the y-axis top. The default 0 means the top is derived from the data.
     * It is read only while data loads, so setMaxY must come before setData.
     */
    private float maxY = 0;
    private ISearchListener iSearchListener;

    /**
     * Labels in the same order as entryList. The same list object is handed to the marker, so it
     * reflects the latest setData.
     */
    ArrayList<String> xValue;

    public LineChartView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflate(context, R.layout.widget_line_chart, this);

        lineChart = (LineChart) findViewById(R.id.chart);

        initChart();
        initX();
        initY();
    }

    public void setSearchListener(ISearchListener iSearchListener) {
        this.iSearchListener = iSearchListener;
    }

    /**
     * The map's iteration order becomes the x order, which keeps insertion order for a
     * LinkedHashMap. A null map leaves the current chart untouched. An empty map clears both lists
     * and loads an empty data set.
     */
    public void setData(LinkedHashMap<String, Double> dataList) {
        if (dataList == null) {
            return;
        }

        if (entryList == null) {
            entryList = new ArrayList<>();
        }
        if (xValue == null) {
            xValue = new ArrayList<>();
        }
        entryList.clear();
        xValue.clear();

        //按照key
        Iterator<Map.Entry<String, Double>> iterator = dataList.entrySet().iterator();
        //initial x and y
        int j = 0;
        while (iterator.hasNext()) {
            Map.Entry<String, Double> entry = iterator.next();
            String key = entry.getKey();
            double val = entry.getValue();
            // The x index is the position in the map, so the first key is index 0 and its label is
            // xValue.get(0).
            entryList.add(new Entry((float) val, j));
            xValue.add(key);
            j++;
        }

        loadDataLine(entryList, xValue);
    }

    /**
     * setYMaxValue, initDataLine and the marker read the fields entryList and xValue rather than
     * the arguments. Calling this directly therefore expects setData to have filled those fields.
     */
    public void loadDataLine(ArrayList<Entry> entryList, ArrayList<String> xVals) {
        LineDataSet dataSet = new LineDataSet(entryList, "");

        //设置y轴最大值
        setYMaxValue();

        //initDataLine
        initDataLine(dataSet);

        //xVals
        LineData data = new LineData(xVals, dataSet);

        //marker
        IpMarkerView mv = new IpMarkerView(getContext(), R.layout.widget_ip_makerview);
        // Passes the shared label list so tapping point i shows label i above its value.
        mv.setKeyList(xValue);
        lineChart.setMarkerView(mv);

        lineChart.setData(data);
        lineChart.invalidate(); // refresh
    }

    private void initChart() {
        //no legend
        lineChart.getLegend().setEnabled(false);

        //no background
        lineChart.setGridBackgroundColor(getResources().getColor(R.color.white));

        // Dragging and scaling are off, so the whole series always fits the view.
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        // Tap highlighting is what triggers the marker popup.
        lineChart.setHighlightPerTapEnabled(true);

        //set animate time
        lineChart.animateY(1000);

        //no title
        lineChart.setDescription("");
    }

    /**
     * init x axis
     */
    private void initX() {
        XAxis xAxis = lineChart.getXAxis();
        //init line width
        xAxis.setAxisLineWidth(1);
        //init line color
        xAxis.setAxisLineColor(getResources().getColor(R.color.grey_default));
        //init text color
        xAxis.setTextColor(getResources().getColor(R.color.grey_info_summary));
        //init text size
        xAxis.setTextSize(8);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //设置索引时头尾的显示
        xAxis.setAvoidFirstLastClipping(true);

        //is show x line,default is true
        xAxis.setDrawAxisLine(true);
        // is show grid line
        xAxis.setDrawGridLines(false);
    }

    /**
     * init y axis
     */
    private void initY() {
        // only use left
        lineChart.getAxisRight().setEnabled(false);
        //init left axis
        YAxis yAxis = lineChart.getAxisLeft();
        //init line width
        yAxis.setAxisLineWidth(1);
        //init line color
        yAxis.setAxisLineColor(getResources().getColor(R.color.grey_default));

        //init text color
        yAxis.setTextColor(getResources().getColor(R.color.grey_info_summary));
        //init text size
        yAxis.setTextSize(8);

        //is show y line,default is true
        yAxis.setDrawAxisLine(true);
        // is show grid line
        yAxis.setDrawGridLines(true);
        //grid line width
        yAxis.setGridLineWidth(1);
        //grid line color
        yAxis.setGridColor(getResources().getColor(R.color.cd_red_little));
        // grid is dashed
        yAxis.enableGridDashedLine(10, 10, 0);
    }

    /**
     * The final ceiling is either the caller's maxY or the data maximum plus one fifth. For
     * example, a largest value of 50 with maxY unset gives a ceiling of 60.
     */
    private void setYMaxValue() {
        //init left axis
        YAxis yAxis = lineChart.getAxisLeft();
        yAxis.setAxisMaxValue(getMaxY() + 0.5f);

        if (maxY > 0) {
            yAxis.setAxisMaxValue(maxY);
        } else {
            // If every value is 0 or negative, getMaxY returns 0 and the ceiling becomes 0.
            float deMax = getMaxY() + getMaxY() / 5;
            LogHelper.i(getClass(), "initY getMaxY = " + getMaxY() + " , setAxisMaxValue = " + deMax);
            yAxis.setAxisMaxValue(deMax);
        }
    }

    /**
     * 获得最大的值
     *
     * @return
     */
    private float getMaxY() {
        // Starting from 0 means negative values never raise the result, so the result is at least
        // 0.
        float maxY = 0;
        for (Entry entry : entryList) {
            if (entry.getVal() > maxY) {
                maxY = entry.getVal();
            }
        }
        return maxY;
    }

    /**
     * Styles the series as a filled cubic line with value labels hidden. Circle size depends on
     * how many points there are.
     */
    private void initDataLine(LineDataSet dataSet) {
        // 线的方向（左/右）
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        //is draw filed
        dataSet.setDrawFilled(true);
        //filed color
        dataSet.setFillColor(getResources().getColor(R.color.cd_red_little));

        //折线是否弯曲
        dataSet.setDrawCubic(true);
        //折线宽度
        dataSet.setLineWidth(0.5f);
        //折线颜色
        dataSet.setColor(getResources().getColor(R.color.grey_default));

        //true，点击记录高亮
        dataSet.setHighlightEnabled(true);
        //设置点击时的水平线颜色
        dataSet.setHighLightColor(getResources().getColor(R.color.cd_red_a));

        // not draw value
        dataSet.setDrawValues(false);
        dataSet.setValueTextColor(getResources().getColor(R.color.grey_info_f_title));
        dataSet.setValueTextSize(10);

        //圆点的样式没有画上数据的点
        if (xValue.size() <= 7) {
            // Seven or fewer points get solid circles of size 3.
            dataSet.setDrawCircles(true);
            dataSet.setCircleColor(getResources().getColor(R.color.cd_red));
            dataSet.setDrawCircleHole(false);
            dataSet.setCircleSize(3);
        } else if (xValue.size() <= 30) {
            // Eight to thirty points get smaller circles of size 2.
            dataSet.setDrawCircles(true);
            dataSet.setCircleColor(getResources().getColor(R.color.cd_red));
            dataSet.setDrawCircleHole(false);
            dataSet.setCircleSize(2);
        } else {
            // Above thirty points, circles are dropped.
            dataSet.setDrawCircles(false);
        }
    }

    public void setMaxY(float maxY) {
        this.maxY = maxY;
    }

    public interface ISearchListener {
        void onSearch(String keyword, EditText inputView);
    }
}

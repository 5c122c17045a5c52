/*
 * Wraps an MPAndroidChart PieChart with a legend below it. setData turns an ordered label-to-value
 * map into slices and labels, and loadDataLine builds the data set with a four-colour palette and
 * a marker whose format follows the percent flag. Slice value labels are hidden, so tapping a
 * slice shows its value through the marker.
 */
package com.lorlenia.ipcenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.lorlenia.ipcenter.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class PieChartView extends RelativeLayout {

    private PieChart pieChart;

    ArrayList<Entry> entryList;

    ArrayList<String> xValue;

    /**
     * When true, input values are treated as fractions and scaled by 100, and the marker shows
     * them with a percent sign. Set it before setData.
     */
    private boolean isPercent;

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
        // Slices follow the map's iteration order, and each label shares its slice's index.
        while (iterator.hasNext()) {
            Map.Entry<String, Double> entry = iterator.next();
            String key = entry.getKey();
            double val = entry.getValue();
            if (isPercent) {
                // For example, 0.253 becomes 25.3, which the marker prints as "25.3%".
                entryList.add(new BarEntry((float) val * 100, j));
            } else {
                entryList.add(new BarEntry((float) val, j));
            }
            xValue.add(key);
            j++;
        }

        loadDataLine(entryList, xValue);
    }

    public void setPercent(boolean percent) {
        isPercent = percent;
    }

    public PieChartView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflate(context, R.layout.widget_pie_chart, this);

        pieChart = (PieChart) findViewById(R.id.chart);

        initChart();
    }

    public void loadDataLine(ArrayList<Entry> entryList, ArrayList<String> xVals) {
        PieDataSet dataSet = new PieDataSet(entryList, "");

        //initDataLine
        initDataLine(dataSet);

        //xVals
        PieData data = new PieData(xVals, dataSet);
        data.setDrawValues(false);

        //marker
        IpMarkerView mv = new IpMarkerView(getContext(), R.layout.widget_ip_makerview);
        // The marker's text format matches the scaling already applied in setData.
        mv.setPercent(isPercent);
        pieChart.setMarkerView(mv);

        pieChart.setData(data);
        pieChart.invalidate(); // refresh
    }

    private void initChart() {
        initLegend();

        //设置pieChart图表可以手动旋转
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);

        //设置动画
        pieChart.animateY(1000, Easing.EasingOption.EaseInOutQuad);

        //no title
        pieChart.setDescription("");

        //设置PieChart内部圆的半径
        pieChart.setHoleRadius(30);

        //设置PieChart内部透明圆的半径
        pieChart.setTransparentCircleRadius(38);

        //显示成百分比
        pieChart.setUsePercentValues(true);

        pieChart.setDrawSliceText(true);
    }

    private void initDataLine(PieDataSet dataSet) {
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        //设置individualColors集合的值
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.pie_chart_c2));
        colors.add(getResources().getColor(R.color.pie_chart_c1));
        colors.add(getResources().getColor(R.color.pie_chart_c3));
        colors.add(getResources().getColor(R.color.pie_chart_c4));
        dataSet.setColors(colors);

        //设置点击的选中是否突出显示
        dataSet.setHighlightEnabled(true);

        dataSet.setDrawValues(false);
        dataSet.setValueTextColor(getResources().getColor(R.color.white));
        dataSet.setValueTextSize(10);
    }

    /**
     * 设置最下面的布局Legend
     */
    private void initLegend() {
        //Legend就是拆线配置说明，配置Legend的显示图和显示位置等相关属性设置
        Legend legend = pieChart.getLegend();

        //设置显示Legend
        legend.setEnabled(true);
        //设置Legend显示的位置
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        //从左到右排列
        legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        //设置圈圈的样式
        legend.setForm(Legend.LegendForm.CIRCLE);
        //设置圈圈直径
        legend.setFormSize(10);
        //设置字体大小
        legend.setTextSize(14);
        //设置字体的颜色
        legend.setTextColor(getResources().getColor(R.color.grey_info_summary));
    }
}

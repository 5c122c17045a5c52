// Stand-in for MPAndroidChart's BarChart: draws the BarDataSet as vertical bars, one per x slot.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Bars take 70% of their slot; the tapped bar is drawn in the highlight colour. */
    @Override
    protected void drawData(Canvas canvas) {
        boolean hor = isHorizontal();
        float half = (hor ? content.height() : content.width()) / Math.max(1, mData.getXVals().size()) * 0.35f;
        float v0 = valuePos(0);
        // Only the first data set is drawn in this stub, unlike MPAndroidChart, which draws every
        // data set of the BarData.
        BarDataSet set = mData.getDataSetByIndex(0);
        List<BarEntry> entries = set.getYVals();
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            BarEntry e = entries.get(i);
            float c = categoryPos(e.getXIndex()), v1 = valuePos(e.getVal() * phaseY);
            paint.setColor(isHighlighted(e.getXIndex()) ? set.getHighLightColor() : set.getColor(i));
            if (hor) {
                canvas.drawRect(Math.min(v0, v1), c - half, Math.max(v0, v1), c + half, paint);
            } else {
                canvas.drawRect(c - half, Math.min(v0, v1), c + half, Math.max(v0, v1), paint);
            }
        }
    }
}

// Stand-in for MPAndroidChart's LineChart: draws the LineDataSet as a polyline (or smooth curve) with optional fill and circles.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        // Only the first data set is drawn in this stub, unlike MPAndroidChart, which draws every
        // data set of the LineData.
        LineDataSet set = mData.getDataSetByIndex(0);
        List<Entry> entries = set.getYVals();
        if (entries.isEmpty()) {
            return;
        }
        Path line = new Path();
        float px = 0, py = 0;
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float x = categoryPos(e.getXIndex()), y = valuePos(e.getVal() * phaseY);
            if (i == 0) {
                line.moveTo(x, y);
            } else if (set.isDrawCubicEnabled()) {
                line.cubicTo((px + x) / 2, py, (px + x) / 2, y, x, y);
            } else {
                line.lineTo(x, y);
            }
            px = x;
            py = y;
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            float base = valuePos(0);
            fill.lineTo(px, base);
            fill.lineTo(categoryPos(entries.get(0).getXIndex()), base);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getFillColor());
            // The fill alpha is fixed at 100 here, while MPAndroidChart takes it from the data
            // set's fill alpha setting.
            paint.setAlpha(100);
            canvas.drawPath(fill, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(set.getLineWidth()));
        paint.setColor(set.getColor(0));
        canvas.drawPath(line, paint);
        if (highlight != null) {
            paint.setColor(set.getHighLightColor());
            float x = categoryPos(highlight.getXIndex());
            canvas.drawLine(x, content.top, x, content.bottom, paint);
        }

        if (set.isDrawCirclesEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getCircleColor());
            for (Entry e : entries) {
                canvas.drawCircle(categoryPos(e.getXIndex()), valuePos(e.getVal() * phaseY), dp(set.getCircleSize()), paint);
            }
        }
    }
}

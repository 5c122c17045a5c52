// Stand-in for MPAndroidChart's BarLineChartBase: a chart with a category (x) axis, a value axis, grid and labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {

    private static final int Y_STEPS = 5;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private int gridBackgroundColor = Color.WHITE;
    private final Path path = new Path();
    /** Where the data is drawn, and the value range; set on each draw. */
    protected final RectF content = new RectF();
    protected float yMin, yMax;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    /** Kept for its settings; only the left axis is drawn. */
    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    /** This stand-in neither drags nor zooms; the callers turn both off. */
    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    /** True when categories run down the left side and values along the bottom. */
    protected boolean isHorizontal() {
        return false;
    }

    /** Middle of category i's slot along the category axis. */
    protected float categoryPos(int i) {
        int n = Math.max(1, mData.getXVals().size());
        return isHorizontal() ? content.top + (i + 0.5f) * content.height() / n
                : content.left + (i + 0.5f) * content.width() / n;
    }

    protected float valuePos(float v) {
        float f = (v - yMin) / (yMax - yMin);
        return isHorizontal() ? content.left + f * content.width() : content.bottom - f * content.height();
    }

    protected abstract void drawData(Canvas canvas);

    @Override
    protected void drawChart(Canvas canvas) {
        boolean hor = isHorizontal();
        List<String> xVals = mData.getXVals();
        float dataMax = 0;
        yMin = 0;
        // Here only the first data set sets the value range, unlike MPAndroidChart, which takes it
        // from all data sets of the chart data.
        for (Entry e : mData.getDataSetByIndex(0).getYVals()) {
            yMin = Math.min(yMin, e.getVal());
            dataMax = Math.max(dataMax, e.getVal());
        }
        // The minimum always comes from the data and is never above 0. The only axis setting read
        // is a custom maximum, so a custom minimum has no effect here.
        yMax = Float.isNaN(axisLeft.getAxisMaxValue()) ? dataMax : axisLeft.getAxisMaxValue();
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }

        // value labels at round steps (1, 2 or 5 times a power of ten), about Y_STEPS of them
        double raw = (yMax - yMin) / Y_STEPS, mag = Math.pow(10, Math.floor(Math.log10(raw)));
        double tick = (raw / mag <= 1 ? 1 : raw / mag <= 2 ? 2 : raw / mag <= 5 ? 5 : 10) * mag;
        List<Float> ticks = new ArrayList<>();
        for (long k = (long) Math.ceil(yMin / tick); k * tick <= yMax + tick * 1e-6; k++) {
            ticks.add((float) (k * tick));
        }
        String[] yLabels = new String[ticks.size()];
        paint.setTextSize(dp(axisLeft.getTextSize()));
        float yTextH = paint.getTextSize(), yLabelW = 0;
        for (int k = 0; k < yLabels.length; k++) {
            yLabels[k] = axisLeft.getFormattedLabel(ticks.get(k));
            yLabelW = Math.max(yLabelW, paint.measureText(yLabels[k]));
        }
        paint.setTextSize(dp(xAxis.getTextSize()));
        float xTextH = paint.getTextSize(), xLabelW = 0;
        for (String x : xVals) {
            xLabelW = Math.max(xLabelW, paint.measureText(x));
        }
        float gap = dp(6);
        if (hor) {
            content.set(getPaddingLeft() + (xAxis.isEnabled() ? xLabelW + gap : gap), getPaddingTop() + gap,
                    getWidth() - getPaddingRight() - Math.max(gap, yLabelW / 2),
                    getHeight() - getPaddingBottom() - (axisLeft.isEnabled() ? yTextH + gap : gap));
        } else {
            content.set(getPaddingLeft() + (axisLeft.isEnabled() ? yLabelW + gap : gap), getPaddingTop() + gap + yTextH / 2,
                    getWidth() - getPaddingRight() - gap,
                    getHeight() - getPaddingBottom() - (xAxis.isEnabled() ? xTextH + gap : gap));
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(gridBackgroundColor);
        canvas.drawRect(content, paint);

        // value grid lines and labels
        paint.setTextSize(dp(axisLeft.getTextSize()));
        paint.setTextAlign(hor ? Paint.Align.CENTER : Paint.Align.RIGHT);
        for (int k = 0; k < yLabels.length; k++) {
            float p = valuePos(ticks.get(k));
            if (axisLeft.isDrawGridLinesEnabled()) {
                gridLine(canvas, axisLeft, p, !hor);
            }
            if (axisLeft.isEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(axisLeft.getTextColor());
                if (hor) {
                    canvas.drawText(yLabels[k], p, content.bottom + gap / 2 + yTextH * 0.8f, paint);
                } else {
                    canvas.drawText(yLabels[k], content.left - gap / 2, p + yTextH / 3, paint);
                }
            }
        }

        // category grid lines and labels; labels are thinned out when they would overlap
        int n = xVals.size();
        if (xAxis.isDrawGridLinesEnabled()) {
            for (int i = 0; i < n; i++) {
                gridLine(canvas, xAxis, categoryPos(i), hor);
            }
        }
        drawData(canvas);
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            axisLine(canvas, axisLeft, !hor);
        }
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            axisLine(canvas, xAxis, hor);
        }
        if (xAxis.isEnabled() && n > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(xAxis.getTextColor());
            paint.setTextSize(dp(xAxis.getTextSize()));
            paint.setTextAlign(hor ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float need = hor ? xTextH * 1.2f : xLabelW + gap;
            int step = Math.max(1, (int) Math.ceil(need * n / (hor ? content.height() : content.width())));
            for (int i = 0; i < n; i += step) {
                String label = xVals.get(i);
                if (hor) {
                    canvas.drawText(label, content.left - gap / 2, categoryPos(i) + xTextH / 3, paint);
                } else {
                    float w = paint.measureText(label);
                    float x = categoryPos(i) - w / 2;
                    if (xAxis.isAvoidFirstLastClippingEnabled()) {
                        x = Math.max(0, Math.min(x, getWidth() - w));
                    }
                    canvas.drawText(label, x, content.bottom + gap / 2 + xTextH * 0.8f, paint);
                }
            }
        }
    }

    /** A grid line across the content at pos: horizontal (at y) or vertical (at x). */
    private void gridLine(Canvas canvas, AxisBase axis, float pos, boolean horizontalLine) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(axis.getGridColor());
        paint.setStrokeWidth(dp(axis.getGridLineWidth()));
        paint.setPathEffect(axis.getGridDashPathEffect());
        path.reset();
        if (horizontalLine) {
            path.moveTo(content.left, pos);
            path.lineTo(content.right, pos);
        } else {
            path.moveTo(pos, content.top);
            path.lineTo(pos, content.bottom);
        }
        canvas.drawPath(path, paint);
        paint.setPathEffect(null);
    }

    /** The axis line on the content's left edge or its bottom edge. */
    private void axisLine(Canvas canvas, AxisBase axis, boolean leftEdge) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(axis.getAxisLineColor());
        paint.setStrokeWidth(dp(axis.getAxisLineWidth()));
        if (leftEdge) {
            canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
        } else {
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        }
    }

    /** The category slot under the tap. */
    @Override
    protected Highlight getHighlight(float x, float y) {
        int n = mData.getXVals().size();
        float along = isHorizontal() ? (y - content.top) / content.height() : (x - content.left) / content.width();
        int i = (int) Math.floor(along * n);
        return i < 0 || i >= n ? null : highlightAt(i);
    }

    @Override
    protected float[] getMarkerPosition(Entry e, Highlight h) {
        float c = categoryPos(h.getXIndex()), v = valuePos(e.getVal() * phaseY);
        return isHorizontal() ? new float[]{v, c} : new float[]{c, v};
    }
}

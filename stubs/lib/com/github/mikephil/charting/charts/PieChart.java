// Stand-in for MPAndroidChart's PieChart: draws the PieDataSet as coloured slices with a hole, slice labels and a legend.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class PieChart extends Chart<PieData> {

    private boolean rotationEnabled = true;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    private float rotationAngle = 270f;
    private float lastTouchAngle;
    private float cx, cy, radius;
    private final RectF oval = new RectF();

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Dragging turns the pie. */
    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    /** In percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    /** A half-transparent ring around the hole, in percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    /** Values are never drawn; the callers turn them off. */
    public void setUsePercentValues(boolean enabled) {
    }

    /** Each slice's x label is drawn on it; the caller turns this on. */
    public void setDrawSliceText(boolean enabled) {
    }

    private float total(List<Entry> entries) {
        float total = 0;
        for (Entry e : entries) {
            total += Math.abs(e.getVal());
        }
        return total;
    }

    private float sweep(Entry e, float total) {
        return Math.abs(e.getVal()) / total * 360f * phaseY;
    }

    private float angleOf(float x, float y) {
        return (float) ((Math.toDegrees(Math.atan2(y - cy, x - cx)) + 360) % 360);
    }

    private String label(Entry e) {
        return mData.getXVals().get(e.getXIndex());
    }

    @Override
    protected void drawChart(Canvas canvas) {
        PieDataSet set = mData.getDataSetByIndex(0);
        List<Entry> entries = set.getYVals();
        float legendH = legend(null, 0);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom() - legendH;
        cx = getPaddingLeft() + w / 2;
        cy = getPaddingTop() + h / 2;
        radius = Math.min(w, h) / 2 - dp(8);
        float total = total(entries);
        if (radius > 0 && total > 0) {
            paint.setStyle(Paint.Style.FILL);
            float angle = rotationAngle;
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                // the tapped slice stands out a little
                float r = isHighlighted(e.getXIndex()) ? radius + dp(6) : radius;
                oval.set(cx - r, cy - r, cx + r, cy + r);
                paint.setColor(set.getColor(i));
                canvas.drawArc(oval, angle, sweep(e, total), true, paint);
                angle += sweep(e, total);
            }
            // The hole is always white in this stub, unlike MPAndroidChart, where its colour can
            // be set.
            paint.setColor(Color.WHITE);
            paint.setAlpha(100);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100, paint);
            paint.setAlpha(255);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100, paint);

            paint.setColor(set.getValueTextColor());
            paint.setTextSize(dp(set.getValueTextSize()));
            paint.setTextAlign(Paint.Align.CENTER);
            float textR = radius * (1 + holeRadius / 100) / 2;
            angle = rotationAngle;
            for (Entry e : entries) {
                double mid = Math.toRadians(angle + sweep(e, total) / 2);
                canvas.drawText(label(e), cx + textR * (float) Math.cos(mid), cy + textR * (float) Math.sin(mid) + paint.getTextSize() / 3, paint);
                angle += sweep(e, total);
            }
        }
        legend(canvas, getHeight() - getPaddingBottom() - legendH);
    }

    /**
     * The legend: a colour circle and the x label for each slice, in centred rows that wrap, from top.
     * Draws only when canvas is not null; returns the height either way.
     */
    private float legend(Canvas canvas, float top) {
        Legend l = getLegend();
        if (!l.isEnabled()) {
            return 0;
        }
        PieDataSet set = mData.getDataSetByIndex(0);
        List<Entry> entries = set.getYVals();
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(dp(l.getTextSize()));
        paint.setTextAlign(Paint.Align.LEFT);
        float form = dp(l.getFormSize()), gap = dp(6);
        float rowH = Math.max(form, paint.getTextSize()) + gap;
        float maxW = getWidth() - getPaddingLeft() - getPaddingRight();
        float y = top;
        int start = 0;
        while (start < entries.size()) {
            float rowW = 0;
            int end = start;
            while (end < entries.size()) {
                float itemW = form + gap * 2.5f + paint.measureText(label(entries.get(end)));
                if (end > start && rowW + itemW > maxW) {
                    break;
                }
                rowW += itemW;
                end++;
            }
            if (canvas != null) {
                float x = getPaddingLeft() + (maxW - rowW) / 2;
                for (int i = start; i < end; i++) {
                    String text = label(entries.get(i));
                    paint.setColor(set.getColor(i));
                    canvas.drawCircle(x + form / 2, y + rowH / 2, form / 2, paint);
                    paint.setColor(l.getTextColor());
                    canvas.drawText(text, x + form + gap / 2, y + rowH / 2 + paint.getTextSize() / 3, paint);
                    x += form + gap * 2.5f + paint.measureText(text);
                }
            }
            y += rowH;
            start = end;
        }
        return y - top;
    }

    /** The slice under the tap; none in the hole or outside the pie. */
    @Override
    protected Highlight getHighlight(float x, float y) {
        double d = Math.hypot(x - cx, y - cy);
        if (d > radius || d < radius * holeRadius / 100) {
            return null;
        }
        List<Entry> entries = mData.getDataSetByIndex(0).getYVals();
        float total = total(entries);
        float rel = ((angleOf(x, y) - rotationAngle) % 360 + 360) % 360;
        float end = 0;
        for (Entry e : entries) {
            end += sweep(e, total);
            if (rel < end) {
                return highlightAt(e.getXIndex());
            }
        }
        return null;
    }

    /** The middle of the slice's ring. */
    @Override
    protected float[] getMarkerPosition(Entry entry, Highlight h) {
        List<Entry> entries = mData.getDataSetByIndex(0).getYVals();
        float total = total(entries);
        float angle = rotationAngle;
        for (Entry e : entries) {
            if (e == entry) {
                break;
            }
            angle += sweep(e, total);
        }
        double mid = Math.toRadians(angle + sweep(entry, total) / 2);
        float r = radius * (1 + holeRadius / 100) / 2;
        return new float[]{cx + r * (float) Math.cos(mid), cy + r * (float) Math.sin(mid)};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (rotationEnabled && mData != null) {
            float a = angleOf(event.getX(), event.getY());
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // The pie turns only while the finger moves. MPAndroidChart by default also lets
                // it spin on and slow down after release.
                rotationAngle = (rotationAngle + a - lastTouchAngle) % 360;
                invalidate();
            }
            lastTouchAngle = a;
        }
        return super.onTouchEvent(event) || rotationEnabled;
    }
}

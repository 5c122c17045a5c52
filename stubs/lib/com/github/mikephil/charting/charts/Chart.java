// Stand-in for MPAndroidChart's Chart: a View that keeps its data and settings, draws them, and shows a marker on tap.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {

    protected T mData;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Animated share of each value that is drawn, from 0 to 1. */
    protected float phaseY = 1f;
    protected Highlight highlight;
    private final Legend legend = new Legend();
    private MarkerView marker;
    private boolean highlightPerTap = true;
    private float downX, downY;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        highlight = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** No description is drawn; the callers set none. */
    public void setDescription(String description) {
    }

    public Legend getLegend() {
        return legend;
    }

    public void setMarkerView(MarkerView marker) {
        this.marker = marker;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void animateY(int durationMillis) {
        animateY(durationMillis, null);
    }

    /** Grows the values from 0 to their size. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing != null ? easing : new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                phaseY = (Float) a.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** Draws axes and data; called only with data set. */
    protected abstract void drawChart(Canvas canvas);

    /** The entry under a tap at (x, y), or null. */
    protected abstract Highlight getHighlight(float x, float y);

    /** Where the marker points for a highlighted entry, as {x, y}. */
    protected abstract float[] getMarkerPosition(Entry e, Highlight h);

    protected float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    /** A Highlight of xIndex when the data set has an entry there. */
    protected Highlight highlightAt(int xIndex) {
        return mData.getDataSetByIndex(0).getEntryForXIndex(xIndex) != null ? new Highlight(xIndex) : null;
    }

    protected boolean isHighlighted(int xIndex) {
        return highlight != null && highlight.getXIndex() == xIndex;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            return;
        }
        drawChart(canvas);
        if (marker != null && highlight != null) {
            Entry e = mData.getDataSetByIndex(0).getEntryForXIndex(highlight.getXIndex());
            if (e != null) {
                marker.refreshContent(e, highlight);
                int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                marker.measure(unspecified, unspecified);
                marker.layout(0, 0, marker.getMeasuredWidth(), marker.getMeasuredHeight());
                float[] p = getMarkerPosition(e, highlight);
                marker.draw(canvas, p[0], p[1]);
            }
        }
    }

    /** A tap highlights the entry under it (showing the marker); a tap on the same one clears it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null || !highlightPerTap) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                && Math.hypot(event.getX() - downX, event.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            Highlight h = getHighlight(event.getX(), event.getY());
            highlight = h != null && isHighlighted(h.getXIndex()) ? null : h;
            invalidate();
            performClick();
        }
        return true;
    }
}

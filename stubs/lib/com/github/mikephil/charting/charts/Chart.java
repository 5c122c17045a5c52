// Stand-in for MPAndroidChart's Chart: a View that keeps its data and settings, draws them, and shows a marker on tap.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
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
    private String description = "";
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

    /** Text drawn in the bottom right corner; empty for none. */
    public void setDescription(String description) {
        this.description = description;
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

    /** The first data set that has an entry at xIndex and allows highlighting, as a Highlight. */
    protected Highlight highlightAt(int xIndex) {
        for (int i = 0; i < mData.getDataSets().size(); i++) {
            DataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            if (set.isHighlightEnabled() && set.getEntryForXIndex(xIndex) != null) {
                return new Highlight(xIndex, i);
            }
        }
        return null;
    }

    protected boolean isHighlighted(int dataSetIndex, int xIndex) {
        return highlight != null && highlight.getDataSetIndex() == dataSetIndex && highlight.getXIndex() == xIndex;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            return;
        }
        drawChart(canvas);
        if (description != null && description.length() > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            paint.setTextSize(dp(9));
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - dp(4), getHeight() - dp(4), paint);
        }
        if (marker != null && highlight != null) {
            Entry e = mData.getDataSetByIndex(highlight.getDataSetIndex()).getEntryForXIndex(highlight.getXIndex());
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
            highlight = h != null && isHighlighted(h.getDataSetIndex(), h.getXIndex()) ? null : h;
            invalidate();
            performClick();
        }
        return true;
    }
}

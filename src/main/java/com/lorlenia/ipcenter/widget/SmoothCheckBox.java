/*
 * A Checkable view that draws a square: a grey 2-pixel outline when unchecked and a red filled box
 * when checked. A state change only stores the flag and invalidates, and onDraw reads the flag
 * each time to choose style and color.
 */
package com.lorlenia.ipcenter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.lorlenia.ipcenter.R;

/**
 * 方形复选框：未选中为灰色边框，选中为红色填充
 */
public class SmoothCheckBox extends View implements Checkable {

    private final Paint paint = new Paint();
    private boolean checked;

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    /** 不做动画 */
    public void setChecked(boolean checked, boolean animate) {
        setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(getResources().getColor(checked ? R.color.cd_red : R.color.grey_info_summary));
        // The rectangle is inset by one pixel on each side so that the outer half of the 2-pixel
        // stroke, which is centered on the edge, is not clipped by the view bounds.
        canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, paint);
    }
}

package com.lorlenia.ipcenter.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.lorlenia.ipcenter.R;

/**
 * 方形复选框：未选中为灰色边框，选中时红色填充并画白色对勾，点击切换
 */
public class SmoothCheckBox extends View implements Checkable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tick = new Path();
    private boolean checked;
    //填充程度 0~1
    private float fill;
    private ValueAnimator animator;

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    @Override
    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    /**
     * @param animate 为true时填充色渐变
     */
    public void setChecked(boolean checked, boolean animate) {
        this.checked = checked;
        if (animator != null) {
            animator.cancel();
        }
        float target = checked ? 1f : 0f;
        if (animate) {
            animator = ValueAnimator.ofFloat(fill, target).setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    fill = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            fill = target;
            invalidate();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float stroke = Math.max(2f, size / 12f);
        float half = stroke / 2f;

        if (fill > 0f) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(getResources().getColor(R.color.cd_red));
            paint.setAlpha((int) (255 * fill));
            canvas.drawRect(left, top, left + size, top + size, paint);

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(0xffffffff);
            paint.setAlpha((int) (255 * fill));
            tick.reset();
            tick.moveTo(left + size * 0.22f, top + size * 0.52f);
            tick.lineTo(left + size * 0.42f, top + size * 0.72f);
            tick.lineTo(left + size * 0.78f, top + size * 0.30f);
            canvas.drawPath(tick, paint);
        }
        if (fill < 1f) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(getResources().getColor(R.color.grey_info_summary));
            paint.setAlpha((int) (255 * (1f - fill)));
            canvas.drawRect(left + half, top + half, left + size - half, top + size - half, paint);
        }
    }
}

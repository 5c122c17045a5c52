/*
 * A FrameLayout whose only child is an indeterminate ProgressBar, sized to its content and
 * centered; showing and hiding it is left to the caller.
 */
package com.lorlenia.ipcenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 加载中视图：居中的圆形进度条，数据到达后由调用方隐藏
 */
public class LoadingView extends FrameLayout {

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}

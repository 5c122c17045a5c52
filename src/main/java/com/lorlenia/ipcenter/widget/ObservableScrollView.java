/*
 * A ScrollView that reports each scroll position change to one optional listener, after ScrollView
 * has handled the change itself.
 */
package com.lorlenia.ipcenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动位置的ScrollView
 */
public class ObservableScrollView extends ScrollView {

    /**
     * Only one listener is held: setting another replaces it, and null stops the reporting.
     */
    private OnScrollChangedListener onScrollChangedListener;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            // l and t are the new horizontal and vertical scroll offsets, oldl and oldt the
            // previous ones, passed on unchanged.
            onScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(ObservableScrollView who, int l, int t, int oldl, int oldt);
    }
}

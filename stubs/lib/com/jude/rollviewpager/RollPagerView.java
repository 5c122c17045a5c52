// Stand-in for RollViewPager's RollPagerView: a banner view that holds a ViewPager and reports taps on its pages.
package com.jude.rollviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.jude.rollviewpager.adapter.LoopPagerAdapter;

public class RollPagerView extends RelativeLayout {

    private final ViewPager viewPager;
    private final GestureDetector tapDetector;
    private OnItemClickListener onItemClickListener;
    private LoopPagerAdapter adapter;

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return performClick();
            }
        });
    }

    public void setAdapter(LoopPagerAdapter adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                toLoopMiddle();
            }
        });
        toLoopMiddle();
    }

    /** Moves the pager away from item 0, keeping its page, so it can be swiped back as well. */
    private void toLoopMiddle() {
        int real = adapter.getRealCount();
        int current = viewPager.getCurrentItem();
        if (real > 0 && current < real) {
            viewPager.setCurrentItem(real * 100 + current, false);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** A tap reports the page shown, by its real position. */
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (onItemClickListener != null) {
            int count = adapter.getRealCount();
            if (count > 0) {
                onItemClickListener.onItemClick(viewPager.getCurrentItem() % count);
                return true;
            }
        }
        return handled;
    }

    /** Watches the touches the ViewPager gets, to tell a tap from a swipe. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        tapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}

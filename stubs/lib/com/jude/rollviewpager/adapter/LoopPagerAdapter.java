// Stand-in for RollViewPager's LoopPagerAdapter: a PagerAdapter whose pages repeat without end.
package com.jude.rollviewpager.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.jude.rollviewpager.RollPagerView;

public abstract class LoopPagerAdapter extends PagerAdapter {

    /** One view per real position, reused while it is off screen. */
    private final SparseArray<View> views = new SparseArray<>();

    /** The pager finds the loop itself, through getRealCount. */
    public LoopPagerAdapter(RollPagerView viewPager) {
    }

    /** The page for a real position (0 to getRealCount() - 1). */
    public abstract View getView(ViewGroup container, int position);

    public abstract int getRealCount();

    @Override
    public int getCount() {
        return getRealCount() > 0 ? Integer.MAX_VALUE : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** With one or two pages the cached view can be on screen already; then a new one is made. */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int real = position % getRealCount();
        View view = views.get(real);
        if (view == null || view.getParent() != null) {
            view = getView(container, real);
            views.put(real, view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** Every page is rebuilt after a data change. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        views.clear();
        super.notifyDataSetChanged();
    }
}

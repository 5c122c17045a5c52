/*
 * Hands a fixed list of page views, all built in advance, to a ViewPager. Each page is attached to
 * the container when shown and detached when dropped. Titles come from a second list read at the
 * same positions, so it needs at least as many entries as pages.
 */
package com.lorlenia.ipcenter.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager适配器：页面视图已预先创建，按位置添加/移除，标题供PagerSlidingTabStrip显示
 */
public class FollowIpListAdapter extends PagerAdapter {

    private List<View> pages;
    private List<String> titles;

    public FollowIpListAdapter(List<View> pages, List<String> titles) {
        this.pages = pages;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This identity check works because instantiateItem returns the page view itself as the
        // page's key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}

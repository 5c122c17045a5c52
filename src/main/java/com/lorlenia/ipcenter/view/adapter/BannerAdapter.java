/*
 * Supplies the pages of a looping RollPagerView: one full-size, center-cropped ImageView per
 * Banner, filled by Picasso from the banner URL, with a grey color shown while loading and on
 * failure. Until setList is called the list is null, getRealCount reports zero and no page is
 * asked for.
 */
package com.lorlenia.ipcenter.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.lorlenia.ipcenter.R;
import com.lorlenia.ipcenter.model.Banner;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 资讯页Banner适配器，每页一张图片
 */
public class BannerAdapter extends LoopPagerAdapter {

    private Context context;
    private ArrayList<Banner> list;

    public BannerAdapter(RollPagerView viewPager, Context context) {
        super(viewPager);
        this.context = context;
    }

    /**
     * The list is kept by reference; notifyDataSetChanged then makes the pager rebuild its pages
     * from it.
     */
    public void setList(ArrayList<Banner> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public boolean isListEmpty() {
        return list == null || list.isEmpty();
    }

    @Override
    public View getView(ViewGroup container, int position) {
        ImageView view = new ImageView(container.getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // position indexes list directly, so getView relies on a list already set and a position
        // below getRealCount.
        Picasso.with(context).load(list.get(position).getBannerUrl())
                .placeholder(R.color.grey_default)
                .error(R.color.grey_default)
                .into(view);
        return view;
    }

    @Override
    public int getRealCount() {
        return list == null ? 0 : list.size();
    }
}

/*
 * Feeds a RecyclerView of news items laid out as one banner row at position 0, one row per Info
 * from 1 to n, and a load-more row at n+1. Callers push data in through addInfoList, setBannerList
 * and setTotal, and each of these redraws the whole list. When the load-more row is bound while
 * fewer items than total are held, an ApiInfoList request goes out with the listener set through
 * setOnApiListener. Clicks on banners and items store the chosen object in static fields on
 * CDApplication, then start the next activity.
 */
package com.lorlenia.ipcenter.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.lorlenia.ipcenter.CDApplication;
import com.lorlenia.ipcenter.Global;
import com.lorlenia.ipcenter.R;
import com.lorlenia.ipcenter.api.ApiInfoList;
import com.lorlenia.ipcenter.http.CloudDeriveRestClient;
import com.lorlenia.ipcenter.http.OnApiListener;
import com.lorlenia.ipcenter.model.Banner;
import com.lorlenia.ipcenter.model.IP;
import com.lorlenia.ipcenter.model.Info;
import com.lorlenia.ipcenter.presenter.InfoPresenter;
import com.lorlenia.ipcenter.util.LogHelper;
import com.lorlenia.ipcenter.util.Util;
import com.lorlenia.ipcenter.util.ViewUtil;
import com.lorlenia.ipcenter.view.ArticleActivity;
import com.lorlenia.ipcenter.view.IPActivity;
import com.lorlenia.ipcenter.view.WebActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 资讯RecyclerView适配器
 */
public class InfoAdapter extends RecyclerView.Adapter<InfoAdapter.ViewHolder> {

    //列表item类型
    private static final int ITEM_TYPE_BANNER = 0;
    private static final int ITEM_TYPE_INFO = 1;
    private static final int ITEM_TYPE_LOADMORE = 2;

    //资讯列表
    private ArrayList<Info> infoList;


    /**
     * Server-reported item count. It stays 0 until setTotal is called, so before then the
     * load-more row stays hidden and sends no request.
     */
    private long total;
    private Context context;

    //加载更多请求的回调接口
    private OnApiListener onApiListener;

    //Banner适配器
    private BannerAdapter bannerAdapter;
    //资讯banner列表
    private ArrayList<Banner> bannerList;
    //资讯presenter
    private InfoPresenter infoPresenter;

    /**
     * Only the banner click whose content is "cor" uses the presenter; without one, that click
     * does nothing.
     */
    public void setInfoPresenter(InfoPresenter infoPresenter) {
        this.infoPresenter = infoPresenter;
    }

    public InfoAdapter(Context context) {
        this.context = context;
    }

    /**
     * 添加资讯列表
     * @param infoList 资讯列表
     * @param page 为0时先清空原列表
     */
    public void addInfoList(ArrayList<Info> infoList,int page) {
        // A null list leaves both the data and the view untouched, but an empty list with page 0
        // still clears everything.
        if(infoList!=null) {
            if (this.infoList == null) {
                this.infoList = new ArrayList<Info>();
            }
            // Page 0 replaces the list. Any other page value is the offset it starts at, and is
            // appended only where it continues the list, so a page asked for twice is added once.
            if(page==0){
                this.infoList.clear();
            }
            if(page==this.infoList.size()){
                this.infoList.addAll(infoList);
            }
            // Redraws every row, banner included, not just the appended range.
            notifyDataSetChanged();
            LogHelper.i(this.getClass(),"addCorIpList infoList.size = "+this.infoList.size());
        }
    }

    /**
     * 设置加载更多请求的回调接口
     * @param onApiListener
     */
    public void setOnApiListener(OnApiListener onApiListener) {
        this.onApiListener = onApiListener;
    }


    /**
     * 设置banner列表数据
     * @param bannerList banner列表
     */
    public void setBannerList(ArrayList<Banner> bannerList) {
        // Banners are appended to whatever is already held and never replaced, so passing the same
        // three banners twice leaves six. If the banner holder already exists, its BannerAdapter
        // gets this same list object; if not, onCreateViewHolder hands the list over when it
        // builds one.
        if(this.bannerList==null){
            this.bannerList = new ArrayList<Banner>();
        }
        this.bannerList.addAll(bannerList);
        if(bannerAdapter!=null){
            bannerAdapter.setList(this.bannerList);
        }
        notifyDataSetChanged();
        LogHelper.i(this.getClass(),"setBannerList bannerList.size = "+this.bannerList.size());
    }



    /**
     * 设置当前列表数据条数（总条数）
     * 用于比较当前数据条数和总条数，以此判断是否要加载更多
     * @param total 总条数
     */
    public void setTotal(long total) {
        this.total = total;
    }

    /**
     * Position 0 is always the banner and position size+1 is the load-more row. With 3 items,
     * positions 1 to 3 are info rows and 4 is load-more; with no list yet, position 1 is
     * load-more.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType;
        if(position==0){
            viewType = ITEM_TYPE_BANNER;
        }else if(position==(infoList==null?0:infoList.size())+1){
            viewType = ITEM_TYPE_LOADMORE;
        }else {
            viewType = ITEM_TYPE_INFO;
        }
        return viewType;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        InfoAdapter.ViewHolder holder = null;

        if(viewType==ITEM_TYPE_BANNER){
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cell_banner,parent,false);
            holder = new InfoAdapter.ViewHolder(v);


            holder.bannerViewPager = (RollPagerView)v.findViewById(R.id.banner_viewpager);

            // Banner height is width/75*40 in integer math, so the division truncates first: a
            // width of 1080 px gives 14*40 = 560 px.
            ViewUtil.reSizeRelativeLayout(holder.bannerViewPager,
                    Global.windowsWidth,
                    Global.windowsWidth/75*40);


            // A new BannerAdapter replaces the field each time a banner holder is built, so
            // setBannerList always feeds the latest one. Banners that arrived before the holder
            // existed are handed over here.
            bannerAdapter = new BannerAdapter(holder.bannerViewPager, context);
            if(bannerAdapter.isListEmpty()&&bannerList!=null){
                bannerAdapter.setList(bannerList);
            }

            holder.bannerViewPager.setAdapter(bannerAdapter);

            //触摸banner
            holder.bannerViewPager.setOnItemClickListener(new OnItemClickListener() {
                // Looks up the banner in this adapter's own list by the pager position at the time
                // of the click. Content "cor" switches tab through the presenter. Otherwise the
                // link type picks the screen: 1 is a web page, 2 is IP detail, 4 is an article,
                // and any other value does nothing.
                @Override
                public void onItemClick(int position) {
                    if(bannerList==null){
                        return;
                    }
                    if(bannerList.size()==0){
                        return;
                    }
                    if(bannerList.get(position).getContent().equals("cor")){
                        if(infoPresenter!=null){
                            infoPresenter.toCorTab();
                        }
                    }else if(bannerList.get(position).getLinkType()==1){
                        //跳转到网页
                        CDApplication.tempH5Url = bannerList.get(position).getContent();
                        // The target activity gets its data from the static CDApplication field
                        // set just before this, not from intent extras.
                        Intent intent = new Intent(context,WebActivity.class);
                        context.startActivity(intent);
                    }else if(bannerList.get(position).getLinkType()==2){
                        //跳转到IP详细信息
                        CDApplication.tempIp = new IP(bannerList.get(position).getContent());
                        Intent intent = new Intent(context,IPActivity.class);
                        context.startActivity(intent);
                    }else if(bannerList.get(position).getLinkType()==4){
                        //跳转到资讯详细信息
                        CDApplication.tempInfo = new Info(bannerList.get(position).getContent());
                        Intent intent = new Intent(context,ArticleActivity.class);
                        context.startActivity(intent);
                    }
                }
            });

        }else if(viewType==ITEM_TYPE_INFO){

            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cell_info,parent,false);
            holder = new InfoAdapter.ViewHolder(v);

            holder.infoClick = v.findViewById(R.id.info_click);

            holder.infoTitle = (TextView)v.findViewById(R.id.info_title);
            holder.infoIp1 = (TextView)v.findViewById(R.id.info_ip_1);
            holder.infoIp2 = (TextView)v.findViewById(R.id.info_ip_2);
            holder.infoFrom = (TextView)v.findViewById(R.id.info_from);
            holder.infoTime = (TextView)v.findViewById(R.id.info_time);
            holder.infoSummary = (TextView)v.findViewById(R.id.info_summary);
            holder.infoCover = (ImageView) v.findViewById(R.id.info_cover);

            holder.infoBtmDiv = v.findViewById(R.id.bottom_div);

            // The cover is sized to the screen width minus 10 dp at a 71:30 ratio, again
            // truncating: width 1080 at density 3 gives 1050, then 1050/71 = 14, times 30 = 420 px
            // high.
            int wid = (int)(Global.windowsWidth -10*Global.density);
            ViewUtil.reSizeRelativeLayout(holder.infoCover,
                    wid,
                    wid/71*30);

            // The item comes from the view's tag, which onBindViewHolder sets, so one listener per
            // holder serves whatever item the holder shows now. A view with no tag ignores the
            // click.
            holder.infoClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(v.getTag()!=null){
                        Info info = (Info)v.getTag();
                        CDApplication.tempInfo = info;
                        Intent intent = new Intent(context,ArticleActivity.class);
                        context.startActivity(intent);
                    }
                }
            });

        }else if(viewType==ITEM_TYPE_LOADMORE){
            LogHelper.i(this.getClass(),"onCreateViewHolder viewType = loadMore");
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cell_more,parent,false);
            holder = new InfoAdapter.ViewHolder(v);
            holder.loadMore = v.findViewById(R.id.more);
        }

        return holder;
    }



    @Override
    public void onBindViewHolder(InfoAdapter.ViewHolder holder, int position) {

        int viewType = getItemViewType(position);   //取得当前item的类型
        if(viewType==ITEM_TYPE_BANNER){
            if(bannerList!=null){
                if(bannerList.size()!=0){
                    holder.bannerViewPager.setVisibility(View.VISIBLE);
                }else {
                    holder.bannerViewPager.setVisibility(View.GONE);
                }
            }else {
                holder.bannerViewPager.setVisibility(View.GONE);
            }
            return;
        }
        if(viewType==ITEM_TYPE_INFO) {
            if(infoList!=null){
                int pos = position-1;   //因为位置0是banner，所以要-1
                Info info = infoList.get(pos);

                holder.infoClick.setTag(info);
                holder.infoTitle.setText(info.getTitle());
                // The first type label shows only when the list is non-empty and its first entry
                // is non-null. The second label only needs more than one entry.
                if(info.getAcsTypeDesc()!=null&&!info.getAcsTypeDesc().isEmpty()&&info.getAcsTypeDesc().get(0)!=null){
                    holder.infoIp1.setText(info.getAcsTypeDesc().get(0));
                    ViewUtil.colourIpType(holder.infoIp1,info.getAcsTypeDesc().get(0));
                    holder.infoIp1.setVisibility(View.VISIBLE);
                }else {
                    holder.infoIp1.setVisibility(View.GONE);
                }
                if(info.getAcsTypeDesc()!=null&&info.getAcsTypeDesc().size()>1){
                    holder.infoIp2.setText(info.getAcsTypeDesc().get(1));
                    ViewUtil.colourIpType(holder.infoIp2,info.getAcsTypeDesc().get(1));
                    holder.infoIp2.setVisibility(View.VISIBLE);
                }else {
                    holder.infoIp2.setVisibility(View.GONE);
                }
                holder.infoFrom.setText(info.getSourceText());
                holder.infoTime.setText(Util.compareCurrentTime(info.getReleaseDate()));
                if(!TextUtils.isEmpty(info.getSummary())){
                    holder.infoSummary.setText(info.getSummary());
                    holder.infoSummary.setVisibility(View.VISIBLE);
                }else {
                    holder.infoSummary.setVisibility(View.GONE);
                }
                // Picasso loads the cover cropped to 710x300 px and shows the default grey colour
                // if loading fails.
                Picasso.with(context)
                        .load(info.getCover())
                        .resize(710, 300)
                        .error(R.color.grey_default)
                        .centerCrop()
                        .into(holder.infoCover);

                // Info rows run from 1 to size, so position equals size only for the last one.
                // That row alone shows the bottom divider, and every other bind hides it again
                // because holders are reused.
                if(position==infoList.size()){
                    holder.infoBtmDiv.setVisibility(View.VISIBLE);
                }else {
                    holder.infoBtmDiv.setVisibility(View.GONE);
                }
            }
            return;
        }
        if(viewType==ITEM_TYPE_LOADMORE){  //最后一项显示加载更多
            // Hidden once the held count reaches total, and also while no list has arrived.
            if(infoList!=null&&infoList.size()<total){
                holder.loadMore.setVisibility(View.VISIBLE);
                // The offset is the count already held, so the next page starts after those rows.
                // Every bind of this row while short of total sends another request; addInfoList
                // keeps one reply per offset.
                CloudDeriveRestClient.api(new ApiInfoList(infoList.size()),onApiListener);  //加载更多

            }else {
                holder.loadMore.setVisibility(View.GONE);
            }
            return;
        }
    }


    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        // The count is always at least 2, for the banner and load-more rows, so the banner row
        // exists even before any news loads.
        int i = 1;                                      //banner
        i += infoList==null?0:infoList.size();            //info
        i += 1;                                         //loadmore
        return i;
    }

    /**
     * One holder class serves all three row types. onCreateViewHolder fills only the fields for
     * the row's own layout, and the rest stay null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        //banner
        RollPagerView bannerViewPager;

        //info
        View infoClick;


        ImageView infoCover;
        TextView infoTitle;
        TextView infoIp1;
        TextView infoIp2;
        TextView infoFrom;
        TextView infoTime;
        TextView infoSummary;
        View infoBtmDiv;

        //loadmore
        View loadMore;

        ViewHolder(View v){
            super(v);
        }
    }

}

/*
 * Feeds a RecyclerView of IP entries at positions 0 to n-1, followed by one load-more row at
 * position n. addIpList and setTotal supply the data. When the load-more row is bound while fewer
 * than total entries are held, ILoadMoreListener.onLoadMore is called with the held count as the
 * offset. addIpList appends a page only when its page value equals that count. Tapping an entry
 * stores it in CDApplication.tempIp, then opens the IP screen, or the login screen if no mobile
 * number is saved in CDSharedPreference.
 */
package com.lorlenia.ipcenter.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenia.ipcenter.CDApplication;
import com.lorlenia.ipcenter.CDSharedPreference;
import com.lorlenia.ipcenter.R;
import com.lorlenia.ipcenter.model.IP;
import com.lorlenia.ipcenter.util.LogHelper;
import com.lorlenia.ipcenter.util.ViewUtil;
import com.lorlenia.ipcenter.view.IPActivity;
import com.lorlenia.ipcenter.view.LoginActivity;

import java.util.ArrayList;

/**
 * IP列表RecyclerView适配器
 */
public class IpAdapter extends RecyclerView.Adapter<IpAdapter.ViewHolder> {

    //列表item类型
    private static final int ITEM_TYPE_IP = 0;
    private static final int ITEM_TYPE_LOADMORE = 1;

    //ip列表
    private ArrayList<IP> ipList;

    //ip总数
    private long total;

    //触底加载更多接口
    private ILoadMoreListener iLoadMoreListener;


    /**
     * Without a listener, the load-more row still shows but requests nothing.
     */
    public void setLoadMoreListener(ILoadMoreListener iLoadMoreListener) {
        this.iLoadMoreListener = iLoadMoreListener;
    }

    private Context context;

    public IpAdapter(Context context) {
        this.context = context;
    }


    /**
     * Receives the number of entries already held, which is the page value addIpList needs in
     * order to append the next page.
     */
    public interface ILoadMoreListener{
        void onLoadMore(int offset);
    }

    /**
     * 添加IP列表
     * @param ipList ip列表
     * @param page 为0时先清空原列表
     */
    public void addIpList(ArrayList<IP> ipList, int page) {
        // A null list is ignored entirely: nothing is cleared and nothing is redrawn.
        if(ipList!=null) {
            if (this.ipList == null) {
                this.ipList = new ArrayList<IP>();
            }
            // Page 0 replaces the list. Any other page value is the offset it starts at, and is
            // appended only where it continues the list, so a page asked for twice is added once.
            if(page==0){
                LogHelper.i(this.getClass(),"addIpList index = "+page);
                this.ipList.clear();
            }
            if(page==this.ipList.size()){
                this.ipList.addAll(ipList);
            }
            notifyDataSetChanged();
            LogHelper.i(this.getClass(),"addIpList ipList.size = "+this.ipList.size());
        }
    }


    /**
     * 设置当前列表数据条数（总条数）
     * 用于比较当前数据条数和总条数，以此判断是否要加载更多
     * @param total 总条数
     */
    public void setTotal(long total) {
        this.total = total;
    }

    @Override
    public int getItemViewType(int position) {
        // The load-more row sits right after the last entry: with 5 entries, position 5 is
        // load-more, and with no list yet, position 0 is.
        return position==(ipList==null?0:ipList.size())?ITEM_TYPE_LOADMORE:ITEM_TYPE_IP;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;


        if(viewType==ITEM_TYPE_IP){
            LogHelper.i(this.getClass(),"onCreateViewHolder viewType = tempInfo");
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cell_ip,parent,false);
            holder = new ViewHolder(v);
            holder.ipClick = v.findViewById(R.id.ip_click);
            holder.ipType = (TextView)v.findViewById(R.id.ip_type);
            holder.ipName = (TextView)v.findViewById(R.id.ip_name);
            holder.ipIndex = (TextView)v.findViewById(R.id.ip_index);
            holder.ipTrend = (ImageView) v.findViewById(R.id.ip_trend);
            holder.ipBtmDiv = v.findViewById(R.id.bottom_div);

            // Reads the IP from the view tag set during binding and saves it to tempIp before
            // either screen opens. Login is judged only by whether a mobile number is stored. The
            // cast to Activity for the slide-up animation requires the constructor's context to be
            // an Activity.
            holder.ipClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(v.getTag()!=null){
                        CDApplication.tempIp = (IP)v.getTag();
                        String mobile = CDSharedPreference.instance().getString(CDSharedPreference.MOBILE);
                        if(mobile==null){
                            //未登录，转到login activity
                            Intent intent = new Intent(context,LoginActivity.class);
                            context.startActivity(intent);
                            ((Activity)context).overridePendingTransition(
                                    R.anim.anim_activity_bottom_to_top,
                                    R.anim.anim_activity_open_exit);
                        }else {
                            //已登录，转到IP activity
                            Intent intent = new Intent(context,IPActivity.class);
                            context.startActivity(intent);
                        }
                    }
                }
            });

        }else if(viewType==ITEM_TYPE_LOADMORE){
            LogHelper.i(this.getClass(),"onCreateViewHolder viewType = loadMore");
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cell_more,parent,false);
            holder = new ViewHolder(v);
            holder.loadMore = v.findViewById(R.id.more);
        }

        return holder;
    }



    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int viewType = getItemViewType(position);   //取得当前item的类型
        if(viewType==ITEM_TYPE_IP){
            if(ipList!=null){
                IP ip = ipList.get(position);
                holder.ipClick.setTag(ip);

                //类别
                holder.ipType.setText(ip.getTypeName());
                ViewUtil.colourIpType(holder.ipType,ip.getTypeName());
                //名称
                holder.ipName.setText(ip.getIpName());
                //指数及趋势
                ViewUtil.IpTrend(holder.ipIndex,holder.ipTrend,ip.getCurrent(),ip.getPrevious());
                //最后一个底部分割线显示
                if(position==ipList.size()-1){
                    holder.ipBtmDiv.setVisibility(View.VISIBLE);
                }else {
                    holder.ipBtmDiv.setVisibility(View.GONE);
                }
            }
            return;
        }
        if(viewType==ITEM_TYPE_LOADMORE){  //position对应到adapter就是itemcount-1
            // The offset is the held count, so with 20 of 57 entries held the listener asks for
            // the page starting at 20. Every bind of this row while short of total calls the
            // listener again.
            if(ipList!=null&&ipList.size()<total){
                holder.loadMore.setVisibility(View.VISIBLE);
                if(iLoadMoreListener!=null) {
                    iLoadMoreListener.onLoadMore(ipList.size());  //加载更多触发回调
                }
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
        // The load-more row is always counted, so an adapter with no data still has one row.
        int i = 0;
        i += ipList==null?0:ipList.size(); //ip
        i += 1;                             //loadmore
        return i;
    }

    /**
     * Shared by both row types: IP rows fill the ip fields, and the load-more row fills only
     * loadMore.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        View ipClick;

        //ip
        TextView ipType;
        TextView ipName;
        TextView ipIndex;
        ImageView ipTrend;
        View ipBtmDiv;

        //loadmore
        View loadMore;

        ViewHolder(View v){
            super(v);
        }
    }

}

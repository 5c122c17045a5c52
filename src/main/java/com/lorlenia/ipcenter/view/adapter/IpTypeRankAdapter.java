/*
 * Feeds a RecyclerView of ranked IP entries with a single row type and numbers each row by its
 * position. addIpList appends entries and redraws; there is no paging, load-more row or total.
 * Tapping a row stores its IP in CDApplication.tempIp, then opens the IP screen, or the login
 * screen if no mobile number is saved.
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
 * 类别排行榜RecyclerView适配器
 */
public class IpTypeRankAdapter extends RecyclerView.Adapter<IpTypeRankAdapter.ViewHolder> {

    //列表item类型
    private static final int ITEM_TYPE_IP = 0;

    //ip列表
    private ArrayList<IP> ipList;


    private Context context;

    public IpTypeRankAdapter(Context context) {
        this.context = context;
    }


    /**
     * Always appends and never clears: adding the same 10 entries twice gives 20 rows ranked 1 to
     * 20. A null list is ignored.
     */
    public void addIpList(ArrayList<IP> ipList) {
        if(ipList!=null) {
            if (this.ipList == null) {
                this.ipList = new ArrayList<IP>();
            }
            this.ipList.addAll(ipList);
            notifyDataSetChanged();
            LogHelper.i(this.getClass(),"addIpList ipList.size = "+this.ipList.size());
        }
    }


    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }


    /**
     * getItemViewType is not overridden, so RecyclerView's default of 0 always matches
     * ITEM_TYPE_IP and every row gets this layout.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;


        if(viewType==ITEM_TYPE_IP){
            LogHelper.i(this.getClass(),"onCreateViewHolder viewType = tempInfo");
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cell_ip_rank,parent,false);
            holder = new ViewHolder(v);
            holder.ipClick = v.findViewById(R.id.ip_click);
            holder.ipRank = (TextView)v.findViewById(R.id.ip_rank);
            holder.ipType = (TextView)v.findViewById(R.id.ip_type);
            holder.ipName = (TextView)v.findViewById(R.id.ip_name);
            holder.ipIndex = (TextView)v.findViewById(R.id.ip_index);
            holder.ipTrend = (ImageView) v.findViewById(R.id.ip_trend);
            holder.ipBtmDiv = v.findViewById(R.id.bottom_div);

            // The tag set during binding becomes tempIp. If no mobile number is stored,
            // LoginActivity opens with a slide-up animation, and the cast for that animation needs
            // the context to be an Activity. Otherwise IPActivity opens.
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

        }

        return holder;
    }



    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int viewType = getItemViewType(position);   //取得当前item的类型
        if(viewType==ITEM_TYPE_IP){
            if(ipList!=null){
                IP ip = ipList.get(position);
                // The rank is the position plus one with a trailing dot, so position 0 shows "1.".
                // The ranking shown is simply the order in which entries were added.
                holder.ipClick.setTag(ip);

                //rank
                holder.ipRank.setText(String.valueOf(position+1)+".");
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
    }


    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        // With no list yet the count is 0, so nothing is created or bound.
        return ipList==null?0:ipList.size(); //ip
    }

    /**
     * Holds the views of one ranked row, looked up once in onCreateViewHolder and reused for every
     * row it later binds.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        View ipClick;

        //ip
        TextView ipRank;
        TextView ipType;
        TextView ipName;
        TextView ipIndex;
        ImageView ipTrend;
        View ipBtmDiv;

        ViewHolder(View v){
            super(v);
        }
    }

}

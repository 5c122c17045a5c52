/*
 * Shows a ranked list of IP entries, each with a position number, a type label coloured by
 * ViewUtil.colourIpType, a name, and an index value with a trend icon. A flag set through setFast
 * picks between two index displays: a red percentage from the IP's sub-heat with an upward icon,
 * or a black value whose text and icon ViewUtil.IpTrend derives from the current and previous
 * figures. addIpList replaces the rows. One shared click listener stores the tapped IP in
 * CDApplication.tempIp and opens LoginActivity or IPActivity.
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

import java.text.DecimalFormat;
import java.util.ArrayList;

public class HotIpAdapter extends RecyclerView.Adapter<HotIpAdapter.ViewHolder> {

    private Context context;
    /**
     * Formats with at least one integer digit and exactly one decimal, so 12.34 gives 12.3 and 5
     * gives 5.0.
     */
    private DecimalFormat percentDF = new DecimalFormat("#0.0");
    private ArrayList<IP> ipList;
    private boolean isFast;

    /**
     * One listener is shared by every holder, and the IP comes from the tapped view's tag set in
     * onBindViewHolder. It is stored in CDApplication.tempIp before the login check, so it is
     * there for whichever screen opens. No stored mobile number opens LoginActivity, and the cast
     * needs context to be an Activity; otherwise IPActivity opens.
     */
    private View.OnClickListener onIpClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getTag()!=null){
                IP ip = (IP)v.getTag();
                CDApplication.tempIp = ip;
                if(CDSharedPreference.instance().getString(CDSharedPreference.MOBILE) == null){
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    ((Activity)context).overridePendingTransition(
                            R.anim.anim_activity_bottom_to_top,  R.anim.anim_activity_open_exit);
                }else{
                    Intent intent = new Intent(context, IPActivity.class);
                    context.startActivity(intent);
                }
            }
        }
    };

    public HotIpAdapter(Context context){
        this.context=context;
    }

    /**
     * Does not refresh the list, so rows already on screen keep their old display until they are
     * rebound. Set it before addIpList, or refresh afterwards.
     */
    public void setFast(boolean fast) {
        isFast = fast;
    }

    /**
     * Replaces rather than appends, so each non-null call shows exactly the list passed in, with
     * ranks renumbered from 1. A null argument keeps the current rows and does no refresh.
     */
    public void addIpList(ArrayList<IP> ipList){
        if (null!=ipList){
            if(this.ipList==null){
                this.ipList=new ArrayList<>();
            }
            this.ipList.clear();
            this.ipList.addAll(ipList);
            notifyDataSetChanged();
            LogHelper.i(this.getClass(),"ipList ipList.size = "+this.ipList.size());
        }
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder=null;
        LogHelper.i(this.getClass(),"onCreateViewHolder viewType = ip");
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_ip_rank,parent,false);
        holder=new ViewHolder(v);
        holder.ipClick=v.findViewById(R.id.ip_click);
        holder.ipRank=(TextView) v.findViewById(R.id.ip_rank);
        holder.ipType=(TextView) v.findViewById(R.id.ip_type);
        holder.ipName=(TextView) v.findViewById(R.id.ip_name);
        holder.ipIndex=(TextView) v.findViewById(R.id.ip_index);
        holder.ipTrend=(ImageView) v.findViewById(R.id.ip_trend);
        holder.ipBtmDiv=v.findViewById(R.id.bottom_div);

        holder.ipClick.setOnClickListener(onIpClick);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if(null!=ipList){
            IP ip=ipList.get(position);
            holder.ipClick.setTag(ip);
            // The rank is the position plus one, so the first row reads "1.".
            holder.ipRank.setText(String.valueOf(position+1)+".");
            holder.ipType.setText(ip.getTypeName());
            ViewUtil.colourIpType(holder.ipType, ip.getTypeName());
            holder.ipName.setText(ip.getIpName());
            // Both branches set the index text colour because holders are recycled; without the
            // reset, a row once bound in fast mode would stay red.
            if(isFast){
                holder.ipTrend.setImageResource(R.mipmap.trend_up);
                holder.ipIndex.setTextColor(context.getResources().getColor(R.color.cd_red));
                // The sub-heat is scaled by 100 and formatted with percentDF, so 0.1234 shows as
                // "12.3%".
                holder.ipIndex.setText(percentDF.format(ip.getSubHeat()*100.0)+"%");
            }else {
                holder.ipIndex.setTextColor(context.getResources().getColor(R.color.black));
                ViewUtil.IpTrend(holder.ipIndex, holder.ipTrend,
                        ip.getCurrent(),ip.getPrevious());
            }
            // Only the last row shows the divider; the else branch hides it again on recycled
            // holders.
            if (position==(ipList.size()-1)){
                holder.ipBtmDiv.setVisibility(View.VISIBLE);
            }else {
                holder.ipBtmDiv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return (null==ipList)?0:ipList.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder{
        View ipBtmDiv;
        View ipClick;
        TextView ipRank;
        TextView ipType;
        TextView ipName;
        TextView ipIndex;
        ImageView ipTrend;
        ViewHolder(View v) {
            super(v);
        }
    }
}

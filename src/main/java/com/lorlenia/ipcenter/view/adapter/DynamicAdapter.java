/*
 * Shows Dynamics entries as rows, each with a time text from Util.compareCurrentTime, a title, an
 * optional description, and a bottom divider on the last row only. addDynamicList replaces the
 * whole list each time it receives a non-null list. Every bind reads from that list by position,
 * and getItemCount reports 0 until the first list arrives.
 */
package com.lorlenia.ipcenter.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlenia.ipcenter.R;
import com.lorlenia.ipcenter.http.OnApiListener;
import com.lorlenia.ipcenter.model.Dynamics;
import com.lorlenia.ipcenter.util.LogHelper;
import com.lorlenia.ipcenter.util.Util;
import com.lorlenia.ipcenter.view.i.IIPCorView;

import java.util.ArrayList;

public class DynamicAdapter extends RecyclerView.Adapter<DynamicAdapter.ViewHolder> {

    private Context context;
    private OnApiListener listener;
    private IIPCorView iipCorView;
    private ArrayList<Dynamics> dynamicList;

    public DynamicAdapter(Context context, IIPCorView iipCorView){
        this.context=context;
        this.iipCorView=iipCorView;
    }

    /**
     * Clears and refills rather than appends, so each call shows exactly the list passed in.
     * Passing an empty list empties the view, while null leaves the previous rows and skips the
     * refresh.
     */
    public void addDynamicList(ArrayList<Dynamics> dynamicList){
        if (null!=dynamicList){
            if(this.dynamicList==null){
                this.dynamicList=new ArrayList<>();
            }
            this.dynamicList.clear();

            this.dynamicList.addAll(dynamicList);
            notifyDataSetChanged();
            LogHelper.i(this.getClass(),"addDynamicList dynamicList.size = "+this.dynamicList.size());
        }
    }

    public void setOnApiListener(OnApiListener listener){
        this.listener=listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder=null;
        LogHelper.i(this.getClass(),"onCreateViewHolder viewType = cor");
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_dynamic,parent,false);
        holder=new ViewHolder(v);
        holder.dynamicTime=(TextView) v.findViewById(R.id.dynamic_time);
        holder.dynamicTitle=(TextView) v.findViewById(R.id.dynamic_title);
        holder.dynamicContent=(TextView) v.findViewById(R.id.dynamic_content);
        holder.ipBtmDiv=v.findViewById(R.id.bottom_div);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if(null!=dynamicList){
            Dynamics dynamics=dynamicList.get(position);
            // The entry's raw time is passed to Util.compareCurrentTime, and the text it returns
            // is shown unchanged.
            holder.dynamicTime.setText(Util.compareCurrentTime(dynamics.getTime()));
            holder.dynamicTitle.setText(dynamics.getTitle());

            // TextUtils.isEmpty is also true for null, so a null or empty description hides the
            // content line. The line is made visible again explicitly because a recycled holder
            // may have had it hidden.
            if(!TextUtils.isEmpty(dynamics.getDesc())) {
                holder.dynamicContent.setVisibility(View.VISIBLE);
                holder.dynamicContent.setText(dynamics.getDesc());
            }else{
                holder.dynamicContent.setVisibility(View.GONE);
            }

            // Only the last row shows the divider. With 3 rows, position 2 shows it, and the else
            // branch hides it again on rows that were last before new data arrived.
            if (position==(dynamicList.size()-1)){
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
        return (null==dynamicList)?0:dynamicList.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder{
        View ipBtmDiv;
        TextView dynamicTime;
        TextView dynamicTitle;
        TextView dynamicContent;
        ViewHolder(View v) {
            super(v);
        }
    }
}

/*
 * Shows a paged list of IPCor entries followed by one extra footer row that asks for more data
 * when it is bound. Rows arrive through addCorIpList and the overall count through setTotal. The
 * footer compares the two to decide whether to call the ILoadMoreListener with the number of rows
 * already held. getItemViewType, getItemCount and onBindViewHolder all rely on the footer sitting
 * at position corList.size(). Tapping a row stores its IPCor and opens LoginActivity when no
 * mobile number is stored, otherwise IPCorActivity.
 */
package com.lorlenia.ipcenter.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlenia.ipcenter.CDApplication;
import com.lorlenia.ipcenter.CDSharedPreference;
import com.lorlenia.ipcenter.R;
import com.lorlenia.ipcenter.model.IP;
import com.lorlenia.ipcenter.model.IPCor;
import com.lorlenia.ipcenter.util.LogHelper;
import com.lorlenia.ipcenter.view.IPCorActivity;
import com.lorlenia.ipcenter.view.LoginActivity;

import java.util.ArrayList;

public class CorIpAdapter extends RecyclerView.Adapter<CorIpAdapter.ViewHolder> {
    private static final int ITEM_TYPE_IP=0;
    private static final int ITEM_TYPE_LOADMORE=1;
    private Context context;
    private ArrayList<IPCor> corList;
    /**
     * Stays 0 until setTotal is called, and while it is 0 the footer stays hidden and never asks
     * for more.
     */
    private long total;
    private ILoadMoreListener iLoadMoreListener;

    public void setLoadMoreListener(ILoadMoreListener iLoadMoreListener){
        this.iLoadMoreListener=iLoadMoreListener;
    }

    public CorIpAdapter(Context context){
        this.context=context;
    }

    /**
     * An index of 0 clears existing rows first, so page 0 replaces the list. Any other index is
     * appended only where it continues the list, so a page asked for twice is added once. A null
     * argument is ignored entirely, even with index 0, so nothing is cleared.
     */
    public void addCorIpList(ArrayList<IPCor> corList,int index){
        if (null!=corList){
            if(this.corList==null){
                this.corList=new ArrayList<>();
            }
            if(index==0){
                LogHelper.i(this.getClass(),"addCorIpList index = "+index);
                this.corList.clear();
            }
            if(index==this.corList.size()){
                this.corList.addAll(corList);
            }
            notifyDataSetChanged();
            LogHelper.i(this.getClass(),"addCorIpList corList.size = "+this.corList.size());
        }
    }

    /**
     * Does not refresh the list itself. The new value takes effect the next time the footer is
     * bound, for example after addCorIpList calls notifyDataSetChanged.
     */
    public void setTotal(long total) {
        this.total = total;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer's position equals the number of items, so with 20 items, positions 0 to 19
        // are items and position 20 is the footer. With no list at all, position 0 is the footer.
        int ipSize=(null==corList)?0:corList.size();
        return (position==ipSize)?ITEM_TYPE_LOADMORE:ITEM_TYPE_IP;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the two that getItemViewType returns.
        ViewHolder holder=null;
        if(viewType==ITEM_TYPE_IP){
            LogHelper.i(this.getClass(),"onCreateViewHolder viewType = tempInfo");
            View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_cor_ip,parent,false);
            holder=new ViewHolder(v);

            holder.ipCorClick=v.findViewById(R.id.ip_cor_click);
            holder.ipCorTitle=(TextView) v.findViewById(R.id.ip_cor_title);
            holder.ipCorStatus=(TextView)v.findViewById(R.id.ip_cor_status);
            holder.ipBtmDiv=v.findViewById(R.id.bottom_div);

            // Each item holder gets one listener when it is created. The listener reads the bound
            // IPCor from the tag at tap time, so recycled holders act on their current row; views
            // without a tag are ignored.
            holder.ipCorClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(v.getTag()!=null){
                        IPCor ipCor= (IPCor) v.getTag();
                        // The item is handed on through the static CDApplication.tempIpCor, not the
                        // Intent, and is set before the login check.
                        CDApplication.tempIpCor=ipCor;
                        if(CDSharedPreference.instance().getString(CDSharedPreference.MOBILE)==null){
                            // The cast below needs context to be an Activity.
                            Intent intent=new Intent(context,LoginActivity.class);
                            context.startActivity(intent);
                            ((Activity)context).overridePendingTransition(
                                    R.anim.anim_activity_bottom_to_top,  R.anim.anim_activity_open_exit);
                        }else{
                            Intent intent=new Intent(context, IPCorActivity.class);
                            context.startActivity(intent);
                        }
                    }
                }
            });


        }else if(viewType==ITEM_TYPE_LOADMORE){
            LogHelper.i(this.getClass(),"onCreateViewHolder viewType = loadMore");
            View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_more,parent,false);
            holder=new ViewHolder(v);
            holder.loadMore=v.findViewById(R.id.more);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int itemViewType=getItemViewType(position);
        if(itemViewType==ITEM_TYPE_IP) {
            if (null != corList) {
                IPCor ipCor = corList.get(position);
                holder.ipCorClick.setTag(ipCor);

                // A null or empty title falls back to the linked IP's name, and to no text when
                // there is no IP. Every path sets the text, so a recycled row never keeps an older
                // title.
                if(!TextUtils.isEmpty(ipCor.getTitle())){
                    holder.ipCorTitle.setText(ipCor.getTitle());
                }else{
                    IP ip=ipCor.getIp();
                    if(ip!=null){
                        holder.ipCorTitle.setText(ip.getIpName());
                    }else{
                        holder.ipCorTitle.setText(null);
                    }
                }

                // When the entry's status is 1 and its IP's status is 2, the IP's causation is
                // shown after a fixed prefix. Otherwise the entry's status description is shown,
                // with its own causation appended after a full-width colon only when that
                // causation is non-empty.
                if(ipCor.getStatus()==1&&ipCor.getIp()!=null&&ipCor.getIp().getStatus()==2){
                    holder.ipCorStatus.setText("IP审核失败："+ipCor.getIp().getCausation());
                }else{
                    String state=ipCor.getStatusDesc();
                    if(!TextUtils.isEmpty(ipCor.getCausation())){
                        state=state+"："+ipCor.getCausation();
                    }
                    holder.ipCorStatus.setText(state);
                }

                // The divider marks the last item row, not the footer: with 20 items it shows at
                // position 19.
                if (position==(corList.size()-1)){
                    holder.ipBtmDiv.setVisibility(View.VISIBLE);
                }else {
                    holder.ipBtmDiv.setVisibility(View.GONE);
                }
            }
        }else if(itemViewType==ITEM_TYPE_LOADMORE){
            // Binding the footer is what requests the next page. It fires only while fewer rows
            // are loaded than total, passing the current count as the start index. For example, 20
            // of 45 loaded gives onLoadMore(20). A rebind before new data arrives calls it again
            // with the same index; addCorIpList keeps one reply per index.
            if(null!=corList&&corList.size()<total){
                holder.loadMore.setVisibility(View.VISIBLE);
                if(iLoadMoreListener!=null){
                    iLoadMoreListener.onLoadMore(corList.size());
                }
            }else{
                // Hidden when no list has arrived or all total rows are loaded; the footer row
                // stays in place but shows nothing.
                holder.loadMore.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        int ipSize=(null==corList)?0:corList.size();
        // Always one more than the item count, for the footer row, so the count is 1 even before
        // any data arrives.
        return ipSize+1;
    }

    /**
     * Serves both view types. Item holders fill the four row fields and leave loadMore null, while
     * footer holders fill only loadMore. onBindViewHolder dispatches on the view type, so each
     * holder touches only its own fields.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        View ipBtmDiv;
        View ipCorClick;
        TextView ipCorTitle;
        TextView ipCorStatus;

        View loadMore;
        ViewHolder(View v) {
            super(v);
        }
    }

    public interface ILoadMoreListener{
        /**
         * 加载更多
         * @param index 当前列表条数，以便知道从第几条开始获取
         */
        void onLoadMore(int index);
    }

}

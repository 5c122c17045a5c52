/*
 * Shows a search box as the first row, followed by a list of IPs, each with a type, a name and an
 * index with its trend. Adapter positions are offset by one: position 0 is always the search row,
 * and position n shows ipList entry n-1. getItemCount, getItemViewType and onBindViewHolder all
 * rely on this offset. Tapping an IP row stores the IP in CDApplication.tempIp. It then opens the
 * login screen when no mobile number is saved in CDSharedPreference, and IPActivity otherwise. The
 * search row hides the keyboard, clears the box and stores the key in CDApplication.tempSearchKey.
 */
package com.lorlenia.ipcenter.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenia.ipcenter.CDApplication;
import com.lorlenia.ipcenter.CDSharedPreference;
import com.lorlenia.ipcenter.R;
import com.lorlenia.ipcenter.http.OnApiListener;
import com.lorlenia.ipcenter.model.IP;
import com.lorlenia.ipcenter.util.LogHelper;
import com.lorlenia.ipcenter.util.ViewUtil;
import com.lorlenia.ipcenter.view.IPActivity;
import com.lorlenia.ipcenter.view.LoginActivity;
import com.lorlenia.ipcenter.view.i.IHotIpView;
import com.lorlenia.ipcenter.widget.SearchInput;

import java.util.ArrayList;

public class OldHotIpAdapter extends RecyclerView.Adapter<OldHotIpAdapter.ViewHolder> {

    /**
     * The two row kinds. getItemViewType returns the search type for position 0 only.
     */
    private static final int ITEM_TYPE_SEARCH = 0;
    private static final int ITEM_TYPE_IP = 1;

    private ArrayList<IP> ipList;

    private Context context;
    private IHotIpView iHotIpView;

    public OldHotIpAdapter(Context context, IHotIpView iHotIpView) {
        this.context = context;
        this.iHotIpView = iHotIpView;
    }

    /**
     * Appends IPs after the existing ones and leaves the search row unaffected. Null input is
     * ignored, and the logged size is the running total.
     */
    public void addIpList(ArrayList<IP> list) {
        if (list != null) {
            if (ipList == null) {
                ipList = new ArrayList<>();
            }
            ipList.addAll(list);
            notifyDataSetChanged();
            LogHelper.i(getClass(), "addipList ipList.size = " + ipList.size());
        }
    }

    private OnApiListener l;

    public void setOnApiListener(OnApiListener l) {
        this.l = l;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the search row.
        return position == 0 ? ITEM_TYPE_SEARCH : ITEM_TYPE_IP;
    }

    @Override
    public long getItemId(int position) {
        // Defers to RecyclerView's default, which reports no stable ids.
        return super.getItemId(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only if viewType matches neither constant, which getItemViewType never
        // returns.
        ViewHolder holder = null;
        if (viewType == ITEM_TYPE_SEARCH) {
            LogHelper.i(OldHotIpAdapter.this.getClass(), "onCreateViewHolder viewType = search");
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cell_search, parent, false);
            holder = new ViewHolder(v);
            holder.searchInput = (SearchInput) v.findViewById(R.id.search_input);

            holder.searchInput.setSearchListener(new SearchInput.ISearchListener() {
                @Override
                public void onSearch(String key, EditText editText) {
                    // Hides the keyboard before clearing the field, using the EditText the widget
                    // passed in.
                    ViewUtil.closeSoftKeyBoard(context, editText);
                    editText.setText(null);

                    // 搜索关键词
                    CDApplication.tempSearchKey = key;

                }
            });

        } else if (viewType == ITEM_TYPE_IP) {
            LogHelper.i(OldHotIpAdapter.this.getClass(), "onCreateViewHolder viewType = ip");
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cell_ip, parent, false);
            holder = new ViewHolder(v);
            holder.ipClick = v.findViewById(R.id.ip_click);
            holder.ipType = (TextView) v.findViewById(R.id.ip_type);
            holder.ipName = (TextView) v.findViewById(R.id.ip_name);
            holder.ipIndex = (TextView) v.findViewById(R.id.ip_index);
            holder.ipTrend = (ImageView) v.findViewById(R.id.ip_trend);
            holder.ipBtmDiv = v.findViewById(R.id.bottom_div);

            holder.ipClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the bound IP. tempIp is set even when the login screen opens
                    // instead of IPActivity.
                    if (v.getTag() != null) {
                        IP ip = (IP) v.getTag();
                        // 热力IP 跳转IP详情
                        CDApplication.tempIp = ip;

                        //判断未登陆
                        if (CDSharedPreference.instance().getString(CDSharedPreference.MOBILE) == null) {
                            // A null MOBILE preference is treated as not logged in. The cast to
                            // Activity for the slide-up transition requires the adapter to have
                            // been built with an Activity context; any other context throws
                            // ClassCastException.
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.anim_activity_bottom_to_top,
                                    R.anim.anim_activity_open_exit);
                        } else {
                            Intent intent = new Intent(context, IPActivity.class);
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
        int viewType = getItemViewType(position);
        if (viewType == ITEM_TYPE_SEARCH) {
            // 搜索项无需绑定数据
        } else if (viewType == ITEM_TYPE_IP) {
            if (ipList != null) {
                // Subtracts one to skip the search row, so position 1 shows ipList.get(0).
                int realPos = position - 1;
                IP ip = ipList.get(realPos);
                holder.ipClick.setTag(ip);
                holder.ipType.setText(ip.getTypeName());
                // The type label is coloured by its name. The index text and trend icon are filled
                // from the current and previous values.
                ViewUtil.colourIpType(holder.ipType, ip.getTypeName());
                holder.ipName.setText(ip.getIpName());
                ViewUtil.IpTrend(holder.ipIndex, holder.ipTrend, ip.getCurrent(), ip.getPrevious());

                // Because of the offset, the last IP sits at position ipList.size(). Three IPs
                // occupy positions 1 to 3, so only position 3 shows the divider.
                if (position == ipList.size()) {
                    holder.ipBtmDiv.setVisibility(View.VISIBLE);
                } else {
                    holder.ipBtmDiv.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        int ipSize = ipList == null ? 0 : ipList.size();
        // One more than the IP count, so the search row is shown even before any IPs arrive.
        return ipSize + 1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        SearchInput searchInput;
        View ipClick;
        TextView ipType;
        TextView ipName;
        TextView ipIndex;
        ImageView ipTrend;
        View ipBtmDiv;

        ViewHolder(View v) {
            super(v);
        }
    }
}

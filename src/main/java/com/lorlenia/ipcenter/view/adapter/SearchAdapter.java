/*
 * A RecyclerView adapter for a search screen: row 0 is always a search input, rows 1 to n show the
 * n IP entries in ipList, and one more button row follows only when n is greater than 0. Typing a
 * search stores the key in CDApplication.tempSearchKey and sends an ApiSearch through
 * CloudDeriveRestClient with the listener from setOnApiListener; new rows arrive through addIpList
 * or clearIpList. Tapping an IP row stores it in CDApplication.tempIp and then either returns its
 * id and name as the Activity result (add-IP mode) or opens a screen, falling back to login when
 * no mobile number is stored. The context is cast to Activity in click handlers, so it must be an
 * Activity.
 */
package com.lorlenia.ipcenter.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenia.ipcenter.CDApplication;
import com.lorlenia.ipcenter.CDSharedPreference;
import com.lorlenia.ipcenter.R;
import com.lorlenia.ipcenter.api.ApiSearch;
import com.lorlenia.ipcenter.http.CloudDeriveRestClient;
import com.lorlenia.ipcenter.http.OnApiListener;
import com.lorlenia.ipcenter.model.IP;
import com.lorlenia.ipcenter.util.LogHelper;
import com.lorlenia.ipcenter.util.ToastHelper;
import com.lorlenia.ipcenter.util.ViewUtil;
import com.lorlenia.ipcenter.view.AddIpActivity;
import com.lorlenia.ipcenter.view.IPActivity;
import com.lorlenia.ipcenter.view.LoginActivity;
import com.lorlenia.ipcenter.widget.SearchInput;

import java.util.ArrayList;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {
    /**
     * View types for the three row kinds; with 3 IPs the positions map to 0 search, 1 to 3 IP, 4
     * add.
     */
    private static final int ITEM_TYPE_SEARCH = 0;
    private static final int ITEM_TYPE_IP = 1;
    private static final int ITEM_TYPE_ADD = 2;
    /**
     * Used both to start activities and, by cast, to finish or set a result, so a non-Activity
     * context fails on click.
     */
    private Context context;
    private ArrayList<IP> ipList;
    /**
     * Read when a search fires, not when the holder is built, so a listener set after the search
     * row exists still receives results.
     */
    private OnApiListener l;
    /**
     * Only changes what a tap on an IP row does; no rows are redrawn when it changes.
     */
    private boolean isAddIpMode;

    public SearchAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole list rather than appending; a null argument is ignored and keeps the old
     * rows, while an empty list leaves only the search row.
     */
    public void addIpList(ArrayList<IP> l) {
        if (l != null) {
            if (ipList == null) ipList = new ArrayList<>();
            ipList.clear();
            ipList.addAll(l);
            notifyDataSetChanged();
            LogHelper.i(getClass(), "addipList ipList.size = " + ipList.size());
        }
    }

    public void setAddIpMode(boolean addIpMode) {
        isAddIpMode = addIpMode;
    }

    /**
     * Leaves only the search row, which also drops the trailing add button because it needs at
     * least one IP.
     */
    public void clearIpList() {
        if (ipList == null) ipList = new ArrayList<>();
        ipList.clear();
        notifyDataSetChanged();
    }

    public void setOnApiListener(OnApiListener listener) {
        this.l = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        SearchInput searchInput;
        View ipClick, ipBtmDiv;
        TextView ipType, ipName, ipIndex;
        ImageView ipTrend;
        Button ipAddBtn;
        ViewHolder(View v) {
            super(v);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int itemViewType;
        if (position == 0) {
            itemViewType = ITEM_TYPE_SEARCH;
        } else {
            int realSize = ipList == null ? 0 : ipList.size();
            boolean isAddType = realSize > 0 && position == realSize + 1;
            itemViewType = isAddType ? ITEM_TYPE_ADD : ITEM_TYPE_IP;
        }
        return itemViewType;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type this adapter never returns.
        SearchAdapter.ViewHolder holder = null;
        View v;
        if (viewType == ITEM_TYPE_SEARCH) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_search, parent, false);
            holder = new ViewHolder(v);
            holder.searchInput = (SearchInput) v.findViewById(R.id.search_input);
            holder.searchInput.setSearchListener(new SearchInput.ISearchListener() {
                @Override
                public void onSearch(String s, EditText editText) {
                    // Stored globally so that rebinding the search row and labelling the add
                    // button reuse the same key.
                    CDApplication.tempSearchKey = s;
                    CloudDeriveRestClient.api(new ApiSearch(s), l);
                }
            });
        } else if (viewType == ITEM_TYPE_IP) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_ip, parent, false);
            holder = new ViewHolder(v);
            holder.ipClick = v.findViewById(R.id.ip_click);
            holder.ipType = (TextView) v.findViewById(R.id.ip_type);
            holder.ipName = (TextView) v.findViewById(R.id.ip_name);
            holder.ipIndex = (TextView) v.findViewById(R.id.ip_index);
            holder.ipTrend = (ImageView) v.findViewById(R.id.ip_trend);
            holder.ipBtmDiv = v.findViewById(R.id.bottom_div);
            // One listener per holder reads the IP from the view tag set in onBindViewHolder, so
            // it always acts on the item currently bound; an untagged view is ignored.
            holder.ipClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null) {
                        final IP ip = (IP) v.getTag();
                        // Set before the mode check, so even an IP rejected in add mode replaces
                        // the previous value.
                        CDApplication.tempIp = ip;
                        if (isAddIpMode) {
                            // In add mode only an IP whose status is exactly 3 can be picked; any
                            // other status shows a toast and keeps the screen open.
                            if(ip.getStatus() != 3){
                                ToastHelper.show(context, "该IP正在审核中或未通过审核");
                            }else {
                                // The chosen IP goes back as ipId and ipName extras with
                                // RESULT_OK, then the hosting Activity finishes.
                                Intent intent = new Intent();
                                intent.putExtra("ipId", ip.getIpId());
                                intent.putExtra("ipName", ip.getIpName());
                                ((Activity) context).setResult(Activity.RESULT_OK, intent);
                                ((Activity)context).finish();
                            }
                        } else {
                            // A null stored mobile number is treated as not logged in, so the
                            // login screen opens with a bottom-to-top animation instead.
                            if (CDSharedPreference.instance().getString(CDSharedPreference.MOBILE) == null) {
                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                                ((Activity) context).overridePendingTransition(R.anim.anim_activity_bottom_to_top, R.anim.anim_activity_open_exit);
                            } else {
                                // No extras are attached to this intent.
                                Intent intent = new Intent(context, IPActivity.class);
                                context.startActivity(intent);
                            }
                        }
                    }
                }
            });
        } else if (viewType == ITEM_TYPE_ADD) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_ip_add_btn, parent, false);
            holder = new ViewHolder(v);
            holder.ipAddBtn = (Button) v.findViewById(R.id.add_ip_btn);
            holder.ipAddBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same login check as an IP row tap, guarding the add-IP screen.
                    if (CDSharedPreference.instance().getString(CDSharedPreference.MOBILE) == null) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.anim_activity_bottom_to_top, R.anim.anim_activity_open_exit);
                    } else {
                        Intent intent = new Intent(context, AddIpActivity.class);
                        context.startActivity(intent);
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
            // Refills the input from the stored key on every bind, so the text survives recycling
            // of the search row.
            holder.searchInput.setText(CDApplication.tempSearchKey);
        } else if (viewType == ITEM_TYPE_IP) {
            if (ipList != null) {
                // Subtracts the search row's slot; position 1 maps to index 0 and position n maps
                // to index n-1.
                int realPos = position - 1;
                IP bean = ipList.get(realPos);
                // The tag is what the click listener set up in onCreateViewHolder reads back.
                holder.ipClick.setTag(bean);
                holder.ipType.setText(bean.getTypeName());
                ViewUtil.colourIpType(holder.ipType, bean.getTypeName());
                holder.ipName.setText(bean.getIpName());
                // Fills the index text and trend image from the current and previous values
                // together.
                ViewUtil.IpTrend(holder.ipIndex, holder.ipTrend, bean.getCurrent(), bean.getPrevious());
            }
        } else if (viewType == ITEM_TYPE_ADD) {
            // The button label quotes the last search key stored by the search row.
            holder.ipAddBtn.setText("添加其他类型的\"" + CDApplication.tempSearchKey + "\"");
        }
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        // Search row plus IPs plus an optional add row: 0 IPs gives 1, 3 IPs gives 5.
        int realSize = ipList == null ? 0 : ipList.size();
        return realSize + 1 + (realSize > 0 ? 1 : 0);
    }


}

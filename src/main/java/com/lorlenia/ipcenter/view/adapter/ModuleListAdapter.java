/*
 * Lists module entries, each with an icon, a title and a subtitle, and opens a destination chosen
 * by the entry's link type when tapped. addList appends entries, and onBindViewHolder fills the
 * row and stores the whole IpModuleList as the tag of the clickable area. The click listener,
 * attached once in onCreateViewHolder, reads that tag back. It passes the entry's link to the next
 * screen through a static field on CDApplication (tempH5Url, tempIp, tempInfo or tempSearchKey)
 * and then starts the matching activity. The row's position is never needed at click time, because
 * the tag carries the data.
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

import com.lorlenia.ipcenter.CDApplication;
import com.lorlenia.ipcenter.R;
import com.lorlenia.ipcenter.model.IP;
import com.lorlenia.ipcenter.model.Info;
import com.lorlenia.ipcenter.model.IpModuleList;
import com.lorlenia.ipcenter.util.LogHelper;
import com.lorlenia.ipcenter.view.ArticleActivity;
import com.lorlenia.ipcenter.view.IPActivity;
import com.lorlenia.ipcenter.view.SearchActivity;
import com.lorlenia.ipcenter.view.WebActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ModuleListAdapter extends RecyclerView.Adapter<ModuleListAdapter.ViewHolder> {

    private Context context;

    public ModuleListAdapter(Context context) {
        this.context = context;
    }

    private ArrayList<IpModuleList> list;

    /**
     * Appends to the existing entries and refreshes the whole list. A null batch is ignored, and
     * the logged count is that of the incoming batch only.
     */
    public void addList(ArrayList<IpModuleList> list) {
        if (list != null) {
            if (this.list == null) {
                this.list = new ArrayList<>();
            }
            this.list.addAll(list);
            notifyDataSetChanged();
            LogHelper.i(getClass(), "addMList IpModuleList.size = " + list.size());
        }
    }

    @Override
    public ModuleListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogHelper.i(ModuleListAdapter.this.getClass(), "onCreateViewHolder viewType = cor");
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_module_list, parent, false);
        ModuleListAdapter.ViewHolder holder = new ModuleListAdapter.ViewHolder(v);
        holder.moduleClick = v.findViewById(R.id.module_list_click);
        holder.moduleImage = (ImageView) v.findViewById(R.id.module_list_image);
        holder.moduleTitle = (TextView) v.findViewById(R.id.module_list_title);
        holder.moduleSubTitle = (TextView) v.findViewById(R.id.module_list_subTitle);
        holder.ipBtmDiv = v.findViewById(R.id.bottom_div);

        holder.moduleClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is set in onBindViewHolder, so a holder that has not been bound yet
                // ignores taps.
                if (v.getTag() != null) {
                    IpModuleList ipModuleList = (IpModuleList) v.getTag();

                    // Any other link type, such as 3, matches none of the branches, and the tap
                    // does nothing.
                    int linkType = ipModuleList.getLinkType();
                    /**
                     * 链接类型：1打开H5 2打开IP主页 4打开资讯详情页 5搜索关键词
                     */
                    if (linkType == 1) {
                        CDApplication.tempH5Url = ipModuleList.getLink();
                        Intent intent = new Intent(context, WebActivity.class);
                        context.startActivity(intent);

                    } else if (linkType == 2) {
                        // For types 2 and 4 only the link string goes into the IP or Info
                        // constructor, so the target activity receives an object built from that
                        // single string.
                        CDApplication.tempIp = new IP(ipModuleList.getLink());
                        Intent intent = new Intent(context, IPActivity.class);
                        context.startActivity(intent);

                    } else if (linkType == 4) {
                        CDApplication.tempInfo = new Info(ipModuleList.getLink());
                        Intent intent = new Intent(context, ArticleActivity.class);
                        context.startActivity(intent);

                    } else if (linkType == 5) {
                        CDApplication.tempSearchKey = ipModuleList.getLink();
                        Intent intent = new Intent(context, SearchActivity.class);
                        context.startActivity(intent);
                    }
                }
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(ModuleListAdapter.ViewHolder holder, int position) {
        if (list != null) {
            IpModuleList ipModuleList = list.get(position);
            holder.moduleClick.setTag(ipModuleList);
            // Title and subtitle are set on every bind, so a recycled row never keeps the previous
            // entry's text.
            holder.moduleTitle.setText(ipModuleList.getTitle());
            holder.moduleSubTitle.setText(ipModuleList.getSubtitle());

            // The icon is loaded only when the entry has one. If the download fails, Picasso shows
            // the grey_default colour instead.
            if (!TextUtils.isEmpty(ipModuleList.getIcon())) {
                Picasso.with(context).load(ipModuleList.getIcon())
                        .error(R.color.grey_default)
                        .into(holder.moduleImage);
            }

            // Only the final entry shows the bottom divider: with five entries, that is position
            // 4. The GONE branch resets reused holders.
            if (position == list.size() - 1) {
                holder.ipBtmDiv.setVisibility(View.VISIBLE);
            } else {
                holder.ipBtmDiv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onViewRecycled(ModuleListAdapter.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View moduleClick;
        ImageView moduleImage;
        TextView moduleTitle;
        TextView moduleSubTitle;
        View ipBtmDiv;

        ViewHolder(View v) {
            super(v);
        }
    }
}

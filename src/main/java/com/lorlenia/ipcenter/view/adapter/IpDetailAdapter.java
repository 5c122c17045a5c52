/*
 * Renders one IP's detail screen as a RecyclerView list. Position 0 is a header with the IP's
 * index, an explanation button and a follow button. Every later position shows one IpData row as
 * text, a chart, a three-entry list or up to three pictures. addIpDataList stores the IpDataList,
 * copies its rows into dataList and drops rows no view type covers, so adapter position p shows
 * dataList index p - 1. getItemViewType picks a layout from each row's category and ictype,
 * onCreateViewHolder inflates it and fills the matching ViewHolder fields, and onBindViewHolder
 * fills them from the row. Taps open other activities through baseTypeTo or baseTypeToOnList,
 * which hand their data over in static CDApplication fields instead of Intent extras.
 */
package com.lorlenia.ipcenter.view.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenia.ipcenter.CDApplication;
import com.lorlenia.ipcenter.Global;
import com.lorlenia.ipcenter.R;
import com.lorlenia.ipcenter.api.ApiFollowIp;
import com.lorlenia.ipcenter.http.CloudDeriveRestClient;
import com.lorlenia.ipcenter.http.OnApiListener;
import com.lorlenia.ipcenter.model.IP;
import com.lorlenia.ipcenter.model.Info;
import com.lorlenia.ipcenter.model.IpData;
import com.lorlenia.ipcenter.model.IpDataList;
import com.lorlenia.ipcenter.model.IpModuleList;
import com.lorlenia.ipcenter.model.IpModuleText;
import com.lorlenia.ipcenter.util.LogHelper;
import com.lorlenia.ipcenter.util.ToastHelper;
import com.lorlenia.ipcenter.util.ViewUtil;
import com.lorlenia.ipcenter.view.ArticleActivity;
import com.lorlenia.ipcenter.view.IPActivity;
import com.lorlenia.ipcenter.view.IpTypeRankActivity;
import com.lorlenia.ipcenter.view.ModuleImageActivity;
import com.lorlenia.ipcenter.view.ModuleListActivity;
import com.lorlenia.ipcenter.view.SearchActivity;
import com.lorlenia.ipcenter.view.WebActivity;
import com.lorlenia.ipcenter.view.i.IIPDetailView;
import com.lorlenia.ipcenter.widget.BarChartView;
import com.lorlenia.ipcenter.widget.HorBarChartView;
import com.lorlenia.ipcenter.widget.LineChartView;
import com.lorlenia.ipcenter.widget.PieChartView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The context must be able to start activities and show AlertDialogs and toasts, since every tap
 * handler below uses it for one of these.
 */
public class IpDetailAdapter extends RecyclerView.Adapter<IpDetailAdapter.ViewHolder>{
    /**
     * Shows dialogs and toasts, loads images through Picasso and starts each target activity;
     * inflation uses the parent's context instead.
     */
    private Context context;
    /**
     * Body rows only, without the header: adapter position p shows dataList.get(p - 1). It is null
     * until the first accepted addIpDataList, which keeps getItemCount at 0.
     */
    private ArrayList<IpData> dataList;
    /**
     * Whole result of the last accepted addIpDataList. The header reads its index, index data and
     * IP from it, and link type 6 reads the IP's type id from it.
     */
    private IpDataList ipDataList;
    /**
     * Receives the outcome of the follow request sent from the header button; null until
     * setOnApiListener is called.
     */
    private OnApiListener apiListener;
    /**
     * Asked to show its follow loading state just before the follow request goes out.
     */
    private IIPDetailView iipDetailView;

    /**
     * View type ids returned by getItemViewType. HEAD also marks rows with an unknown category or
     * ictype, and addIpDataList removes those rows.
     */
    private static final int ITEM_TYPE_HEAD = 0;
    private static final int ITEM_TYPE_TEXT = 1;
    private static final int ITEM_TYPE_LINE_CHART = 2;
    private static final int ITEM_TYPE_BAR_CHART = 3;
    private static final int ITEM_TYPE_HOR_BAR_CHART = 4;
    private static final int ITEM_TYPE_PIE_CHART = 5;
    private static final int ITEM_TYPE_PROPORTION_BAR_CHART = 6;
    private static final int ITEM_TYPE_LIST = 7;
    private static final int ITEM_TYPE_PIC = 8;


    /**
     * Leaves dataList null, so nothing is shown, header included, until addIpDataList gets usable
     * data.
     */
    public IpDetailAdapter(Context context, IIPDetailView iipDetailView){
        this.context = context;
        this.iipDetailView = iipDetailView;
    }

    /**
     * Replaces rather than appends, since the old rows are cleared first. Null input, or input
     * with no row list, is ignored and keeps what is already shown.
     */
    public void addIpDataList(IpDataList ipDataList){
        if(ipDataList == null || ipDataList.getIpDataList() == null) return;
        if(dataList == null) dataList = new ArrayList<>();
        this.ipDataList = ipDataList;
        dataList.clear();
        dataList.addAll(ipDataList.getIpDataList());
        // Rows of a category or ictype that no view shows are left out, so none is shown as a
        // second header.
        for (int i = dataList.size(); i > 0; i--) {
            if (getItemViewType(i) == ITEM_TYPE_HEAD) dataList.remove(i - 1);
        }

        // Redraws every position, since rows may have been added, removed or replaced all at once.
        notifyDataSetChanged();
        LogHelper.i(getClass(), "addIpDataList dataList.size = " + dataList.size());
    }

    /**
     * Changes the follow flag on the stored IP so the header button text flips on the next bind.
     * Does nothing before the first accepted addIpDataList.
     */
    public void refreshFollow(boolean isFollow){
        if(ipDataList != null){
            ipDataList.getIp().setFollow(isFollow);
            notifyDataSetChanged();
        }
    }

    /**
     * Must be set before the header's follow button is tapped, because the tap passes this
     * listener to the request.
     */
    public void setOnApiListener(OnApiListener apiListener){
        this.apiListener = apiListener;
    }

    @Override
    public int getItemViewType(int position) {
        // position 0 is the header; data items follow it
        if(position == 0) return ITEM_TYPE_HEAD;
        // Position p reads dataList.get(p - 1), so dataList must hold at least p entries; this
        // holds for every position below getItemCount.
        if(dataList != null && dataList.size() > 0) {
            switch (dataList.get(position - 1).getCategory()) {
                case 1:
                    return ITEM_TYPE_TEXT;
                case 2:
                    // Each ictype branch returns, so case 2 never falls into case 3. Both ictype 2
                    // and ictype 4 map to the pie layout, and any other ictype gives HEAD.
                    int icType = dataList.get(position - 1).getIctype();
                    if (icType == 1) {
                        return ITEM_TYPE_LINE_CHART;
                    } else if (icType == 2) {
                        return ITEM_TYPE_PIE_CHART;
                    } else if (icType == 3) {
                        return ITEM_TYPE_HOR_BAR_CHART;
                    } else if (icType == 4) {
                        return ITEM_TYPE_PIE_CHART;
                    } else if (icType == 5) {
                        return ITEM_TYPE_BAR_CHART;
                    }else return ITEM_TYPE_HEAD;
                case 3:
                    return ITEM_TYPE_LIST;
                case 4:
                    return ITEM_TYPE_PIC;
            }
        }
        // Any other category or ictype falls back to ITEM_TYPE_HEAD; addIpDataList leaves such rows out.
        return ITEM_TYPE_HEAD;
    }

    /**
     * Keeps RecyclerView's default id, so items have no stable ids.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each branch inflates its type's layout and fills only the ViewHolder fields that layout
        // has; the fields of other types stay null in that holder.
        ViewHolder holder = null;
        View v;
        if(viewType == ITEM_TYPE_HEAD){
            LogHelper.i(getClass(), "onCreateViewHolder viewType = head");
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cell_ip_head, parent, false);
            holder = new ViewHolder(v);
            holder.ipWhy = v.findViewById(R.id.ip_why);
            holder.headIndex = (TextView) v.findViewById(R.id.ip_index);
            holder.headFollowBtn = (Button) v.findViewById(R.id.ip_follow_btn);

            // Set once per holder and reads the tag at tap time, so a bind only has to change
            // tags; until a bind replaces it, a tap shows the tag as a toast.
            holder.ipWhy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(v.getTag() != null) {
                        String why = (String)v.getTag();
                        ToastHelper.show(context,why);
                    }
                }
            });
            // The IP id comes from the tag set in onBindViewHolder, so before any bind the tap
            // does nothing. The loading state is shown first, then the request goes out with
            // apiListener as its callback.
            holder.headFollowBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(v.getTag() != null){
                        String ipId = (String)v.getTag();
                        iipDetailView.showFollowLoading();
                        CloudDeriveRestClient.api(new ApiFollowIp(ipId), apiListener);
                    }
                }
            });
            // A long press shows the index data stored under the key_ip_data tag, kept apart from
            // the plain tag that the tap reads.
            holder.ipWhy.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(v.getTag(R.string.key_ip_data) != null) {
                        String ipData = (String)v.getTag(R.string.key_ip_data);
                        new AlertDialog.Builder(context)
                                .setTitle("云衍指数")
                                .setMessage(ipData)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).show();
                    }
                    // Consumed, so the tap listener does not open a second dialog.
                    return true;
                }
            });
        }else if(viewType == ITEM_TYPE_TEXT){
            // Only text rows keep ipText, and setTitleView relies on that when it wires ipText for
            // category 1 alone.
            LogHelper.i(getClass(), "onCreateViewHolder viewType = text");
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cell_ip_text, parent, false);
            holder = new ViewHolder(v);
            holder.ipTitleClick = v.findViewById(R.id.ip_title_click);
            holder.ipLinkArrow = v.findViewById(R.id.ip_link_arrow);
            holder.ipWhy = v.findViewById(R.id.ip_why);
            holder.ipTitle = (TextView) v.findViewById(R.id.ip_title);
            holder.ipSubTitle = (TextView) v.findViewById(R.id.ip_sub_title);
            holder.ipText = (TextView) v.findViewById(R.id.ip_text);
            holder.ipBtmDiv = v.findViewById(R.id.bottom_div);
        } else if(viewType == ITEM_TYPE_LINE_CHART){
            LogHelper.i(getClass(), "onCreateViewHolder viewType = lineChart");
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cell_ip_line_chart, parent, false);
            holder = new ViewHolder(v);
            holder.ipTitleClick = v.findViewById(R.id.ip_title_click);
            holder.ipLinkArrow = v.findViewById(R.id.ip_link_arrow);
            // The chart layouts share the title, arrow, why and divider lookups and differ only in
            // which chart view is filled.
            holder.lineChartView = (LineChartView) v.findViewById(R.id.line_chart);
            holder.ipWhy = v.findViewById(R.id.ip_why);
            holder.ipTitle = (TextView) v.findViewById(R.id.ip_title);
            holder.ipSubTitle = (TextView) v.findViewById(R.id.ip_sub_title);
            holder.ipBtmDiv = v.findViewById(R.id.bottom_div);
        }else if(viewType == ITEM_TYPE_BAR_CHART){
            LogHelper.i(getClass(), "onCreateViewHolder viewType = barChart");
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cell_ip_bar_chart, parent, false);
            holder = new ViewHolder(v);
            holder.ipTitleClick = v.findViewById(R.id.ip_title_click);
            holder.ipLinkArrow = v.findViewById(R.id.ip_link_arrow);
            holder.barChartView = (BarChartView) v.findViewById(R.id.bar_chart);
            holder.ipWhy = v.findViewById(R.id.ip_why);
            holder.ipTitle = (TextView) v.findViewById(R.id.ip_title);
            holder.ipSubTitle = (TextView) v.findViewById(R.id.ip_sub_title);
            holder.ipBtmDiv = v.findViewById(R.id.bottom_div);
        }else if(viewType == ITEM_TYPE_HOR_BAR_CHART){
            LogHelper.i(getClass(), "onCreateViewHolder viewType = horBarChart");
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cell_ip_hor_bar_chart, parent, false);
            holder = new ViewHolder(v);
            holder.ipTitleClick = v.findViewById(R.id.ip_title_click);
            holder.ipLinkArrow = v.findViewById(R.id.ip_link_arrow);
            holder.horBarChartView = (HorBarChartView) v.findViewById(R.id.hor_bar_chart);
            holder.ipWhy = v.findViewById(R.id.ip_why);
            holder.ipTitle = (TextView) v.findViewById(R.id.ip_title);
            holder.ipSubTitle = (TextView) v.findViewById(R.id.ip_sub_title);
            holder.ipBtmDiv = v.findViewById(R.id.bottom_div);
        }else if(viewType == ITEM_TYPE_PIE_CHART || viewType == ITEM_TYPE_PROPORTION_BAR_CHART){
            // One pie layout serves both the pie type and the proportion bar type.
            LogHelper.i(getClass(), "onCreateViewHolder viewType = pieChart");
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cell_ip_pie_chart, parent, false);
            holder = new ViewHolder(v);
            holder.ipTitleClick = v.findViewById(R.id.ip_title_click);
            holder.ipLinkArrow = v.findViewById(R.id.ip_link_arrow);
            holder.pieChartView = (PieChartView) v.findViewById(R.id.pie_chart);
            holder.ipWhy = v.findViewById(R.id.ip_why);
            holder.ipTitle = (TextView) v.findViewById(R.id.ip_title);
            holder.ipSubTitle = (TextView) v.findViewById(R.id.ip_sub_title);
            holder.ipBtmDiv = v.findViewById(R.id.bottom_div);
        }else if(viewType == ITEM_TYPE_LIST){
            LogHelper.i(getClass(), "onCreateViewHolder viewType = list");
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cell_ip_list, parent, false);
            holder = new ViewHolder(v);
            holder.ipTitleClick = v.findViewById(R.id.ip_title_click);
            holder.ipLinkArrow = v.findViewById(R.id.ip_link_arrow);
            holder.horBarChartView = (HorBarChartView) v.findViewById(R.id.hor_bar_chart);
            holder.ipWhy = v.findViewById(R.id.ip_why);
            holder.ipTitle = (TextView) v.findViewById(R.id.ip_title);
            holder.ipSubTitle = (TextView) v.findViewById(R.id.ip_sub_title);

            // Three fixed entry slots; onBindViewHolder fills them from the first three module
            // list items and hides the slots it has no item for.
            holder.ipList1View = v.findViewById(R.id.ip_list_1_click);
            holder.ipList1Image = (ImageView) v.findViewById(R.id.ip_list_1_img);
            holder.ipList1Title = (TextView) v.findViewById(R.id.ip_list_1_title);
            holder.ipList1SubTitle = (TextView) v.findViewById(R.id.ip_list_1_subTitle);

            holder.ipList2View = v.findViewById(R.id.ip_list_2_click);
            holder.ipList2Image = (ImageView) v.findViewById(R.id.ip_list_2_img);
            holder.ipList2Title = (TextView) v.findViewById(R.id.ip_list_2_title);
            holder.ipList2SubTitle = (TextView) v.findViewById(R.id.ip_list_2_subTitle);

            holder.ipList3View = v.findViewById(R.id.ip_list_3_click);
            holder.ipList3Image = (ImageView) v.findViewById(R.id.ip_list_3_img);
            holder.ipList3Title = (TextView) v.findViewById(R.id.ip_list_3_title);
            holder.ipList3SubTitle = (TextView) v.findViewById(R.id.ip_list_3_subTitle);

            holder.ipBtmDiv = v.findViewById(R.id.bottom_div);
        }else if(viewType == ITEM_TYPE_PIC){
            LogHelper.i(getClass(), "onCreateViewHolder viewType = pic");
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cell_ip_pic, parent, false);
            holder = new ViewHolder(v);
            holder.ipTitleClick = v.findViewById(R.id.ip_title_click);
            holder.ipLinkArrow = v.findViewById(R.id.ip_link_arrow);
            holder.horBarChartView = (HorBarChartView) v.findViewById(R.id.hor_bar_chart);
            holder.ipWhy = v.findViewById(R.id.ip_why);
            holder.ipTitle = (TextView) v.findViewById(R.id.ip_title);
            holder.ipSubTitle = (TextView) v.findViewById(R.id.ip_sub_title);

            // Three fixed picture slots, which onBindViewHolder sizes and fills.
            holder.ipImage1 = (ImageView) v.findViewById(R.id.ip_pic_1);
            holder.ipImage2 = (ImageView) v.findViewById(R.id.ip_pic_2);
            holder.ipImage3 = (ImageView) v.findViewById(R.id.ip_pic_3);

            holder.ipBtmDiv = v.findViewById(R.id.bottom_div);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The same type that chose the holder decides which fields are bound, so each branch only
        // touches fields its layout filled.
        int viewType = getItemViewType(position);
        if(viewType == ITEM_TYPE_HEAD){
            if(ipDataList != null){
                // The IP id rides on the button's tag for the follow tap listener set in
                // onCreateViewHolder.
                holder.headFollowBtn.setTag(ipDataList.getIp().getIpId());
                holder.headIndex.setText(ViewUtil.index3DecimalPoint(ipDataList.getIndex()));
                // The plain tag holds the explanation text for the tap dialog, and the key_ip_data
                // tag holds the index data for the long-press dialog, both on the same view.
                holder.ipWhy.setTag(context.getString(R.string.index_why));
                holder.ipWhy.setTag(R.string.key_ip_data, ipDataList.getIpIndexData());
                // Replaces the toast listener set in onCreateViewHolder, so from now on a tap
                // shows the explanation in a dialog.
                holder.ipWhy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String tip = (String) v.getTag();
                        new AlertDialog.Builder(context)
                                .setTitle("云衍指数")
                                .setMessage(tip)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).show();
                    }
                });
                // The text follows the stored flag, so refreshFollow only needs to change the flag
                // and redraw: the followed label when true, the follow label otherwise.
                boolean isFollow = ipDataList.getIp().isFollow();
                if(isFollow){
                    holder.headFollowBtn.setText("已关注");
                }else{
                    holder.headFollowBtn.setText("关注");
                }
            }
        }else if(viewType == ITEM_TYPE_TEXT){
            if(dataList != null){
                // setTitleView runs first and, when the row has a link, also makes ipText
                // tappable.
                IpData ipData = dataList.get(position - 1);
                setTitleView(ipData, holder);
                IpModuleText ipModuleText = ipData.getIpModuleText();
                if(ipModuleText != null){
                    holder.ipText.setText(ipModuleText.getTxt());
                    // Only left, center and right are recognised, and they are compared
                    // case-sensitively; null or any other value leaves the gravity as it was.
                    if(ipModuleText.getAlign() != null) {
                        if (ipModuleText.getAlign().equals("left")) {
                            holder.ipText.setGravity(Gravity.LEFT);
                        } else if (ipModuleText.getAlign().equals("center")) {
                            holder.ipText.setGravity(Gravity.CENTER);
                        } else if (ipModuleText.getAlign().equals("right")) {
                            holder.ipText.setGravity(Gravity.RIGHT);
                        }
                    }
                    // A missing or unreadable colour gives the layout's colour, not the one a
                    // recycled holder had.
                    holder.ipText.setTextColor(context.getResources().getColor(R.color.black_article));
                    if(ipModuleText.getColor() != null){
                        try {
                            // parseColor takes forms such as #RRGGBB or #AARRGGBB and throws
                            // IllegalArgumentException for anything it cannot read.
                            holder.ipText.setTextColor(Color.parseColor(ipModuleText.getColor()));
                        } catch (IllegalArgumentException e) {
                            // the layout's colour stays
                        }
                    }
                }
            }
        }else if(viewType == ITEM_TYPE_LINE_CHART){
            if(dataList != null){
                IpData ipData = dataList.get(position - 1);
                // The chart view gets the row's value list directly, then setTitleView fills the
                // shared title area.
                holder.lineChartView.setData(ipData.getDataList());
                setTitleView(ipData, holder);
            }
        }else if(viewType == ITEM_TYPE_BAR_CHART){
            if(dataList != null){
                IpData ipData = dataList.get(position - 1);
                holder.barChartView.setData(ipData.getDataList());
                setTitleView(ipData, holder);
            }
        }else if(viewType == ITEM_TYPE_HOR_BAR_CHART){
            if(dataList != null){
                IpData ipData = dataList.get(position - 1);
                // The row's percent flag is handed over together with its values.
                holder.horBarChartView.setPercent(ipData.isPercent());
                holder.horBarChartView.setData(ipData.getDataList());
                setTitleView(ipData, holder);
            }
        }else if(viewType == ITEM_TYPE_PIE_CHART || viewType == ITEM_TYPE_PROPORTION_BAR_CHART){
            if(dataList != null){
                IpData ipData = dataList.get(position - 1);
                // Pie rows use the same percent flag and value list as the horizontal bars.
                holder.pieChartView.setPercent(ipData.isPercent());
                holder.pieChartView.setData(ipData.getDataList());
                setTitleView(ipData, holder);
            }
        }else if(viewType == ITEM_TYPE_LIST){
            if(dataList != null){
                IpData ipData = dataList.get(position - 1);
                setTitleView(ipData, holder);
                // Only the first three items are shown. A slot is visible only when the list has
                // an item at its index, so a two-item list hides slot three.
                ArrayList<IpModuleList> moduleLists = ipData.getIpModuleLists();
                if(moduleLists != null){
                    if(moduleLists.size() > 0){
                        holder.ipList1View.setVisibility(View.VISIBLE);
                        holder.ipList1Title.setText(moduleLists.get(0).getTitle());
                        holder.ipList1SubTitle.setText(moduleLists.get(0).getSubtitle());
                        // An empty icon hides the image, and a failed load shows grey_default
                        // instead.
                        if(!TextUtils.isEmpty(moduleLists.get(0).getIcon())) {
                            holder.ipList1Image.setVisibility(View.VISIBLE);
                            Picasso.with(context).load(moduleLists.get(0).getIcon())
                                    .error(R.color.grey_default)
                                    .into(holder.ipList1Image);
                        }else{
                            holder.ipList1Image.setVisibility(View.GONE);
                        }
                        // The item itself rides on the tag, so the listener, set again on every
                        // bind, routes whichever item the slot shows at tap time.
                        holder.ipList1View.setTag(moduleLists.get(0));
                        holder.ipList1View.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(v.getTag() != null){
                                    IpModuleList ipModuleList = (IpModuleList) v.getTag();
                                    // List items carry only a link type and a link, so they go
                                    // through baseTypeToOnList rather than baseTypeTo.
                                    baseTypeToOnList(ipModuleList.getLinkType(), ipModuleList.getLink());

                                }
                            }
                        });
                    }else{
                        holder.ipList1View.setVisibility(View.GONE);
                    }
                    // The second and third slots repeat the first slot's steps for index 1 and
                    // index 2.
                    if(moduleLists.size() > 1){
                        holder.ipList2View.setVisibility(View.VISIBLE);
                        holder.ipList2Title.setText(moduleLists.get(1).getTitle());
                        holder.ipList2SubTitle.setText(moduleLists.get(1).getSubtitle());
                        if(!TextUtils.isEmpty(moduleLists.get(1).getIcon())) {
                            holder.ipList2Image.setVisibility(View.VISIBLE);
                            Picasso.with(context).load(moduleLists.get(1).getIcon())
                                    .error(R.color.grey_default)
                                    .into(holder.ipList2Image);
                        }else{
                            holder.ipList2Image.setVisibility(View.GONE);
                        }
                        holder.ipList2View.setTag(moduleLists.get(1));
                        holder.ipList2View.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(v.getTag() != null){
                                    IpModuleList ipModuleList = (IpModuleList) v.getTag();
                                    baseTypeToOnList(ipModuleList.getLinkType(), ipModuleList.getLink());

                                }
                            }
                        });
                    }else{
                        holder.ipList2View.setVisibility(View.GONE);
                    }
                    if(moduleLists.size() > 2){
                        holder.ipList3View.setVisibility(View.VISIBLE);
                        holder.ipList3Title.setText(moduleLists.get(2).getTitle());
                        holder.ipList3SubTitle.setText(moduleLists.get(2).getSubtitle());
                        if(!TextUtils.isEmpty(moduleLists.get(2).getIcon())) {
                            holder.ipList3Image.setVisibility(View.VISIBLE);
                            Picasso.with(context).load(moduleLists.get(2).getIcon())
                                    .error(R.color.grey_default)
                                    .into(holder.ipList3Image);
                        }else{
                            holder.ipList3Image.setVisibility(View.GONE);
                        }
                        holder.ipList3View.setTag(moduleLists.get(2));
                        holder.ipList3View.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(v.getTag() != null){
                                    IpModuleList ipModuleList = (IpModuleList) v.getTag();
                                    baseTypeToOnList(ipModuleList.getLinkType(), ipModuleList.getLink());

                                }
                            }
                        });
                    }else{
                        holder.ipList3View.setVisibility(View.GONE);
                    }
                }else{
                    // A missing module list hides every slot.
                    holder.ipList1View.setVisibility(View.GONE);
                    holder.ipList2View.setVisibility(View.GONE);
                    holder.ipList3View.setVisibility(View.GONE);
                }
            }
        }else if(viewType == ITEM_TYPE_PIC){
            if(dataList != null){
                IpData ipData = dataList.get(position - 1);
                setTitleView(ipData, holder);
                // Each of up to three pictures is shown only when its index exists and its URL is
                // not empty.
                ArrayList<String> picList = ipData.getPicList();
                if(picList != null){
                    if(picList.size() > 0 && !TextUtils.isEmpty(picList.get(0))){
                        holder.ipImage1.setVisibility(View.VISIBLE);
                        // The square side is a third of the window width after subtracting 40
                        // times density. With windowsWidth 1080 and density 3, the side is (1080 -
                        // 120) / 3 = 320.
                        int wh = (int) ((Global.windowsWidth - 40 * Global.density) / 3);
                        ViewUtil.reSizeRelativeLayout(holder.ipImage1, wh, wh);
                        Picasso.with(context).load(picList.get(0))
                                .error(R.color.grey_default)
                                .into(holder.ipImage1);
                        holder.ipImage1.setTag(picList.get(0));
                        holder.ipImage1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The tapped picture's URL reaches WebActivity through the static
                                // CDApplication.tempH5Url; the Intent itself carries no extras.
                                CDApplication.tempH5Url = (String)v.getTag();
                                Intent intent = new Intent(context, WebActivity.class);
                                context.startActivity(intent);
                            }
                        });
                    }else{
                        holder.ipImage1.setVisibility(View.GONE);
                    }
                    if(picList.size() > 1 && !TextUtils.isEmpty(picList.get(1))){
                        holder.ipImage2.setVisibility(View.VISIBLE);
                        int wh = (int) ((Global.windowsWidth - 40 * Global.density) / 3);
                        ViewUtil.reSizeRelativeLayout(holder.ipImage2, wh, wh);
                        Picasso.with(context).load(picList.get(1))
                                .error(R.color.grey_default)
                                .into(holder.ipImage2);
                        holder.ipImage2.setTag(picList.get(1));
                        holder.ipImage2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CDApplication.tempH5Url = (String)v.getTag();
                                Intent intent = new Intent(context, WebActivity.class);
                                context.startActivity(intent);
                            }
                        });
                    }else{
                        holder.ipImage2.setVisibility(View.GONE);
                    }
                    if(picList.size() > 2 && !TextUtils.isEmpty(picList.get(2))){
                        holder.ipImage3.setVisibility(View.VISIBLE);
                        int wh = (int) ((Global.windowsWidth - 40 * Global.density) / 3);
                        ViewUtil.reSizeRelativeLayout(holder.ipImage3, wh, wh);
                        Picasso.with(context).load(picList.get(2))
                                .error(R.color.grey_default)
                                .into(holder.ipImage3);
                        holder.ipImage3.setTag(picList.get(2));
                        holder.ipImage3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CDApplication.tempH5Url = (String)v.getTag();
                                Intent intent = new Intent(context, WebActivity.class);
                                context.startActivity(intent);
                            }
                        });
                    }else{
                        holder.ipImage3.setVisibility(View.GONE);
                    }
                }else{
                    // A null picture list hides all three slots.
                    holder.ipImage1.setVisibility(View.GONE);
                    holder.ipImage2.setVisibility(View.GONE);
                    holder.ipImage3.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Fills the title area that every body type shares: why button, title, subtitle, link arrow
     * and tap targets. It is never called for the header, whose holder lacks these fields.
     */
    private void setTitleView(IpData ipData, ViewHolder holder){
        // Empty tips hide the why button. Otherwise the tips ride on its tag and a tap shows them
        // in a dialog titled with the app name.
        if(TextUtils.isEmpty(ipData.getTips())){
            holder.ipWhy.setVisibility(View.GONE);
        }else {
            holder.ipWhy.setVisibility(View.VISIBLE);
            holder.ipWhy.setTag(ipData.getTips());
            holder.ipWhy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tip = (String) v.getTag();
                    new AlertDialog.Builder(context)
                            .setTitle(R.string.app_name)
                            .setMessage(tip)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show();
                }
            });
        }
        holder.ipTitle.setText(ipData.getTitle());
        if(TextUtils.isEmpty(ipData.getSubTitle())){
            holder.ipSubTitle.setVisibility(View.GONE);
        }else{
            holder.ipSubTitle.setVisibility(View.VISIBLE);
            holder.ipSubTitle.setText(ipData.getSubTitle());
        }
        // A link type of 0 or below means the row links nowhere.
        if(ipData.getLinkType() > 0){
            holder.ipLinkArrow.setVisibility(View.VISIBLE);

            // text and graph modules hide the arrow for module links
            if(ipData.getLinkType() == 3) {
                // baseTypeTo opens an activity for link type 3 only when the category is 3 or 4,
                // so these rows have no visible target to point at.
                if(ipData.getCategory() == 1
                        || ipData.getCategory() == 2){
                    holder.ipLinkArrow.setVisibility(View.GONE);
                }
            }

            // The row rides on the tag, so a tap routes whichever row the holder shows at that
            // moment.
            holder.ipTitleClick.setTag(ipData);
            holder.ipTitleClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(v.getTag() != null){
                        IpData ipData = (IpData)v.getTag();
                        baseTypeTo(ipData);
                    }
                }
            });
            // Only text rows have ipText, so only category 1 makes the body text tappable as well.
            if(ipData.getCategory() == 1) {
                holder.ipText.setTag(ipData);
                holder.ipText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() != null) {
                            IpData ipData = (IpData) v.getTag();
                            baseTypeTo(ipData);
                        }
                    }
                });
            }
        }else{
            holder.ipLinkArrow.setVisibility(View.GONE);
            // A recycled holder forgets the link of the row it showed before.
            holder.ipTitleClick.setTag(null);
            // Listeners from an earlier bind stay attached, but their null-tag checks turn taps
            // into no-ops; ipText exists only for category 1.
            if(ipData.getCategory() == 1) {
                holder.ipText.setTag(null);
            }
        }

        // The tap area is hidden only when both the title and the subtitle are empty.
        if(TextUtils.isEmpty(ipData.getTitle())
                && TextUtils.isEmpty(ipData.getSubTitle())){
            holder.ipTitleClick.setVisibility(View.GONE);
        }else{
            holder.ipTitleClick.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the target named by the row's link type and sets the matching static CDApplication
     * field before startActivity; the Intents carry no extras. Link types outside 1 to 6 do
     * nothing.
     */
    private void baseTypeTo(IpData ipData){
        if(ipData.getLinkType() == 1){
            CDApplication.tempH5Url = ipData.getLink();
            Intent intent = new Intent(context, WebActivity.class);
            context.startActivity(intent);
        }else if(ipData.getLinkType() == 2){
            // Type 2 wraps the link in a new IP for IPActivity.
            CDApplication.tempIp = new IP(ipData.getLink());
            Intent intent = new Intent(context, IPActivity.class);
            context.startActivity(intent);
        }else if(ipData.getLinkType() == 3){
            // Type 3 hands over the whole row. Only categories 3 and 4 have a target, and other
            // categories just store the row.
            CDApplication.tempIpData = ipData;
            if(ipData.getCategory() == 3) {
                Intent intent = new Intent(context, ModuleListActivity.class);
                context.startActivity(intent);
            }else if(ipData.getCategory() == 4){
                Intent intent = new Intent(context, ModuleImageActivity.class);
                context.startActivity(intent);
            }
        }else if(ipData.getLinkType() == 4){
            CDApplication.tempInfo = new Info(ipData.getLink());
            Intent intent = new Intent(context, ArticleActivity.class);
            context.startActivity(intent);
        }else if(ipData.getLinkType() == 5){
            CDApplication.tempSearchKey = ipData.getLink();
            Intent intent = new Intent(context, SearchActivity.class);
            context.startActivity(intent);
        }else if(ipData.getLinkType() == 6){
            // Type 6 ignores the row's link and uses the type id of the IP shown in the header.
            CDApplication.tempIpTypeId = ipDataList.getIp().getTypeId();
            Intent intent = new Intent(context, IpTypeRankActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * Same routing as baseTypeTo, for list entries that have no IpData. Link type 3 has no branch
     * here, so such entries do nothing when tapped.
     */
    private void baseTypeToOnList(int linkType,String link){
        if(linkType == 1){
            CDApplication.tempH5Url = link;
            Intent intent = new Intent(context, WebActivity.class);
            context.startActivity(intent);
        }else if(linkType == 2){
            CDApplication.tempIp = new IP(link);
            Intent intent = new Intent(context, IPActivity.class);
            context.startActivity(intent);
        }else if(linkType == 4){
            CDApplication.tempInfo = new Info(link);
            Intent intent = new Intent(context, ArticleActivity.class);
            context.startActivity(intent);
        }else if(linkType == 5){
            CDApplication.tempSearchKey = link;
            Intent intent = new Intent(context, SearchActivity.class);
            context.startActivity(intent);
        } else if(linkType == 6){
            // This also takes the header IP's type id, not the entry's link.
            CDApplication.tempIpTypeId = ipDataList.getIp().getTypeId();
            Intent intent = new Intent(context, IpTypeRankActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
    }


    @Override
    public int getItemCount() {
        // Adds one position for the header. Before the first accepted addIpDataList it is zero,
        // header included.
        return (dataList == null) ? 0 : dataList.size() + 1;
    }

    /**
     * One holder class for all types; each instance has only the fields its layout provided filled
     * in, as onCreateViewHolder sets them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        //======= head ======
        TextView headIndex;
        /**
         * Its tag holds the IP id for the follow request, and its text shows the follow state.
         */
        Button headFollowBtn;

        /**
         * ipTitleClick is the tap area and ipLinkArrow the arrow hint. ipWhy opens the tips on
         * body rows and the index explanation on the header.
         */
        View ipTitleClick;
        View ipLinkArrow;
        View ipWhy;
        TextView ipTitle;
        TextView ipSubTitle;

        /**
         * Filled only for the text type.
         */
        TextView ipText;

        LineChartView lineChartView;

        BarChartView barChartView;

        HorBarChartView horBarChartView;

        PieChartView pieChartView;

        /**
         * Three fixed slots used only by the list type; each click view's tag holds the
         * IpModuleList it shows.
         */
        View ipList1View;
        ImageView ipList1Image;
        TextView ipList1Title;
        TextView ipList1SubTitle;

        View ipList2View;
        ImageView ipList2Image;
        TextView ipList2Title;
        TextView ipList2SubTitle;

        View ipList3View;
        ImageView ipList3Image;
        TextView ipList3Title;
        TextView ipList3SubTitle;

        /**
         * Picture slots used only by the pic type; each tag holds its picture URL.
         */
        ImageView ipImage1;
        ImageView ipImage2;
        ImageView ipImage3;

        View ipBtmDiv;
        ViewHolder(View v){
            super(v);
        }

    }
}

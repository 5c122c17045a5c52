/*
 * Shows a list of Cooperation entries in a RecyclerView, each row with an icon loaded by Picasso,
 * a title, a content line, and a bottom divider shown on the last row only. Rows come in through
 * addCorList, which only appends. A tap stores the row's Cooperation in
 * CDApplication.tempCooperation. It then checks the stored mobile number and status in
 * CDSharedPreference and opens LoginActivity, a dialog leading to CertifyActivity, or
 * ApplyCorActivity. The context passed in must be an Activity, because the login path casts it to
 * one.
 */
package com.lorlenia.ipcenter.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenia.ipcenter.CDApplication;
import com.lorlenia.ipcenter.CDSharedPreference;
import com.lorlenia.ipcenter.R;
import com.lorlenia.ipcenter.http.OnApiListener;
import com.lorlenia.ipcenter.model.Cooperation;
import com.lorlenia.ipcenter.util.LogHelper;
import com.lorlenia.ipcenter.view.ApplyCorActivity;
import com.lorlenia.ipcenter.view.CertifyActivity;
import com.lorlenia.ipcenter.view.LoginActivity;
import com.lorlenia.ipcenter.view.i.ICorView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CorAdapter  extends RecyclerView.Adapter<CorAdapter.ViewHolder> {

    private Context context;
    private OnApiListener listener;
    private ICorView iCorView;
    /**
     * Stays null until the first non-null addCorList call; getItemCount and onBindViewHolder treat
     * null as an empty list.
     */
    private ArrayList<Cooperation> corList;

    public CorAdapter(Context context, ICorView iCorView){
        this.context=context;
        this.iCorView=iCorView;
    }

    /**
     * Appends to the rows already held and never clears them, so calling twice with 3 and then 2
     * entries gives 5 rows. A null argument changes nothing and triggers no refresh.
     * notifyDataSetChanged rebinds every row, which also moves the bottom divider to the new last
     * row.
     */
    public void addCorList(ArrayList<Cooperation> corList){
        if (null!=corList){
            if(this.corList==null){
                this.corList=new ArrayList<>();
            }
            this.corList.addAll(corList);
            notifyDataSetChanged();
            LogHelper.i(this.getClass(),"addCorList corList.size = "+this.corList.size());
        }
    }

    public void setOnApiListener(OnApiListener listener){
        this.listener=listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder=null;
        LogHelper.i(this.getClass(),"onCreateViewHolder viewType = cor");

        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_cor,parent,false);
        holder=new ViewHolder(v);
        holder.corClick=v.findViewById(R.id.cor_click);

        holder.corIcon= (ImageView) v.findViewById(R.id.cor_icon);

        holder.corTitle= (TextView) v.findViewById(R.id.cor_title);
        holder.corContent= (TextView) v.findViewById(R.id.cor_content);

        holder.ipBtmDiv=v.findViewById(R.id.bottom_div);


        // The listener is attached once per holder, when the holder is created. The Cooperation to
        // act on is read from the view's tag at tap time, and onBindViewHolder sets that tag on
        // every bind, so a recycled holder acts on the row it currently shows. A view without a
        // tag is ignored.
        holder.corClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getTag()!=null){
                    // Stored before the login check, so the chosen entry is available to whichever
                    // screen opens next.
                    CDApplication.tempCooperation= (Cooperation) v.getTag();
                    // A null stored mobile number sends the user to the login screen with a
                    // bottom-to-top animation; the cast below requires context to be an Activity.
                    if(CDSharedPreference.instance().getString(CDSharedPreference.MOBILE)==null){
                        Intent intent=new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        ((Activity)context).overridePendingTransition(
                                R.anim.anim_activity_bottom_to_top,  R.anim.anim_activity_open_exit);
                    }else{
                        int cerStatus = CDSharedPreference.instance().getInt(CDSharedPreference.STATUS);
                        // A status of 1 or 3 shows a dialog instead of the apply screen. Only its
                        // positive button goes on, to CertifyActivity, while the negative button
                        // only closes the dialog. Any other status opens ApplyCorActivity
                        // directly.
                        if(cerStatus==1||cerStatus==3) {
                            new AlertDialog.Builder(context)
                                    .setTitle(R.string.app_name)
                                    .setMessage("为保证交易双方的安全性，您需要先提交身份认证")
                                    .setPositiveButton("去认证", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(context, CertifyActivity.class);
                                            context.startActivity(intent);
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show();
                        }else{
                            Intent intent = new Intent(context, ApplyCorActivity.class);
                            context.startActivity(intent);
                        }
                    }
                }
            }
        });


        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if(null!=corList){
            Cooperation cooperation=corList.get(position);
            // The click listener reads this tag, so it must be set on every bind.
            holder.corClick.setTag(cooperation);

            holder.corTitle.setText(cooperation.getTitle());
            holder.corContent.setText(cooperation.getContent());
            // If the image fails to load, Picasso shows the grey_default colour in its place.
            Picasso.with(context).load(cooperation.getIcon()).error(R.color.grey_default).into(holder.corIcon);


            // Only the last row shows the divider. The else branch is needed because a recycled
            // holder may have been the last row before. With 5 rows, position 4 shows it and
            // positions 0 to 3 hide it.
            if (position==(corList.size()-1)){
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
        return (null==corList)?0:corList.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder{
        View ipBtmDiv;
        View corClick;
        ImageView corIcon;
        TextView corTitle;
        TextView corContent;
        ViewHolder(View v) {
            super(v);
        }
    }
}

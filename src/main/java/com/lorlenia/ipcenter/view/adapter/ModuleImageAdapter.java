/*
 * Shows a vertical list of image URLs, one image per row, and opens a web page for the tapped
 * image. addList appends URLs and refreshes the list. onBindViewHolder loads each URL with Picasso
 * and stores it as the image's tag. The click listener, attached once per holder, reads that tag
 * back, puts it in the shared CDApplication.tempH5Url field and starts WebActivity, so the URL
 * reaches the next screen through the static field rather than the Intent.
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

import com.lorlenia.ipcenter.CDApplication;
import com.lorlenia.ipcenter.R;
import com.lorlenia.ipcenter.util.LogHelper;
import com.lorlenia.ipcenter.view.WebActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ModuleImageAdapter extends RecyclerView.Adapter<ModuleImageAdapter.ViewHolder> {

    private Context context;

    public ModuleImageAdapter(Context context) {
        this.context = context;
    }

    private ArrayList<String> list;

    /**
     * Appends rather than replaces, so passing the same batch twice shows each URL twice. A null
     * batch is ignored, and the backing list is created on the first non-null call. The logged
     * size is that of the batch, not the total.
     */
    public void addList(ArrayList<String> list){
        if (list != null) {
            if (this.list == null) {
                this.list = new ArrayList<>();
            }
            this.list.addAll(list);
            notifyDataSetChanged();
            LogHelper.i(getClass(), "addImageList size = " + list.size());
        }
    }

    @Override
    public ModuleImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogHelper.i(ModuleImageAdapter.this.getClass(), "onCreateViewHolder viewType = cor");
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_module_image, parent, false);
        ModuleImageAdapter.ViewHolder holder = new ModuleImageAdapter.ViewHolder(v);
        holder.moduleImage = (ImageView) v.findViewById(R.id.module_image);
        holder.ipBtmDiv = v.findViewById(R.id.bottom_div);

        holder.moduleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row bound with an empty URL has its tag cleared, so tapping it does nothing.
                if (v.getTag() != null) {
                    CDApplication.tempH5Url = (String) v.getTag();
                    Intent intent = new Intent(context, WebActivity.class);
                    context.startActivity(intent);
                }
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(ModuleImageAdapter.ViewHolder holder, int position) {
        if (list != null) {
            String imgUrl = list.get(position);
            if (!TextUtils.isEmpty(imgUrl)) {
                holder.moduleImage.setTag(imgUrl);
                Picasso.with(context).load(imgUrl)
                        .error(R.color.grey_default)
                        .into(holder.moduleImage);
            } else {
                // Cancelling the pending load and clearing the drawable stop a recycled row from
                // later showing the image requested for its previous position.
                Picasso.with(context).cancelRequest(holder.moduleImage);
                holder.moduleImage.setTag(null);
                holder.moduleImage.setImageDrawable(null);
            }

            // Only the last row shows the bottom divider: with three URLs, position 2 shows it and
            // positions 0 and 1 hide it. Both branches are needed because holders are reused.
            if (position == list.size() - 1) {
                holder.ipBtmDiv.setVisibility(View.VISIBLE);
            } else {
                holder.ipBtmDiv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onViewRecycled(ModuleImageAdapter.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        // Zero until addList has received a non-null batch.
        return list == null ? 0 : list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView moduleImage;
        View ipBtmDiv;

        ViewHolder(View v) {
            super(v);
        }
    }
}

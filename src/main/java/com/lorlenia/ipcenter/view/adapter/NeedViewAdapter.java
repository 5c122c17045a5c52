/*
 * Shows a read-only list of questions with their answers, one row per question. addCorList appends
 * questions. onBindViewHolder numbers each question from 1 and joins all its answers into one
 * line, falling back to a placeholder when there are none. Each row has a bottom divider that is
 * shown only on the last row.
 */
package com.lorlenia.ipcenter.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlenia.ipcenter.R;
import com.lorlenia.ipcenter.http.OnApiListener;
import com.lorlenia.ipcenter.model.CorQuestions;
import com.lorlenia.ipcenter.util.LogHelper;

import java.util.ArrayList;

public class NeedViewAdapter extends RecyclerView.Adapter<NeedViewAdapter.ViewHolder> {

    private ArrayList<CorQuestions> corList;

    /**
     * Appends and refreshes, and ignores null input. The logged size is the running total after
     * the append.
     */
    public void addCorList(ArrayList<CorQuestions> list) {
        if (list != null) {
            if (corList == null) {
                corList = new ArrayList<>();
            }
            corList.addAll(list);
            notifyDataSetChanged();
            LogHelper.i(getClass(), "addCorList corList.size = " + corList.size());
        }
    }

    private OnApiListener l;

    public void setOnApiListener(OnApiListener l) {
        this.l = l;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogHelper.i(NeedViewAdapter.this.getClass(), "onCreateViewHolder viewType = cor");
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_need_view, parent, false);
        ViewHolder holder = new ViewHolder(v);
        holder.needViewQ = (TextView) v.findViewById(R.id.need_view_q);
        holder.needViewA = (TextView) v.findViewById(R.id.need_view_a);
        holder.ipBtmDiv = v.findViewById(R.id.bottom_div);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (corList != null) {
            CorQuestions corQuestions = corList.get(position);

            // Numbering is one-based: position 0 shows "1、" followed by the question text.
            holder.needViewQ.setText((position + 1) + "、" + corQuestions.getQuestion());

            // Joins the answers with "、" and adds no trailing separator, so ["A", "B", "C"]
            // becomes "A、B、C". getAnswer() must not be null here, because its size is read without
            // a check.
            String answer = "";
            for (int i = 0; i < corQuestions.getAnswer().size(); i++) {
                if (i == 0) {
                    answer = corQuestions.getAnswer().get(i);
                } else {
                    answer = answer + "、" + corQuestions.getAnswer().get(i);
                }
            }

            // An empty answer list leaves answer as "", so the row shows "无" instead. A list
            // holding one empty string gives the same result.
            if (!TextUtils.isEmpty(answer)) {
                holder.needViewA.setText(answer);
            } else {
                holder.needViewA.setText("无");
            }

            // The divider shows only on the last question. The GONE branch resets reused rows.
            if (position == corList.size() - 1) {
                holder.ipBtmDiv.setVisibility(View.VISIBLE);
            } else {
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
        return corList == null ? 0 : corList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView needViewQ;
        TextView needViewA;
        View ipBtmDiv;

        ViewHolder(View v) {
            super(v);
        }
    }
}

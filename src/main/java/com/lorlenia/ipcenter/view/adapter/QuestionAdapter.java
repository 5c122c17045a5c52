/*
 * Renders a questionnaire in which each question is either a multiple-choice row of tags or a
 * free-text input, and reports every change to ApplyCorPresenter. For choice questions (qType 1 or
 * 2), the question's answer list supplies the options, which are shown in a TagFlowLayout.
 * Selections are kept in selectedMap by adapter position and sent through checkUpdate. For input
 * questions, the answer list holds the typed text as its single element; edits replace that
 * element and go through inputUpdate. onBindViewHolder builds a new tag adapter on every bind, so
 * selections have to be restored from selectedMap.
 */
package com.lorlenia.ipcenter.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlenia.ipcenter.Global;
import com.lorlenia.ipcenter.R;
import com.lorlenia.ipcenter.model.CorQuestions;
import com.lorlenia.ipcenter.presenter.ApplyCorPresenter;
import com.lorlenia.ipcenter.util.LogHelper;
import com.lorlenia.ipcenter.widget.AnswerInput;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.ViewHolder> {

    private static final int ITEM_TYPE_INPUT = 0;
    private static final int ITEM_TYPE_CHECK = 1;

    private ArrayList<CorQuestions> questionList;

    private Context context;
    private ApplyCorPresenter applyCorPresenter;

    public QuestionAdapter(Context context, ApplyCorPresenter applyCorPresenter) {
        this.context = context;
        this.applyCorPresenter = applyCorPresenter;
    }

    /**
     * Appends questions and refreshes all rows, ignoring null input. Because selectedMap is keyed
     * by position and new questions go at the end, existing keys stay valid and new positions
     * start unselected.
     */
    public void addQueList(ArrayList<CorQuestions> list) {
        if (list != null) {
            if (questionList == null) {
                questionList = new ArrayList<>();
            }
            questionList.addAll(list);
            notifyDataSetChanged();
            LogHelper.i(getClass(), "addQueList questionList.size = " + questionList.size());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Called only for positions below getItemCount, so questionList is non-null here.
        int qType = questionList.get(position).getqType().getValue();
        // 1、2 为选择题，其他为输入题
        return (qType == 1 || qType == 2) ? ITEM_TYPE_CHECK : ITEM_TYPE_INPUT;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the two constants, which getItemViewType
        // never returns.
        ViewHolder holder = null;
        if (viewType == ITEM_TYPE_CHECK) {
            LogHelper.i(QuestionAdapter.this.getClass(), "onCreateViewHolder viewType = check");
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cell_mul_check, parent, false);
            holder = new ViewHolder(v);
            holder.queText = (TextView) v.findViewById(R.id.mul_check_title);
            holder.tagFlowLayout = (TagFlowLayout) v.findViewById(R.id.id_flow_layout);

        } else if (viewType == ITEM_TYPE_INPUT) {
            LogHelper.i(QuestionAdapter.this.getClass(), "onCreateViewHolder viewType = input");
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cell_answer_input, parent, false);
            holder = new ViewHolder(v);
            holder.answerTitle = (TextView) v.findViewById(R.id.answer_title);
            holder.answerInput = (AnswerInput) v.findViewById(R.id.answer_input);

            // The listener is set once per holder. It acts on the CorQuestions passed to onChange
            // rather than on a position captured here, so one listener serves every question the
            // holder is later bound to.
            holder.answerInput.setListener(new AnswerInput.ITextChangedListener() {
                @Override
                public void onChange(CorQuestions corQuestions, String newValue) {
                    // Clearing and then adding keeps the answer list at exactly one element, the
                    // latest text. The input branch of onBindViewHolder reads that element back as
                    // get(0).
                    corQuestions.getAnswer().clear();
                    corQuestions.getAnswer().add(newValue);
                    applyCorPresenter.inputUpdate(corQuestions);

                    LogHelper.i(QuestionAdapter.class, "onChange newValue = " + newValue);
                }
            });
        }
        return holder;
    }

    // 记录每个问题答案选中的位置 <问题position, 该问题被选中的标签Set>
    LinkedHashMap<Integer, Set<Integer>> selectedMap = new LinkedHashMap<>();

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        if (viewType == ITEM_TYPE_CHECK) {
            if (questionList != null) {
                final CorQuestions corQuestions = questionList.get(position);
                holder.queText.setText(corQuestions.getQuestion());
                if (corQuestions.getAnswer() != null) {
                    // 创建每个问题的答案标签Adapter
                    final TagAdapter<String> tagAdapter = new TagAdapter<String>(corQuestions.getAnswer()) {
                        @Override
                        public View getView(FlowLayout parent, int p, String s) {
                            TextView textView = new TextView(context);
                            // An index past the end of the option list produces a hidden TextView
                            // instead of throwing.
                            if (corQuestions.getAnswer().size() > p) {
                                textView.setVisibility(View.VISIBLE);
                                textView.setText(corQuestions.getAnswer().get(p));
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                textView.setTextColor(context.getResources().getColor(R.color.grey_info_summary));
                                textView.setBackgroundResource(R.drawable.selector_tag_flow_bg);
                                // The padding is 15 by 5 scaled by Global.density; at 2.0 that is
                                // 30 px horizontally and 10 px vertically.
                                textView.setPadding((int) (15 * Global.density), (int) (5 * Global.density),
                                        (int) (15 * Global.density), (int) (5 * Global.density));
                            } else {
                                textView.setVisibility(View.GONE);
                            }
                            return textView;
                        }
                    };
                    holder.tagFlowLayout.setAdapter(tagAdapter);

                    // A new TagAdapter starts with nothing selected, so the saved set is applied
                    // here. Without this, scrolling a choice row off screen and back would lose
                    // its selection.
                    if (selectedMap.containsKey(position)) {
                        tagAdapter.setSelectedList(selectedMap.get(position));
                        tagAdapter.notifyDataChanged();
                    }

                    // Copies position under a new name because onTagClick's own position
                    // parameter, the index of the tapped tag, hides the outer one.
                    final int adapterPos = position;
                    holder.tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {
                            // Answer Option被选中则value为 true， 反之为 false
                            boolean isSelect = holder.tagFlowLayout.getSelectedList().contains(position);

                            LogHelper.i(QuestionAdapter.class, "holder.tagFlowLayout.isSelected() = " + isSelect);

                            // 记录每个问题答案选中的位置
                            selectedMap.put(adapterPos, holder.tagFlowLayout.getSelectedList());

                            // Passes the tag index, not the adapter position, together with its
                            // new selected state.
                            applyCorPresenter.checkUpdate(corQuestions, position, isSelect);
                            // Returning true reports the click as handled.
                            return true;
                        }
                    });
                }
            }

        } else if (viewType == ITEM_TYPE_INPUT) {
            if (questionList != null) {
                CorQuestions corQuestions = questionList.get(position);
                holder.answerTitle.setText(corQuestions.getQuestion());

                // Shows the first stored answer, or clears the box when there is none, so a
                // recycled input never keeps another question's text.
                if (corQuestions.getAnswer() != null && corQuestions.getAnswer().size() > 0) {
                    holder.answerInput.setText(corQuestions.getAnswer().get(0));
                    LogHelper.i(getClass(), "holder.answerInput.setText " + corQuestions.getAnswer().get(0));
                } else {
                    holder.answerInput.setText(null);
                }
                // AnswerInput存下所在列的Question
                holder.answerInput.setTag(corQuestions);
            }
        }
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return questionList == null ? 0 : questionList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView queText;
        TagFlowLayout tagFlowLayout;

        View ipBtmDiv;

        TextView answerTitle;
        AnswerInput answerInput;

        ViewHolder(View v) {
            super(v);
        }
    }
}

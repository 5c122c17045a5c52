/*
 * Collects a user's answers to a Cooperation's questions and submits them with a title, contact
 * and weChat value. initQuestion must run first: it fills selectCorQuestionsList with empty-answer
 * copies, which inputUpdate and checkUpdate later edit by matching queId. setFoundation stores the
 * header fields. applyCor then sends everything and shows loading, which is hidden on failure or
 * on a matching success.
 */
package com.lorlenia.ipcenter.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.lorlenia.ipcenter.api.ApiAddCor;
import com.lorlenia.ipcenter.http.CloudDeriveRestClient;
import com.lorlenia.ipcenter.http.OnApiListener;
import com.lorlenia.ipcenter.model.Cooperation;
import com.lorlenia.ipcenter.model.CorQuestions;
import com.lorlenia.ipcenter.util.LogHelper;
import com.lorlenia.ipcenter.util.ToastHelper;
import com.lorlenia.ipcenter.view.i.IApplyCorView;

import java.util.ArrayList;

public class ApplyCorPresenter implements OnApiListener {
    private Context context;
    private IApplyCorView iApplyCorView;

    private String title, weChat, ipCorContact;

    /**
     * Holds one copy per question, in source order; these copies, not the Cooperation's own
     * objects, are what applyCor submits.
     */
    private ArrayList<CorQuestions> selectCorQuestionsList;

    public ApplyCorPresenter(Context context, IApplyCorView iApplyCorView) {
        this.context = context;
        this.iApplyCorView = iApplyCorView;

        selectCorQuestionsList = new ArrayList<>();
    }

    public void initQuestion(Cooperation cooperation) {
        ArrayList<CorQuestions> list = cooperation.getQuestionList();
        // Appends to the existing list without clearing it; both update methods stop at the first
        // entry with a matching queId.
        for (int i = 0; i < list.size(); i++) {
            CorQuestions corQuestions = list.get(i).copyEmptyAnswer();
            selectCorQuestionsList.add(corQuestions);
        }
    }

    public void setFoundation(String title, String ipCorContact, String weChat) {
        this.title = title;
        this.ipCorContact = ipCorContact;
        this.weChat = weChat;
    }

    public void applyCor() {
        CloudDeriveRestClient.api(new ApiAddCor(title, weChat, ipCorContact, selectCorQuestionsList), this);
        iApplyCorView.loading();
    }

    /**
     * Replaces the matched copy's answers with element 0 of the given question's answers, so that
     * copy then holds exactly one entry. The given answer list must not be empty, and an unknown
     * queId changes nothing.
     */
    public void inputUpdate(CorQuestions corQuestions) {
        for (int i = 0; i < selectCorQuestionsList.size(); i++) {
            if (selectCorQuestionsList.get(i).getQueId().equals(corQuestions.getQueId())) {
                selectCorQuestionsList.get(i).getAnswer().clear();
                selectCorQuestionsList.get(i).getAnswer().add(corQuestions.getAnswer().get(0));
                LogHelper.i(getClass(), "在(" + selectCorQuestionsList.get(i).getQuestion() + ")中添加了答案：" + selectCorQuestionsList.get(i).getAnswer().get(0));

                break;
            }
        }
    }

    /**
     * answerIndex picks the option from the given question's answer list; for example, index 2 of
     * [A, B, C] is C. With add, C is appended to the matched copy unless it is already there.
     * Otherwise only the first entry equal to C is removed.
     */
    public void checkUpdate(CorQuestions corQuestions, int answerIndex, boolean add) {
        if (add) {//添加
            for (int i = 0; i < selectCorQuestionsList.size(); i++) {
                if (selectCorQuestionsList.get(i).getQueId().equals(corQuestions.getQueId())) {
                    if (!selectCorQuestionsList.get(i).getAnswer().contains(corQuestions.getAnswer().get(answerIndex))) {
                        selectCorQuestionsList.get(i).getAnswer().add(corQuestions.getAnswer().get(answerIndex));
                    } else {
                        LogHelper.i(getClass(), "checkUpdate 已包含该答案");
                    }
                    break;
                }
            }
        } else {// 删除
            for (int i = 0; i < selectCorQuestionsList.size(); i++) {
                if (selectCorQuestionsList.get(i).getQueId().equals(corQuestions.getQueId())) {
                    for (int j = 0; j < selectCorQuestionsList.get(i).getAnswer().size(); j++) {
                        if (selectCorQuestionsList.get(i).getAnswer().get(j).equals(corQuestions.getAnswer().get(answerIndex))) {
                            selectCorQuestionsList.get(i).getAnswer().remove(j);
                            break;
                        }
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void Success(String api, Object ret) {
        // Reacts only when api matches v2/ipwork/add; for any other success, loading stays
        // visible.
        if (api.equals("v2/ipwork/add")) {
            iApplyCorView.hideLoading();
            iApplyCorView.applySuccess();
        }
    }

    @Override
    public void Failed(String api, int errorCode, String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastHelper.show(context, errorMsg + "(" + errorCode + ")");
        }
        iApplyCorView.hideLoading();
    }
}

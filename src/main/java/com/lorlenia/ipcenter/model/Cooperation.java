/*
 * Holds one cooperation entry: an id, a title, content, an icon and a list of CorQuestions. Every
 * field starts null.
 */
package com.lorlenia.ipcenter.model;

import java.util.ArrayList;

public class Cooperation {
    private String kId;
    private String title;
    private String content;
    private String icon;
    private ArrayList<CorQuestions> questionList;

    public void setkId(String kId) {
        this.kId = kId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show in this
     * object. It is null until setQuestionList is called.
     */
    public ArrayList<CorQuestions> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(ArrayList<CorQuestions> questionList) {
        this.questionList = questionList;
    }
}

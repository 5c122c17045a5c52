/*
 * Holds one question: its text, its queId, a QuestionType and a list of answer strings.
 * ApplyCorPresenter copies each question with copyEmptyAnswer and fills the copy with the user's
 * own answers, so the source question's answer list is left as it was.
 */
package com.lorlenia.ipcenter.model;

import java.util.ArrayList;

public class CorQuestions {
    String question;
    String queId;
    private QuestionType qType;
    ArrayList<String> answer;

    public String getQueId() {
        return queId;
    }

    public void setQueId(String queId) {
        this.queId = queId;
    }

    public QuestionType getqType() {
        return qType;
    }

    public void setqType(QuestionType qType) {
        this.qType = qType;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public ArrayList<String> getAnswer() {
        return answer;
    }

    public void setAnswer(ArrayList<String> answer) {
        this.answer = answer;
    }

    @Override
    protected CorQuestions clone() throws CloneNotSupportedException {
        CorQuestions corQuestions = null;
        try {
            corQuestions = (CorQuestions) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
        return corQuestions;
    }

    /**
     * Copies queId, qType and question by reference and gives the copy a new empty list. Adding
     * answers to the copy never changes this object's answer list, but the QuestionType object is
     * shared between both.
     */
    public CorQuestions copyEmptyAnswer() {
        CorQuestions corQuestions = new CorQuestions();
        corQuestions.setQueId(this.queId);
        corQuestions.setqType(this.qType);
        corQuestions.setQuestion(this.question);
        corQuestions.setAnswer(new ArrayList<String>());
        return corQuestions;
    }
}

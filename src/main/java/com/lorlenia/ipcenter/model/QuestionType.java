/*
 * Pairs an int value with a desc string for a question's type; value is 0 until it is set.
 */
package com.lorlenia.ipcenter.model;

public class QuestionType {
    int value;
    String desc;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}

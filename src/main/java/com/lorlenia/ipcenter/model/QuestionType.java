package com.lorlenia.ipcenter.model;

public class QuestionType {
    int value;
    String desc;

    /**
     * getqType and setqType read and write the value field.
     */
    public int getqType() {
        return value;
    }

    public void setqType(int qType) {
        this.value = qType;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}

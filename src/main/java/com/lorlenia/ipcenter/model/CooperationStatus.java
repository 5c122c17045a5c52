/*
 * Pairs an int value with a text description, both filled through setters.
 */
package com.lorlenia.ipcenter.model;

public class CooperationStatus {
    private int value;
    private String desc;

    public void setValue(int value) {
        this.value = value;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}

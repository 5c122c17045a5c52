/*
 * Holds one dynamics entry: an id, a title, a description and a long time. The time reads 0 and
 * the strings read null until their setters run.
 */
package com.lorlenia.ipcenter.model;

public class Dynamics {
    private String did;
    private String title;
    private String desc;
    private long time;

    public void setDid(String did) {
        this.did = did;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

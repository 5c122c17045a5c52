package com.lorlenia.ipcenter.model;

import java.util.ArrayList;

public class InfoList {
    private int index;
    private int pageCount;
    private long total;
    private int size;
    private ArrayList<Info> infoArrayList;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public ArrayList<Info> getInfoArrayList() {
        return infoArrayList;
    }

    public void setInfoArrayList(ArrayList<Info> infoArrayList) {
        this.infoArrayList = infoArrayList;
    }
}

package com.lorlenia.ipcenter.model;

import java.util.ArrayList;

public class IPList {
    private int index;
    private int pageCount;
    private long total;
    private int size;
    private ArrayList<IP> ipArrayList;
    private int tempIndex;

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

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public ArrayList<IP> getIpArrayList() {
        return ipArrayList;
    }

    public void setIpArrayList(ArrayList<IP> ipArrayList) {
        this.ipArrayList = ipArrayList;
    }

    public int getTempIndex() {
        return tempIndex;
    }

    public void setTempIndex(int tempIndex) {
        this.tempIndex = tempIndex;
    }
}

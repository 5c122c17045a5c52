package com.lorlenia.ipcenter.model;

import java.util.ArrayList;

public class CorList {
    private int index;
    private int pageCount;
    private long total;
    private int size;
    private ArrayList<IPCor> ipCorList;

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

    public ArrayList<IPCor> getIpCorList() {
        return ipCorList;
    }

    public void setIpCorList(ArrayList<IPCor> ipCorList) {
        this.ipCorList = ipCorList;
    }
}

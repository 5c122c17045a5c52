package com.lorlenia.ipcenter.model;

import java.util.ArrayList;

public class CooperationList {
    private int index;
    private int pageCount;
    private long total;
    private int size;
    private ArrayList<Cooperation> cooperationArrayList;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public ArrayList<Cooperation> getCooperationArrayList() {
        return cooperationArrayList;
    }

    public void setCooperationArrayList(ArrayList<Cooperation> cooperationArrayList) {
        this.cooperationArrayList = cooperationArrayList;
    }
}

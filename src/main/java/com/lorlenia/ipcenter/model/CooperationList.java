/*
 * A page of Cooperation entries. The paging fields index, total and size come from PageList, and
 * the list starts null.
 */
package com.lorlenia.ipcenter.model;

import java.util.ArrayList;

public class CooperationList extends PageList {
    private ArrayList<Cooperation> cooperationArrayList;

    public ArrayList<Cooperation> getCooperationArrayList() {
        return cooperationArrayList;
    }

    public void setCooperationArrayList(ArrayList<Cooperation> cooperationArrayList) {
        this.cooperationArrayList = cooperationArrayList;
    }
}

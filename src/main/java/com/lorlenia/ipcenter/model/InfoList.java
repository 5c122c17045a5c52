/*
 * A page of Info items. InfoFragment hands its list, index and total to InfoAdapter.
 */
package com.lorlenia.ipcenter.model;

import java.util.ArrayList;

public class InfoList extends PageList {
    private ArrayList<Info> infoArrayList;

    public ArrayList<Info> getInfoArrayList() {
        return infoArrayList;
    }

    public void setInfoArrayList(ArrayList<Info> infoArrayList) {
        this.infoArrayList = infoArrayList;
    }
}

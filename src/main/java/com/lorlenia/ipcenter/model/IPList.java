/*
 * A page of IP records plus tempIndex. HotIpPresenter reads tempIndex on a type-rank reply to
 * choose where addIpList places the list.
 */
package com.lorlenia.ipcenter.model;

import java.util.ArrayList;

public class IPList extends PageList {
    private ArrayList<IP> ipArrayList;
    private int tempIndex;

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

/*
 * A page of IPCor entries: one list added to the paging fields inherited from PageList.
 */
package com.lorlenia.ipcenter.model;

import java.util.ArrayList;

public class CorList extends PageList {
    private ArrayList<IPCor> ipCorList;

    public ArrayList<IPCor> getIpCorList() {
        return ipCorList;
    }

    public void setIpCorList(ArrayList<IPCor> ipCorList) {
        this.ipCorList = ipCorList;
    }
}

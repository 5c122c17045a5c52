/*
 * View contract receiving an IPList, or an empty-result state when none.
 */
package com.lorlenia.ipcenter.view.i;

import com.lorlenia.ipcenter.model.IPList;

public interface IIpTypeRankView {
    void addIpList(IPList ipList);
    void showNoneResult();
}

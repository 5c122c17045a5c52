/*
 * View contract with a single callback that receives a CooperationList.
 */
package com.lorlenia.ipcenter.view.i;

import com.lorlenia.ipcenter.model.CooperationList;

public interface ICorView {
    void addCorList(CooperationList list);
}

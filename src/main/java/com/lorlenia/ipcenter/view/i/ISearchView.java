/*
 * View contract receiving search results as an IPList, or an empty-result state.
 */
package com.lorlenia.ipcenter.view.i;

import com.lorlenia.ipcenter.model.IPList;

public interface ISearchView {
    void addIpList(IPList list);
    void showNoneResult();
}

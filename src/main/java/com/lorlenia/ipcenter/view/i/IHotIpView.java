/*
 * View contract receiving a page number with its IPList, or an empty-state title with a click
 * action.
 */
package com.lorlenia.ipcenter.view.i;

import android.view.View;

import com.lorlenia.ipcenter.model.IPList;

public interface IHotIpView {
    void addIpList(int page, IPList ipList);
    void showNoneView(String title, View.OnClickListener l);
}

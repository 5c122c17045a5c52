/*
 * View contract receiving Banner lists and an InfoList, and able to switch to the cooperation tab.
 */
package com.lorlenia.ipcenter.view.i;

import com.lorlenia.ipcenter.model.Banner;
import com.lorlenia.ipcenter.model.InfoList;

import java.util.ArrayList;

public interface IInfoView {
    void showBanner(ArrayList<Banner> l);
    void addInfoList(InfoList list);
    void toCorTab();
}

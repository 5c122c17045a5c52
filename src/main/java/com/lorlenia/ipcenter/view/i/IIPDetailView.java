/*
 * View contract for the empty state, an IpDataList, follow loading and the boolean follow result.
 */
package com.lorlenia.ipcenter.view.i;

import com.lorlenia.ipcenter.model.IpDataList;

public interface IIPDetailView {
    void showNoneView();

    void addIpList(IpDataList ipDataList);

    void showFollowLoading();

    void hideFollowLoading();

    void followResult(boolean isFollowed);

}

/*
 * View contract with separate list and empty-result callbacks for the followed IP list and for the
 * cooperation list.
 */
package com.lorlenia.ipcenter.view.i;

import com.lorlenia.ipcenter.model.CorList;
import com.lorlenia.ipcenter.model.IPList;

public interface IMineView {
    void addFollowIpList(IPList ipList);
    void addCorIpList(CorList corIpList);
    void showFollowNoneResult();
    void showCorNoneResult();
}

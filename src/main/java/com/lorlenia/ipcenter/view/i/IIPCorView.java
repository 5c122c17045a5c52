/*
 * View contract for picture upload progress, an IPCor status display, refresh and hiding loading.
 */
package com.lorlenia.ipcenter.view.i;

import com.lorlenia.ipcenter.model.IPCor;

public interface IIPCorView {
    void hidePicUploading();

    void showStatusView(IPCor ipCor);

    void showPicUploading();

    void refreshApi();

    void hideLoading();
}

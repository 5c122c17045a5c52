/*
 * View contract that supplies the form inputs (personal flag, name, code, ID card side) and
 * receives upload progress, selected-picture, failure and submit-success callbacks.
 */
package com.lorlenia.ipcenter.view.i;

import com.lorlenia.ipcenter.presenter.CertifyPresenter;

public interface ICertifyView {
    boolean isPersonal();
    String getRealName();
    String getRealCode();
    int getIdCardSide();
    void showFailed();
    void submitSuccess();
    void showSelected(CertifyPresenter.PicSelect s1, CertifyPresenter.PicSelect s2);
    void showPicUploading();
    void hidePicUploading();
}

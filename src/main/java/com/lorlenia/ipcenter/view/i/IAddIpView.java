/*
 * View contract with two callbacks, one showing add loading, one for success.
 */
package com.lorlenia.ipcenter.view.i;

public interface IAddIpView {
    void showAddLoading();
    void addSuccess();
}

/*
 * View contract to show and hide loading and report a successful apply.
 */
package com.lorlenia.ipcenter.view.i;

/**
 * Three callbacks the presenter calls on the implementing view.
 */
public interface IApplyCorView {
    void loading();
    void hideLoading();
    void applySuccess();
}

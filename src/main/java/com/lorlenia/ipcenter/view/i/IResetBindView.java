/*
 * View contract for reset loading, the resulting User and a code wait.
 */
package com.lorlenia.ipcenter.view.i;

import com.lorlenia.ipcenter.model.User;

public interface IResetBindView {
    void showResetLoading();
    void hideResetLoading();
    void resetSuccess(User u);
    void waitCode();
}

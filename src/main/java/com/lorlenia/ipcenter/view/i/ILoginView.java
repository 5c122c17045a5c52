/*
 * View contract for login loading, the logged-in User and a code wait.
 */
package com.lorlenia.ipcenter.view.i;

import com.lorlenia.ipcenter.model.User;

public interface ILoginView {
    void showLoginLoading();
    void hideLoginLoading();
    void loginSuccess(User u);
    void waitCode();
}

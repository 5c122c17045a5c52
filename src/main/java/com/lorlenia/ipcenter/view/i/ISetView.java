/*
 * View contract with one callback that shows a User's auth state.
 */
package com.lorlenia.ipcenter.view.i;

import com.lorlenia.ipcenter.model.User;

public interface ISetView {
    void showAuth(User user);
}

/*
 * View contract that shows an Update and starts applying it.
 */
package com.lorlenia.ipcenter.view.i;

import com.lorlenia.ipcenter.model.Update;

public interface IUpdateView {
    void showUpdate(Update update);
    void beginUpdate(Update update);
}

/*
 * Sends an add-IP request with a name, dicId and typeId and passes the outcome to an IAddIpView.
 * addIp starts the request and shows loading. Any success calls addSuccess, while a failure only
 * shows a toast when a message is present.
 */
package com.lorlenia.ipcenter.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.lorlenia.ipcenter.api.ApiAddIp;
import com.lorlenia.ipcenter.http.CloudDeriveRestClient;
import com.lorlenia.ipcenter.http.OnApiListener;
import com.lorlenia.ipcenter.util.ToastHelper;
import com.lorlenia.ipcenter.view.i.IAddIpView;

public class AddIpPresenter implements OnApiListener {
    private Context context;
    private IAddIpView iAddIpView;

    public AddIpPresenter(Context context, IAddIpView iAddIpView) {
        this.context = context;
        this.iAddIpView = iAddIpView;
    }

    public void addIp(String ipName, String dicId, String typeId) {
        CloudDeriveRestClient.api(new ApiAddIp(ipName, dicId, typeId), this);
        iAddIpView.showAddLoading();
    }

    @Override
    public void Success(String api, Object ret) {
        iAddIpView.addSuccess();
    }

    @Override
    public void Failed(String api, int errorCode, String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastHelper.show(context, errorMsg + " (" + errorCode + ")");
        }
    }
}

/*
 * Loads a CooperationList and hands it to an ICorView. The constructor registers this presenter as
 * the CorAdapter's OnApiListener, so any responses the adapter routes through that listener also
 * reach Success and Failed here.
 */
package com.lorlenia.ipcenter.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.lorlenia.ipcenter.api.ApiCooperationList;
import com.lorlenia.ipcenter.http.CloudDeriveRestClient;
import com.lorlenia.ipcenter.http.OnApiListener;
import com.lorlenia.ipcenter.model.CooperationList;
import com.lorlenia.ipcenter.util.ToastHelper;
import com.lorlenia.ipcenter.view.adapter.CorAdapter;
import com.lorlenia.ipcenter.view.i.ICorView;

public class CorPresenter implements OnApiListener {
    private Context context;
    private ICorView iCorView;
    private CorAdapter corAdapter;

    public CorPresenter(Context context, ICorView iCorView, CorAdapter corAdapter) {
        this.context = context;
        this.iCorView = iCorView;

        this.corAdapter = corAdapter;
        corAdapter.setOnApiListener(this);
    }

    public void getCorList() {
        CloudDeriveRestClient.api(new ApiCooperationList(0), this);
    }

    @Override
    public void Success(String api, Object ret) {
        // Only v1/knowledge/paged responses are passed to the view; other api values are ignored.
        if (api.equals("v1/knowledge/paged")) {
            CooperationList corList = (CooperationList) ret;
            iCorView.addCorList(corList);
        }
    }

    @Override
    public void Failed(String api, int errorCode, String errorMsg) {
        // Only shows a toast, and only when a message is present; the view is never told about the
        // failure.
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastHelper.show(context, errorMsg + "(" + errorCode + ")");
        }
    }
}

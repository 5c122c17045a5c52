/*
 * Fetches IP rankings and passes each IPList to an IHotIpView along with an index. getFastList's
 * result always goes to index 0. getIpTypeRankList sends the caller's tempIndex with the request,
 * and its result is placed at ipList.getTempIndex() from the response, so each request fills the
 * index it was made for only if the response carries that value back.
 */
package com.lorlenia.ipcenter.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lorlenia.ipcenter.api.ApiFastRank;
import com.lorlenia.ipcenter.api.ApiIpTypeRank;
import com.lorlenia.ipcenter.http.CloudDeriveRestClient;
import com.lorlenia.ipcenter.http.OnApiListener;
import com.lorlenia.ipcenter.model.IPList;
import com.lorlenia.ipcenter.util.ToastHelper;
import com.lorlenia.ipcenter.view.i.IHotIpView;

public class HotIpPresenter implements OnApiListener {
    private Context context;
    private IHotIpView iHotIpView;

    public HotIpPresenter(Context context, IHotIpView iHotIpView) {
        this.context = context;
        this.iHotIpView = iHotIpView;
    }

    public void getFastList() {
        CloudDeriveRestClient.api(new ApiFastRank(20), this);
    }

    public void getIpTypeRankList(String typeId, int tempIndex) {
        CloudDeriveRestClient.api(new ApiIpTypeRank(typeId, 20, tempIndex), this);
    }

    @Override
    public void Success(String api, Object ret) {
        if (api.equals("v1/ip/rank/fastest")) {
            IPList ipList = (IPList) ret;
            iHotIpView.addIpList(0, ipList);
        } else if (api.equals("v1/ip/rank/type")) {
            IPList ipList = (IPList) ret;
            // Index 0 is taken by the fastest list, so a type result with tempIndex 0 would land
            // in the same place.
            iHotIpView.addIpList(ipList.getTempIndex(), ipList);
        }
    }

    @Override
    public void Failed(String api, int errorCode, String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            // With a message, only a toast is shown. With an empty message and code 404, the none
            // view is shown instead; any other code with an empty message does nothing.
            ToastHelper.show(context, errorMsg + "(" + errorCode + ")");
        } else {
            if (errorCode == 404) {
                iHotIpView.showNoneView("网络异常", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        }
    }
}

/*
 * Fetches one page of an IP type's ranking and hands it to the view, or shows the empty result
 * when the page has no items.
 */
package com.lorlenia.ipcenter.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.lorlenia.ipcenter.api.ApiIpTypeRank;
import com.lorlenia.ipcenter.http.CloudDeriveRestClient;
import com.lorlenia.ipcenter.http.OnApiListener;
import com.lorlenia.ipcenter.model.IPList;
import com.lorlenia.ipcenter.util.ToastHelper;
import com.lorlenia.ipcenter.view.i.IIpTypeRankView;

public class IpTypeRankPresenter implements OnApiListener {
    private Context context;
    private IIpTypeRankView iIpTypeRankView;

    public IpTypeRankPresenter(Context context, IIpTypeRankView iIpTypeRankView){
        this.context = context;
        this.iIpTypeRankView = iIpTypeRankView;
    }

    public void getRankList(String typeId, int tempIndex){
        // Asks for 20 items at the given tempIndex.
        CloudDeriveRestClient.api(new ApiIpTypeRank(typeId, 20, tempIndex), this);
    }

    @Override
    public void Success(String keyUrl, Object data) {
        if (keyUrl.equals("v1/ip/rank/type")){
            IPList ipList = (IPList) data;
            // A null list, a null inner list and an empty list all count as no result, so
            // addIpList only ever receives at least one item.
            if (ipList == null || ipList.getIpArrayList() == null || ipList.getIpArrayList().size() == 0){
                iIpTypeRankView.showNoneResult();
            }else {
                iIpTypeRankView.addIpList(ipList);
            }
        }
    }

    @Override
    public void Failed(String keyUrl, int code, String message) {
        if (!TextUtils.isEmpty(message)){
            ToastHelper.show(context, message+"("+code+")");
        }
    }
}

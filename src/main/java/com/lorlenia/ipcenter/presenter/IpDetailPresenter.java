/*
 * Loads the works linked to one IP and handles follow results for the IP detail screen, passing
 * each to the view. Failures toast the message and always hide the follow progress.
 */
package com.lorlenia.ipcenter.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.lorlenia.ipcenter.CDApplication;
import com.lorlenia.ipcenter.api.ApiIpDetail;
import com.lorlenia.ipcenter.http.CloudDeriveRestClient;
import com.lorlenia.ipcenter.http.OnApiListener;
import com.lorlenia.ipcenter.model.IpDataList;
import com.lorlenia.ipcenter.util.ToastHelper;
import com.lorlenia.ipcenter.view.adapter.IpDetailAdapter;
import com.lorlenia.ipcenter.view.i.IIPDetailView;

public class IpDetailPresenter implements OnApiListener{
    private Context context;
    private IIPDetailView iipDetailView;
    private IpDetailAdapter ipDetailAdapter;

    public IpDetailPresenter(Context context, IIPDetailView iipDetailView, IpDetailAdapter ipDetailAdapter){
        this.context = context;
        this.iipDetailView = iipDetailView;
        this.ipDetailAdapter = ipDetailAdapter;
        // Registers this presenter with the adapter, so results of requests the adapter sends with
        // it also arrive here.
        this.ipDetailAdapter.setOnApiListener(this);
    }

    public void getIpDetail(String ipId){
        CloudDeriveRestClient.api(new ApiIpDetail(ipId), this);
    }

    @Override
    public void Success(String keyUrl, Object data) {
        if (keyUrl.equals("v2/index/simple")){
            IpDataList ipDataList = (IpDataList) data;
            // The list reaches the view before the empty check, so the view gets it even when it
            // is null or empty, and the none view is then shown as well.
            iipDetailView.addIpList(ipDataList);

            // 该IP下面暂时没有关联任何作品
            if (ipDataList == null || ipDataList.getIpDataList() == null || ipDataList.getIpDataList().size() == 0){
                iipDetailView.showNoneView();
            }

        }else if (keyUrl.equals("v1/user/isfollow")){
            boolean isFollow = (boolean)data;
            iipDetailView.hideFollowLoading();
            iipDetailView.followResult(isFollow);
            // Sets the shared flag that marks the user's own IP list as needing a refresh after a
            // follow change.
            CDApplication.mineIpNeedRefresh = true;

        }
    }

    @Override
    public void Failed(String keyUrl, int code, String message) {
        if (!TextUtils.isEmpty(message)){
            ToastHelper.show(context, message+"("+code+")");
        }
        // Runs on every failure, whichever route failed, so a failed detail load also hides the
        // follow progress.
        iipDetailView.hideFollowLoading();
    }
}

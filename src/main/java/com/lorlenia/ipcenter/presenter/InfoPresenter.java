/*
 * Loads the banner list and pages of articles for the info screen and passes each result to the
 * view; failures only show a toast with the message and code.
 */
package com.lorlenia.ipcenter.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.lorlenia.ipcenter.api.ApiBanner;
import com.lorlenia.ipcenter.api.ApiInfoList;
import com.lorlenia.ipcenter.http.CloudDeriveRestClient;
import com.lorlenia.ipcenter.http.OnApiListener;
import com.lorlenia.ipcenter.model.Banner;
import com.lorlenia.ipcenter.model.InfoList;
import com.lorlenia.ipcenter.util.ToastHelper;
import com.lorlenia.ipcenter.view.adapter.InfoAdapter;
import com.lorlenia.ipcenter.view.i.IInfoView;

import java.util.ArrayList;

public class InfoPresenter implements OnApiListener {
    private Context context;
    private IInfoView iInfoView;
    private InfoAdapter infoAdapter;

    public InfoPresenter(Context context, IInfoView iInfoView, InfoAdapter infoAdapter){
        this.context = context;
        this.iInfoView = iInfoView;
        this.infoAdapter = infoAdapter;
        // Registers this presenter as the adapter's OnApiListener, so results of requests the
        // adapter sends with it also arrive in Success and Failed.
        this.infoAdapter.setOnApiListener(this);
    }

    public void getBannerList(){
        CloudDeriveRestClient.api(new ApiBanner(), this);
    }

    public void getInfoList(){
        // Starts from index 0, the first page.
        getInfoList(0);
    }

    public void getInfoList(int index){
        CloudDeriveRestClient.api(new ApiInfoList(index), this);
    }

    /**
     * Only forwards to the view; no request is made.
     */
    public void toCorTab(){
        iInfoView.toCorTab();
    }

    @Override
    public void Success(String keyUrl, Object data) {
        if (keyUrl.equals("v1/article/paged")){
            InfoList infoList = (InfoList) data;
            iInfoView.addInfoList(infoList);

        }else if (keyUrl.equals("v1/banner/list")){
            // The cast is unchecked, so the client must deliver a list of Banner for this route.
            ArrayList<Banner> bannerList = (ArrayList<Banner>) data;
            iInfoView.showBanner(bannerList);
        }
    }

    @Override
    public void Failed(String keyUrl, int code, String message) {
        if (!TextUtils.isEmpty(message)){
            ToastHelper.show(context, message+"("+code+")");
        }
    }
}

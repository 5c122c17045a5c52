/*
 * Runs an IP search for a key and passes the results to the view, or the empty result when nothing
 * matches; failures only toast.
 */
package com.lorlenia.ipcenter.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.lorlenia.ipcenter.api.ApiSearch;
import com.lorlenia.ipcenter.http.CloudDeriveRestClient;
import com.lorlenia.ipcenter.http.OnApiListener;
import com.lorlenia.ipcenter.model.IPList;
import com.lorlenia.ipcenter.util.ToastHelper;
import com.lorlenia.ipcenter.view.adapter.SearchAdapter;
import com.lorlenia.ipcenter.view.i.ISearchView;

public class SearchPresenter implements OnApiListener {
    private Context context;
    private ISearchView iSearchView;
    private SearchAdapter searchAdapter;

    public SearchPresenter(Context context, ISearchView iSearchView, SearchAdapter searchAdapter){
        this.context = context;
        this.iSearchView = iSearchView;
        this.searchAdapter = searchAdapter;
        // Registers this presenter with the adapter, so results of requests it sends with this
        // listener also arrive here.
        this.searchAdapter.setOnApiListener(this);
    }

    public void getSearchList(String key){
        CloudDeriveRestClient.api(new ApiSearch(key), this);
    }

    @Override
    public void Success(String keyUrl, Object data) {
        if (keyUrl.equals("v1/ip/search")){
            IPList ipList = (IPList) data;
            // A null list, a null inner list or zero items all show the empty result, and
            // addIpList is then skipped.
            if (ipList == null || ipList.getIpArrayList() == null || ipList.getIpArrayList().size() == 0){
                iSearchView.showNoneResult();
            }else {
                iSearchView.addIpList(ipList);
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

package com.lorlenia.ipcenter.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.lorlenia.ipcenter.api.ApiCorIpList;
import com.lorlenia.ipcenter.api.ApiFollowIpList;
import com.lorlenia.ipcenter.http.CloudDeriveRestClient;
import com.lorlenia.ipcenter.http.OnApiListener;
import com.lorlenia.ipcenter.model.CorList;
import com.lorlenia.ipcenter.model.IPList;
import com.lorlenia.ipcenter.util.ToastHelper;
import com.lorlenia.ipcenter.view.adapter.CorIpAdapter;
import com.lorlenia.ipcenter.view.adapter.IpAdapter;
import com.lorlenia.ipcenter.view.i.IMineView;

public class MinePresenter implements OnApiListener {
    private Context context;
    private IMineView iMineView;
    private IpAdapter followListAdapter;
    private CorIpAdapter corIpAdapter;

    public MinePresenter(Context context, IMineView iMineView, IpAdapter ipAdapter, CorIpAdapter corIpAdapter){
        this.context = context;
        this.iMineView = iMineView;

        this.followListAdapter = ipAdapter;
        // The adapter supplies nextIndex, and the page is requested with it as is, with no check
        // here.
        this.followListAdapter.setLoadMoreListener(new IpAdapter.ILoadMoreListener() {
            @Override
            public void onLoadMore(int nextIndex) {
                getFollowIpList(nextIndex);
            }
        });

        this.corIpAdapter = corIpAdapter;
        this.corIpAdapter.setLoadMoreListener(new CorIpAdapter.ILoadMoreListener() {
            @Override
            public void onLoadMore(int nextIndex) {
                getCorIpList(nextIndex);
            }
        });
    }

    /**
     * Index 0 loads the first page.
     */
    public void getFollowIpList(){
        getFollowIpList(0);
    }

    public void getFollowIpList(int index){
        CloudDeriveRestClient.api(new ApiFollowIpList(index), this);
    }

    public void getCorIpList(){
        getCorIpList(0);
    }

    public void getCorIpList(int index){
        CloudDeriveRestClient.api(new ApiCorIpList(index), this);
    }

    @Override
    public void Success(String keyUrl, Object data) {
        if (keyUrl.equals("v1/ip/myips")){
            IPList ipList = (IPList) data;
            // Added to the view before the empty check, so the view always receives the page,
            // followed by the none view if it has no items.
            iMineView.addFollowIpList(ipList);

            // 关注的IP为空
            if (ipList.getIpArrayList() == null || ipList.getIpArrayList().size() == 0){
                iMineView.showFollowNoneResult();
            }
        }else if (keyUrl.equals("v1/ipwork/myips")){
            CorList corList = (CorList) data;
            // Same order as above: the page reaches the view first, and a null or empty list also
            // shows the none view.
            iMineView.addCorIpList(corList);

            // 成权IP为空
            if (corList.getIpCorList() == null || corList.getIpCorList().size() == 0){
                iMineView.showCorNoneResult();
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

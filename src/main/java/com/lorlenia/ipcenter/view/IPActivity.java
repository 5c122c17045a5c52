/*
 * Shows one IP's details in a list fed by IpDetailPresenter, which receives both this view and the
 * adapter. The presenter calls back addIpList with loaded data, or showNoneView when there is
 * none. The IP id always comes from the static CDApplication.tempIp, both on the first load and on
 * pull-to-refresh. Follow requests are wrapped in a progress dialog through showFollowLoading and
 * followResult. onDestroy uses the same dialog field, so a dialog that is still open when the
 * screen goes away gets dismissed.
 */
package com.lorlenia.ipcenter.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.lorlenia.ipcenter.CDApplication;
import com.lorlenia.ipcenter.R;
import com.lorlenia.ipcenter.model.IpDataList;
import com.lorlenia.ipcenter.presenter.IpDetailPresenter;
import com.lorlenia.ipcenter.view.adapter.IpDetailAdapter;
import com.lorlenia.ipcenter.view.i.IIPDetailView;
import com.lorlenia.ipcenter.widget.LoadingView;
import com.lorlenia.ipcenter.widget.TopBar;

/**
 * Detail screen for the IP in CDApplication.tempIp. onCreate reads it at once for the title and the
 * first request, and closes the activity when it is null.
 */
public class IPActivity extends AppCompatActivity implements IIPDetailView{

    private SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView recyclerView;

    private TopBar topBar;

    private IpDetailAdapter ipDetailAdapter;

    private IpDetailPresenter ipDetailPresenter;

    private LoadingView loadingView;
    private View noneView;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ip);
        // Recreated without its IP (after the process was killed), the screen closes.
        if (CDApplication.tempIp == null) {
            finish();
            return;
        }
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.recycler_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the same id, and the spinner is stopped in addIpList and
                // showNoneView.
                ipDetailPresenter.getIpDetail(CDApplication.tempIp.getIpId());
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        topBar = (TopBar) findViewById(R.id.top_bar);
        // The type label follows the name: when there is no name, both are blanked until addIpList
        // fills them from loaded data.
        if (!TextUtils.isEmpty(CDApplication.tempIp.getIpName())){
            topBar.setTitle(CDApplication.tempIp.getIpName());
            topBar.setIpType(CDApplication.tempIp.getTypeName());
        } else {
            topBar.setTitle("");
            topBar.setIpType("");
        }
        topBar.setHasBack(true);
        loadingView = (LoadingView) findViewById(R.id.loading);
        noneView = findViewById(R.id.none_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        ipDetailAdapter = new IpDetailAdapter(this,this);
        recyclerView.setAdapter(ipDetailAdapter);
        // The presenter is built after the adapter because it takes the adapter and pushes results
        // into it as well as into this view.
        ipDetailPresenter = new IpDetailPresenter(this,this,ipDetailAdapter);
        ipDetailPresenter.getIpDetail(CDApplication.tempIp.getIpId());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void addIpList(final IpDataList ipDataList) {
        // Data replaces whichever placeholder was showing: the loading spinner on the first load,
        // or the empty view after an earlier empty result.
        loadingView.setVisibility(View.GONE);
        noneView.setVisibility(View.GONE);
        topBar.setTitle(ipDataList.getIp().getIpName());
        topBar.setIpType(ipDataList.getIp().getTypeName());
        ipDetailAdapter.addIpDataList(ipDataList);
        topBar.setIpType(ipDataList.getIp().getTypeName());
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showFollowLoading() {
        // The dialog is indeterminate and can be cancelled by the user. Each call stores the new
        // dialog, so only the latest one is dismissed later.
        progressDialog = ProgressDialog.show(this,"云衍","请稍后",true,true);
    }

    @Override
    public void hideFollowLoading() {
        // The null check covers a hide that comes before any show.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void showNoneView() {
        loadingView.setVisibility(View.GONE);
        noneView.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void followResult(boolean isFollow) {
        hideFollowLoading();
        ipDetailAdapter.refreshFollow(isFollow);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here stops a dialog that is still shown at destruction from outliving its
        // window.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

}

/*
 * Shows a ranking list for the IP type whose id is held in the static CDApplication.tempIpTypeId.
 * IpTypeRankPresenter is asked for the list once in onCreate and answers through addIpList or
 * showNoneResult. The title starts generic and is replaced with the type name once an entry
 * arrives.
 */
package com.lorlenia.ipcenter.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorlenia.ipcenter.CDApplication;
import com.lorlenia.ipcenter.R;
import com.lorlenia.ipcenter.model.IPList;
import com.lorlenia.ipcenter.presenter.IpTypeRankPresenter;
import com.lorlenia.ipcenter.view.adapter.IpTypeRankAdapter;
import com.lorlenia.ipcenter.view.i.IIpTypeRankView;
import com.lorlenia.ipcenter.widget.TopBar;

public class IpTypeRankActivity extends AppCompatActivity implements IIpTypeRankView {

    private RecyclerView recyclerView;

    private IpTypeRankPresenter ipTypeRankPresenter;

    private IpTypeRankAdapter ipTypeRankAdapter;

    private View noneView;

    private TopBar topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ip_type_rank);
        recyclerView = findViewById(R.id.recycler);
        topBar = findViewById(R.id.top_bar);
        topBar.setTitle("排行榜");
        topBar.setHasBack(true);
        noneView = findViewById(R.id.none_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        ipTypeRankAdapter = new IpTypeRankAdapter(this);
        recyclerView.setAdapter(ipTypeRankAdapter);
        ipTypeRankPresenter = new IpTypeRankPresenter(this,this);
        // Without an id no request is made, so the list stays empty and the title stays generic.
        // The second argument is always passed as 0.
        if (CDApplication.tempIpTypeId != null){
            ipTypeRankPresenter.getRankList(CDApplication.tempIpTypeId,0);
        }
    }

    @Override
    public void addIpList(IPList ipList) {
        noneView.setVisibility(View.GONE);
        // The list is handed to the adapter before the null check below, so the adapter also
        // receives a null list.
        ipTypeRankAdapter.addIpList(ipList.getIpArrayList());
        if (ipList.getIpArrayList() != null && ipList.getSize() > 0){
            // The first entry's type names the board, so a type named "X" gives "X 排行榜". The null
            // and size checks keep get(0) from running on a missing or empty list.
            topBar.setTitle(ipList.getIpArrayList().get(0).getTypeName() +" 排行榜");
        }
    }

    @Override
    public void showNoneResult() {
        noneView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static id is cleared when the screen closes, so a later launch without a new id makes
        // no request for a stale type. A screen recreated after a configuration change keeps it.
        if (isFinishing()) {
            CDApplication.tempIpTypeId = null;
        }
    }
}

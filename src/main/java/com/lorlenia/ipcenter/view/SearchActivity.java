/*
 * Lists search results for the key held in CDApplication.tempSearchKey. SearchPresenter fills the
 * adapter and calls back addIpList on a hit or showNoneResult on no match. The boolean extra
 * AddIpMode switches the title and the adapter's mode. The empty state offers to add the key,
 * sending the user to login first when no mobile number is stored.
 */
package com.lorlenia.ipcenter.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.lorlenia.ipcenter.CDApplication;
import com.lorlenia.ipcenter.CDSharedPreference;
import com.lorlenia.ipcenter.R;
import com.lorlenia.ipcenter.model.IPList;
import com.lorlenia.ipcenter.presenter.SearchPresenter;
import com.lorlenia.ipcenter.util.LogHelper;
import com.lorlenia.ipcenter.view.adapter.SearchAdapter;
import com.lorlenia.ipcenter.view.i.ISearchView;
import com.lorlenia.ipcenter.widget.TopBar;

public class SearchActivity extends AppCompatActivity implements ISearchView{
    private TopBar topBar;
    private RecyclerView recyclerView;
    private SearchAdapter searchAdapter;
    private SearchPresenter searchPresenter;

    private View noneView;
    private Button noneAddBtn;

    /**
     * Read once from the launching Intent, false when the extra is absent.
     */
    private boolean isAddIpMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        recyclerView=(RecyclerView)findViewById(R.id.recycler);
        topBar=(TopBar)findViewById(R.id.top_bar);
        topBar.setHasBack(true);
        isAddIpMode=getIntent().getBooleanExtra("AddIpMode",false);
        if(isAddIpMode){
            topBar.setTitle("添加关联IP");
        }else {
            topBar.setTitle(R.string.search);
        }
        noneView=findViewById(R.id.none_view);
        noneAddBtn=(Button)findViewById(R.id.none_btn);
        // Hidden until showNoneResult runs, so a screen that never searches shows only an empty
        // list.
        noneView.setVisibility(View.GONE);
        noneAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored mobile number counts as logged in. Without one the user goes to
                // LoginActivity with a slide-up animation instead of AddIpActivity.
                if(CDSharedPreference.instance().getString(CDSharedPreference.MOBILE)==null){
                    Intent intent=new Intent(SearchActivity.this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_activity_bottom_to_top,R.anim.anim_activity_open_exit);
                }else {
                    Intent intent=new Intent(SearchActivity.this, AddIpActivity.class);
                    startActivity(intent);
                }

            }
        });

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        searchAdapter=new SearchAdapter(this);
        recyclerView.setAdapter(searchAdapter);
        // The mode is set on the adapter before the presenter is built and any results arrive.
        searchAdapter.setAddIpMode(isAddIpMode);
        searchPresenter=new SearchPresenter(this,this,searchAdapter);

        // With no key, no request is made and neither callback runs.
        if(CDApplication.tempSearchKey!=null){
            searchPresenter.getSearchList(CDApplication.tempSearchKey);
        }

        LogHelper.i(getClass(),"onCreate");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, not only the first start, so the list is always
        // shown from its top.
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void addIpList(IPList ipList) {
        noneView.setVisibility(View.GONE);
        searchAdapter.addIpList(ipList.getIpArrayList());
        // For the key abc, the title becomes the search string followed by a space and "abc" in
        // quotes.
        topBar.setTitle(getString(R.string.search)+" \""+CDApplication.tempSearchKey+"\"");
    }

    @Override
    public void showNoneResult() {
        // Earlier results are cleared, so the empty view never sits beside stale rows.
        searchAdapter.clearIpList();
        noneView.setVisibility(View.VISIBLE);
        // The button label puts the current key in quotes after the add prefix.
        noneAddBtn.setText("添加\""+CDApplication.tempSearchKey+"\"");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared when the screen closes, so a later search screen does not reuse this key. A
        // screen recreated after a configuration change keeps it.
        if(isFinishing()){
            CDApplication.tempSearchKey=null;
        }
    }
}

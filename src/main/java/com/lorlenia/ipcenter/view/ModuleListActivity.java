/*
 * Lists the module entries of one IP vertically, reading the IpData held in
 * CDApplication.tempIpData at creation and titling the top bar with it. It uses the same static
 * handoff as ModuleImageActivity.
 */
package com.lorlenia.ipcenter.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lorlenia.ipcenter.CDApplication;
import com.lorlenia.ipcenter.R;
import com.lorlenia.ipcenter.model.IpData;
import com.lorlenia.ipcenter.view.adapter.ModuleListAdapter;
import com.lorlenia.ipcenter.widget.TopBar;

public class ModuleListActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ModuleListAdapter moduleListAdapter;
    private IpData ipData;
    private TopBar topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module_list);

        // With no stored data the activity finishes at once; the return keeps the lines below from
        // using a null ipData.
        ipData = CDApplication.tempIpData;
        if(ipData == null) {
            finish();
            return;
        }

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        topBar = (TopBar) findViewById(R.id.top_bar);

        topBar.setTitle(ipData.getTitle());
        topBar.setHasBack(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        moduleListAdapter = new ModuleListAdapter(this);
        recyclerView.setAdapter(moduleListAdapter);

        // The list is added once on create; nothing here refreshes it.
        moduleListAdapter.addList(ipData.getIpModuleLists());
    }
}

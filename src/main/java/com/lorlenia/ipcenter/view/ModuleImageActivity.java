/*
 * Shows the pictures of one IP in a three-column grid, reading the IpData held in
 * CDApplication.tempIpData when the screen is created and titling the top bar with it.
 */
package com.lorlenia.ipcenter.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lorlenia.ipcenter.CDApplication;
import com.lorlenia.ipcenter.R;
import com.lorlenia.ipcenter.model.IpData;
import com.lorlenia.ipcenter.view.adapter.ModuleImageAdapter;
import com.lorlenia.ipcenter.widget.TopBar;

public class ModuleImageActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ModuleImageAdapter moduleImageAdapter;
    private IpData ipData;
    private TopBar topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module_image);

        // The data comes through a static field rather than the intent. With nothing stored, the
        // screen closes at once, and the return skips all view setup.
        ipData = CDApplication.tempIpData;
        if(ipData == null) {
            finish();
            return;
        }

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        topBar = (TopBar) findViewById(R.id.top_bar);

        topBar.setTitle(ipData.getTitle());
        topBar.setHasBack(true);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        moduleImageAdapter = new ModuleImageAdapter(this);
        recyclerView.setAdapter(moduleImageAdapter);

        // The pictures are added once on create; nothing here refreshes them.
        moduleImageAdapter.addList(ipData.getPicList());
    }
}

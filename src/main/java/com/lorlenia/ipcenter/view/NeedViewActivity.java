/*
 * Shows the questions of the cooperation item that another screen left in the static
 * CDApplication.tempIpCor as a vertical list under a titled top bar with a back button. The screen
 * takes no Intent extras, so a caller must set that field before starting it.
 */
package com.lorlenia.ipcenter.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lorlenia.ipcenter.CDApplication;
import com.lorlenia.ipcenter.R;
import com.lorlenia.ipcenter.view.adapter.NeedViewAdapter;
import com.lorlenia.ipcenter.widget.TopBar;

/**
 * Read-only list of the cooperation needs of the item held in CDApplication.tempIpCor.
 */
public class NeedViewActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private TopBar topBar;
    private NeedViewAdapter needViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_need_view);
        // Recreated without its request (after the process was killed), the screen closes.
        if (CDApplication.tempIpCor == null) {
            finish();
            return;
        }

        recyclerView=(RecyclerView)findViewById(R.id.recycler);
        topBar=(TopBar)findViewById(R.id.top_bar);
        topBar.setTitle("合作需求");
        topBar.setHasBack(true);

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        needViewAdapter=new NeedViewAdapter();
        recyclerView.setAdapter(needViewAdapter);
        // Runs only after the null check above has returned on a missing item, so the item is
        // present here. The adapter is attached to the RecyclerView before it is filled, and the
        // questions are handed over once with no later refresh.
        needViewAdapter.addCorList(CDApplication.tempIpCor.getQuestions());
    }
}

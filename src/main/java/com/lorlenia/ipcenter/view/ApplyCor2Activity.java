/*
 * Second step of applying for a cooperation. It reads the cooperation and the title, contact and
 * WeChat values stored by ApplyCorActivity from static fields on CDApplication and hands them to
 * ApplyCorPresenter. It lists the cooperation's questions in a RecyclerView through
 * QuestionAdapter, which shares the same presenter. The top bar's right button calls applyCor, and
 * loading, hideLoading and applySuccess are the IApplyCorView callbacks this screen provides.
 */
package com.lorlenia.ipcenter.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorlenia.ipcenter.CDApplication;
import com.lorlenia.ipcenter.R;
import com.lorlenia.ipcenter.model.Cooperation;
import com.lorlenia.ipcenter.presenter.ApplyCorPresenter;
import com.lorlenia.ipcenter.util.ToastHelper;
import com.lorlenia.ipcenter.view.adapter.QuestionAdapter;
import com.lorlenia.ipcenter.view.i.IApplyCorView;
import com.lorlenia.ipcenter.widget.TopBar;

public class ApplyCor2Activity extends AppCompatActivity implements IApplyCorView {
    private TopBar topBar;
    private RecyclerView recyclerView;
    private QuestionAdapter questionAdapter;
    private ProgressDialog progressDialog;
    private Cooperation cooperation;
    private ApplyCorPresenter applyCorPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_cor2);

        topBar = (TopBar) findViewById(R.id.top_bar);
        topBar.setTitle("发布需求：" +
                CDApplication.tempApplyCorTitle);
        topBar.setHasBack(true);
        topBar.setRightText("发布需求", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyCorPresenter.applyCor();
            }
        });

        // Relies on CDApplication.tempCooperation and the tempApplyCor fields having been set
        // before this activity starts, as ApplyCorActivity does just before opening it.
        cooperation = CDApplication.tempCooperation;
        applyCorPresenter = new ApplyCorPresenter(this, this);
        applyCorPresenter.setFoundation(
                CDApplication.tempApplyCorTitle,
                CDApplication.tempApplyCorContact,
                CDApplication.tempApplyCorWeChat
        );

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        questionAdapter = new QuestionAdapter(this, applyCorPresenter);
        recyclerView.setAdapter(questionAdapter);

        // The adapter receives the question list for display, then the presenter is initialised
        // from the same cooperation; because the adapter holds this presenter, both work from one
        // instance.
        questionAdapter.addQueList(cooperation.getQuestionList());
        applyCorPresenter.initQuestion(cooperation);
    }

    @Override
    public void loading() {
        // Cancelable and indeterminate; the dialog is kept in a field so that hideLoading can
        // dismiss it.
        progressDialog = ProgressDialog.show(this, "云衍", "申请合作中", true, true);
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void applySuccess() {
        ToastHelper.show(this, "申请成功");
        // Raises the shared mineCorNeedRefresh flag before closing the screen.
        CDApplication.mineCorNeedRefresh = true;
        finish();
    }
}

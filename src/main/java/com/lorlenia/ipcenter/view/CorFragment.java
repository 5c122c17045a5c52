/*
 * Shows the cooperation list in a vertical RecyclerView under a top bar without a back button. The
 * root view is inflated once and kept in mRootView, so later onCreateView calls reuse it and do
 * not fetch again; only the title is set each time. CorPresenter gets this fragment and the
 * adapter; getCorList starts the load and results come back through addCorList, which passes the
 * items to the adapter.
 */
package com.lorlenia.ipcenter.view;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorlenia.ipcenter.R;
import com.lorlenia.ipcenter.model.CooperationList;
import com.lorlenia.ipcenter.presenter.CorPresenter;
import com.lorlenia.ipcenter.view.adapter.CorAdapter;
import com.lorlenia.ipcenter.view.i.ICorView;
import com.lorlenia.ipcenter.widget.TopBar;

/**
 * 说明：合作页面
 */
public class CorFragment extends Fragment implements ICorView {
    protected View mRootView;

    private TopBar topBar;
    private RecyclerView recyclerView;
    private CorAdapter corAdapter;
    private CorPresenter corPresenter;

    /**
     * The arguments bundle is empty; nothing reads from it.
     */
    public static CorFragment newInstance() {
        CorFragment fragment = new CorFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views, adapter and presenter are set up and the list requested only on the first call.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_cor, container, false);
            recyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler);
            topBar = (TopBar) mRootView.findViewById(R.id.top_bar);
            topBar.setHasBack(false);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            corAdapter = new CorAdapter(getActivity(), this);
            recyclerView.setAdapter(corAdapter);
            corPresenter = new CorPresenter(getActivity(), this, corAdapter);
            // getCorList
            corPresenter.getCorList();
        }
        // Outside the guard, so it runs on every view creation.
        topBar.setTitle(R.string.title_ip_cor);
        return mRootView;
    }


    @Override
    public void addCorList(CooperationList cooperationList) {
        // Only the inner array list is passed on; how it merges with earlier rows is up to
        // CorAdapter.
        corAdapter.addCorList(cooperationList.getCooperationArrayList());
    }


}

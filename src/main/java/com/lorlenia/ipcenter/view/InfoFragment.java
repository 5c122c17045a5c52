/*
 * Builds the information screen once per fragment instance: a top bar, a pull-to-refresh list and
 * an InfoAdapter wired to an InfoPresenter. The presenter fetches the banners and the info list,
 * then calls back through showBanner and addInfoList, which hand the data to the adapter. toCorTab
 * switches the host activity's bottom navigation.
 */
package com.lorlenia.ipcenter.view;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorlenia.ipcenter.R;
import com.lorlenia.ipcenter.model.Banner;
import com.lorlenia.ipcenter.model.InfoList;
import com.lorlenia.ipcenter.presenter.InfoPresenter;
import com.lorlenia.ipcenter.view.adapter.InfoAdapter;
import com.lorlenia.ipcenter.view.i.IInfoView;
import com.lorlenia.ipcenter.widget.TopBar;

import java.util.ArrayList;

/**
 * 说明：资讯页面（banner + 资讯列表）
 */
public class InfoFragment extends Fragment implements IInfoView {
    /**
     * Kept across onCreateView calls, so the list is built and fetched once per fragment instance.
     */
    protected View mRootView;

    private TopBar topBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private InfoAdapter infoAdapter;
    private InfoPresenter infoPresenter;

    /**
     * Sets an empty argument Bundle; nothing here reads arguments back.
     */
    public static InfoFragment newInstance() {
        InfoFragment fragment = new InfoFragment();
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

        // Later calls return the same view without fetching again, because every field below is
        // set only on this first pass.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_info, container, false);
            topBar = (TopBar) mRootView.findViewById(R.id.top_bar);
            swipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.recycler_refresh);
            recyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler);
            topBar.setHasBack(false);
            topBar.setTitle(R.string.app_name);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            // The adapter is created first because the presenter's constructor takes it.
            // setInfoPresenter then gives the adapter the presenter, so each holds a reference to
            // the other.
            infoAdapter = new InfoAdapter(getActivity());
            recyclerView.setAdapter(infoAdapter);
            infoPresenter = new InfoPresenter(getActivity(), this, infoAdapter);
            infoAdapter.setInfoPresenter(infoPresenter);

            // Refresh reloads page 0 only; banners are not requested again since
            // InfoAdapter.setBannerList appends.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    infoPresenter.getInfoList();
                }
            });

            // Both requests start only on first creation; their replies come back through
            // showBanner and addInfoList.
            infoPresenter.getBannerList();
            infoPresenter.getInfoList();
        }
        return mRootView;
    }

    @Override
    public void showBanner(ArrayList<Banner> l) {
        // ApiBanner gives null when the reply has no data.
        if (l == null) {
            return;
        }
        infoAdapter.setBannerList(l);
    }

    @Override
    public void addInfoList(InfoList list) {
        // Stopped before the null check so the refresh spinner ends even when the reply carries no
        // list.
        swipeRefreshLayout.setRefreshing(false);
        if (list == null) {
            return;
        }
        // The total goes to the adapter before the page's items and index.
        infoAdapter.setTotal(list.getTotal());
        infoAdapter.addInfoList(list.getInfoArrayList(), list.getIndex());
    }

    /**
     * The cast requires the host activity to be a MainActivity; any other host throws
     * ClassCastException.
     */
    @Override
    public void toCorTab() {
        // The navigation listener in MainActivity swaps in the cooperation fragment.
        ((MainActivity) getActivity()).getNavigation().setSelectedItemId(R.id.navigation_cor);
    }
}

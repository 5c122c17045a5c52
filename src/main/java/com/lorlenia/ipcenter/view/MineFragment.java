/*
 * Shows the logged-in user's two lists, followed IPs and cooperation orders, as two pages in a
 * ViewPager with a tab strip. onCreateView builds the whole view tree once, creates one adapter
 * per page and hands both to MinePresenter. The presenter loads the data and calls back the
 * IMineView methods here, which fill the adapters and switch the loading, empty and refresh
 * indicators. Pull-to-refresh on a page, and static flags in CDApplication checked in onResume,
 * reload a single list.
 */
package com.lorlenia.ipcenter.view;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.lorlenia.ipcenter.CDApplication;
import com.lorlenia.ipcenter.CDSharedPreference;
import com.lorlenia.ipcenter.Global;
import com.lorlenia.ipcenter.R;
import com.lorlenia.ipcenter.model.CorList;
import com.lorlenia.ipcenter.model.IPList;
import com.lorlenia.ipcenter.presenter.MinePresenter;
import com.lorlenia.ipcenter.view.adapter.CorIpAdapter;
import com.lorlenia.ipcenter.view.adapter.FollowIpListAdapter;
import com.lorlenia.ipcenter.view.adapter.IpAdapter;
import com.lorlenia.ipcenter.view.i.IMineView;
import com.lorlenia.ipcenter.widget.LoadingView;
import com.lorlenia.ipcenter.widget.TopBar;

import java.util.ArrayList;
import java.util.List;

public class MineFragment extends Fragment implements IMineView {


    /**
     * Kept across onCreateView calls, so returning to this fragment reuses the built views,
     * presenter and loaded data instead of reloading.
     */
    protected View mRootView;
    private TopBar topBar;

    private PagerSlidingTabStrip pagerSlidingTabStrip;
    private ViewPager viewPager;

    //关注视图
    private RecyclerView v1RecyclerView;
    private SwipeRefreshLayout v1SwipeRefreshLayout;
    private IpAdapter v1Adapter;
    private LoadingView v1LoadingView;
    private View v1NoneView;
    private TextView v1NoneText;
    private Button v1NoneBtn;


    //合作订单视图
    private RecyclerView v2RecyclerView;
    private SwipeRefreshLayout v2SwipeRefreshLayout;
    private CorIpAdapter corIpAdapter;
    private LoadingView v2LoadingView;
    private View v2NoneView;
    private TextView v2NoneText;
    private Button v2NoneBtn;


    private MinePresenter minePresenter;

    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
        // An empty argument Bundle; nothing is read from it here.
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

        // Only the first call inflates and loads. Later calls, such as when MainActivity swaps
        // this cached fragment back in, return the same root.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_mine, container, false);

            topBar = (TopBar) mRootView.findViewById(R.id.top_bar);
            pagerSlidingTabStrip = (PagerSlidingTabStrip) mRootView.findViewById(R.id.sliding_tab);
            viewPager = (ViewPager) mRootView.findViewById(R.id.viewpager);


            topBar.setHasBack(false);
            topBar.setRightResource(R.mipmap.set, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), SetActivity.class);
                    getActivity().startActivity(intent);
                }
            });

            // Titles are in the same order as the views from getViews: follow list first, orders
            // second.
            List<String> titles = new ArrayList<>();
            titles.add("关注的IP");
            titles.add("合作订单");
            // getViews must run before the presenter is built below, because it creates v1Adapter
            // and corIpAdapter, which the presenter receives.
            viewPager.setAdapter(new FollowIpListAdapter(getViews(), titles));
            // Scales 14 by screen density and truncates to int; for example, density 2.75 gives
            // 38.5, which is set as 38.
            pagerSlidingTabStrip.setTextSize((int) (14 * Global.density));
            pagerSlidingTabStrip.setViewPager(viewPager);


            minePresenter = new MinePresenter(getActivity(), this, v1Adapter, corIpAdapter);

            // Both loads start at once, and each page keeps its loading view until its own
            // callback arrives.
            minePresenter.getFollowIpList();
            minePresenter.getCorIpList();
        }

        return mRootView;
    }

    private List<View> getViews() {
        List<View> viewList = new ArrayList<>();
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View view1 = layoutInflater.inflate(R.layout.view_follow_ip_list, null);

        v1LoadingView = (LoadingView) view1.findViewById(R.id.loading);
        v1SwipeRefreshLayout = (SwipeRefreshLayout) view1.findViewById(R.id.recycler_refresh);
        v1RecyclerView = (RecyclerView) view1.findViewById(R.id.recycler);

        v1NoneView = view1.findViewById(R.id.none_view);
        v1NoneText = (TextView) view1.findViewById(R.id.none_text);
        v1NoneBtn = (Button) view1.findViewById(R.id.none_btn);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        v1RecyclerView.setLayoutManager(linearLayoutManager);

        v1Adapter = new IpAdapter(getActivity());
        v1RecyclerView.setAdapter(v1Adapter);

        // minePresenter is still null when this listener is set; it is assigned in onCreateView
        // before any swipe can call it.
        v1SwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                minePresenter.getFollowIpList();
            }
        });

        viewList.add(view1);

        //合作订单视图
        View view2 = layoutInflater.inflate(R.layout.view_cor_ip_list, null);

        v2LoadingView = (LoadingView) view2.findViewById(R.id.loading);
        v2SwipeRefreshLayout = (SwipeRefreshLayout) view2.findViewById(R.id.recycler_refresh);
        v2RecyclerView = (RecyclerView) view2.findViewById(R.id.recycler);
        v2NoneView = view2.findViewById(R.id.none_view);
        v2NoneText = (TextView) view2.findViewById(R.id.none_text);
        v2NoneBtn = (Button) view2.findViewById(R.id.none_btn);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity());
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        v2RecyclerView.setLayoutManager(linearLayoutManager2);
        corIpAdapter = new CorIpAdapter(getActivity());
        v2RecyclerView.setAdapter(corIpAdapter);

        v2SwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                minePresenter.getCorIpList();
            }
        });


        viewList.add(view2);


        return viewList;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each flag is cleared before its reload so the next resume does not repeat it. While
        // logged out the flags stay set, and the reload waits for a later resume.
        if(CDApplication.mineIpNeedRefresh && isLogin()) {
            CDApplication.mineIpNeedRefresh = false;
            minePresenter.getFollowIpList();
        }
        if(CDApplication.mineCorNeedRefresh && isLogin()) {
            CDApplication.mineCorNeedRefresh = false;
            minePresenter.getCorIpList();

        }
    }

    private boolean isLogin() {
        String mobile = CDSharedPreference.instance().getString(CDSharedPreference.MOBILE);
        return !(mobile == null);
    }

    @Override
    public void addFollowIpList(IPList ipList) {
        // The total is set before the page of items is added, and the result's index goes to the
        // adapter with the items.
        v1Adapter.setTotal(ipList.getTotal());
        v1Adapter.addIpList(ipList.getIpArrayList(), ipList.getIndex());
        v1LoadingView.setVisibility(View.GONE);
        v1NoneView.setVisibility(View.GONE);
        // Stops the pull-to-refresh spinner whether the load came from a swipe or from the first
        // load.
        v1SwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showFollowNoneResult() {
        v1LoadingView.setVisibility(View.GONE);
        // Only visibility changes here; the adapter keeps whatever items it already holds.
        v1NoneView.setVisibility(View.VISIBLE);
        v1SwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void addCorIpList(CorList corList) {
        // Same sequence as addFollowIpList, for the orders page.
        corIpAdapter.setTotal(corList.getTotal());
        corIpAdapter.addCorIpList(corList.getIpCorList(), corList.getIndex());
        v2LoadingView.setVisibility(View.GONE);
        v2NoneView.setVisibility(View.GONE);
        v2SwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showCorNoneResult() {
        v2LoadingView.setVisibility(View.GONE);
        v2NoneView.setVisibility(View.VISIBLE);
        v2SwipeRefreshLayout.setRefreshing(false);
    }


}

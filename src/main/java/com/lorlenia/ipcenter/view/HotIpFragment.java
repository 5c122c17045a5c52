/*
 * Hot-IP screen: a search box, an add button and six ranking pages in a ViewPager with a tab
 * strip. getViews builds each page once with a PageHolder stored in pageHolders at the index equal
 * to its page position, and that index is how getRankList, pull-to-refresh and addIpList find a
 * page. Page 0 is requested on creation through getFastList. Pages 1–5 are requested the first
 * time they are selected and afterwards only by pull-to-refresh. HotIpPresenter returns results
 * through addIpList with the page index.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.lorlenia.ipcenter.CDApplication;
import com.lorlenia.ipcenter.CDSharedPreference;
import com.lorlenia.ipcenter.Global;
import com.lorlenia.ipcenter.R;
import com.lorlenia.ipcenter.model.IPList;
import com.lorlenia.ipcenter.presenter.HotIpPresenter;
import com.lorlenia.ipcenter.util.ToastHelper;
import com.lorlenia.ipcenter.util.ViewUtil;
import com.lorlenia.ipcenter.view.adapter.FollowIpListAdapter;
import com.lorlenia.ipcenter.view.adapter.HotIpAdapter;
import com.lorlenia.ipcenter.view.i.IHotIpView;
import com.lorlenia.ipcenter.widget.LoadingView;
import com.lorlenia.ipcenter.widget.SearchInput;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：热门IP页面
 */
public class HotIpFragment extends Fragment implements IHotIpView {
    protected View mRootView;

    private SearchInput searchInput;
    private ImageView addIpView;
    private PagerSlidingTabStrip pagerSlidingTabStrip;
    private ViewPager viewPager;

    private HotIpPresenter hotIpPresenter;

    /**
     * createView appends in call order, so the list index equals the page position.
     */
    public List<PageHolder> pageHolders = new ArrayList<>();

    public static HotIpFragment newInstance() {
        HotIpFragment fragment = new HotIpFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The whole page set is built and the first list requested only on the first call; later
        // calls reuse the cached root.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_hot_ip, container, false);
            searchInput = (SearchInput) mRootView.findViewById(R.id.search_input);
            addIpView = (ImageView) mRootView.findViewById(R.id.top_bar_right);
            pagerSlidingTabStrip = (PagerSlidingTabStrip) mRootView.findViewById(R.id.sliding_tab);
            viewPager = (ViewPager) mRootView.findViewById(R.id.viewpager);

            // Closes the keyboard, clears the box, and hands the query to SearchActivity through
            // the static CDApplication.tempSearchKey rather than an intent extra.
            searchInput.setSearchListener(new SearchInput.ISearchListener() {
                @Override
                public void onSearch(String text, EditText editText) {
                    ViewUtil.closeSoftKeyBoard(getActivity(), editText);
                    editText.setText(null);
                    CDApplication.tempSearchKey = text;
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    getActivity().startActivity(intent);
                }
            });

            addIpView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked in order: IP types must be loaded, then a stored mobile number must
                    // exist (otherwise the login screen opens with a bottom-to-top animation), and
                    // only then AddIpActivity opens.
                    if (Global.IP_TYPE_LIST.isEmpty()) {
                        //提醒用户无法获取到IP类型信息，请重启APP
                        ToastHelper.show(getActivity(), "无法获取到IP类型信息，请重启APP");
                    } else if (CDSharedPreference.instance().getString(CDSharedPreference.MOBILE) == null) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.anim_activity_bottom_to_top,
                                R.anim.anim_activity_open_exit);
                    } else {
                        Intent intent = new Intent(getActivity(), AddIpActivity.class);
                        getActivity().startActivity(intent);
                    }
                }
            });

            // The order of the titles must match the page order in getViews and the
            // position-to-type mapping in getRankList.
            List<String> titles = new ArrayList<>();
            titles.add("上升最快");
            titles.add("电影");
            titles.add("电视剧");
            titles.add("综艺");
            titles.add("演员");
            titles.add("歌手");
            // getViews fills pageHolders as a side effect, so the pages exist before any listener
            // or result can look them up.
            viewPager.setAdapter(new FollowIpListAdapter(getViews(), titles));
            pagerSlidingTabStrip.setTextSize((int) (14 * Global.density));

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Passes refresh false, so a page already loaded is not fetched again just by
                    // selecting it.
                    getRankList(position, false);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            hotIpPresenter = new HotIpPresenter(getActivity(), this);

            pagerSlidingTabStrip.setViewPager(viewPager);

            // Presenter get list
            hotIpPresenter.getFastList();
        }
        return mRootView;
    }

    /**
     * Each position 1–5 maps to a fixed type id. The position travels with the request so the
     * result lands in that page. position must be 0–5, or pageHolders.get() throws.
     */
    private void getRankList(int position, boolean refresh) {
        // && binds tighter than ||, so each branch reads (position n and not loaded and not
        // refresh) or (position n and refresh). Page 0 is fetched only on refresh. Example for
        // page 2: first visit sends a request, a second visit sends none, a pull sends one again.
        if (position == 0 && refresh) {
            hotIpPresenter.getFastList();
        } else if (position == 1 && !pageHolders.get(position).isLoaded && !refresh || position == 1 && refresh) {
            hotIpPresenter.getIpTypeRankList("06EE50C631A640F682800E1A8089326B", position);
        } else if (position == 2 && !pageHolders.get(position).isLoaded && !refresh || position == 2 && refresh) {
            hotIpPresenter.getIpTypeRankList("3D7C1E8DAE914319B786E51FEF61F440", position);
        } else if (position == 3 && !pageHolders.get(position).isLoaded && !refresh || position == 3 && refresh) {
            hotIpPresenter.getIpTypeRankList("69E52BF146FE44F4B480561C1F2ED926", position);
        } else if (position == 4 && !pageHolders.get(position).isLoaded && !refresh || position == 4 && refresh) {
            hotIpPresenter.getIpTypeRankList("D39D0819070348858B2BEEFF9ED755E3", position);
        } else if (position == 5 && !pageHolders.get(position).isLoaded && !refresh || position == 5 && refresh) {
            hotIpPresenter.getIpTypeRankList("0B4DAF12CFF84D609D5C51268EDF09AF", position);
        }
        // Set as soon as the request is sent, whether or not a result ever arrives, so after a
        // failed first load only pull-to-refresh asks again.
        pageHolders.get(position).isLoaded = true;
    }

    /**
     * Only page 0 is built with fast set; the call order fixes each page's index in pageHolders.
     */
    private List<View> getViews() {
        List<View> views = new ArrayList<>();
        views.add(createView(0, true));
        views.add(createView(1));
        views.add(createView(2));
        views.add(createView(3));
        views.add(createView(4));
        views.add(createView(5));
        return views;
    }

    private View createView(int position) {
        return createView(position, false);
    }

    private View createView(final int position, boolean fast) {
        final PageHolder pageHolder = new PageHolder();
        View view = getActivity().getLayoutInflater().inflate(R.layout.view_follow_ip_list, null);
        pageHolder.loadingView = (LoadingView) view.findViewById(R.id.loading);
        pageHolder.swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.recycler_refresh);
        pageHolder.recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        pageHolder.noneView = view.findViewById(R.id.none_view);
        pageHolder.noneText = (TextView) view.findViewById(R.id.none_text);
        pageHolder.noneBtn = (Button) view.findViewById(R.id.none_btn);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pageHolder.recyclerView.setLayoutManager(linearLayoutManager);
        pageHolder.adapter = new HotIpAdapter(getActivity());
        pageHolder.adapter.setFast(fast);
        pageHolder.recyclerView.setAdapter(pageHolder.adapter);
        // The tag holds the page position; onRefresh reads it back to pick the type to reload.
        pageHolder.swipeRefreshLayout.setTag(position);
        pageHolder.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                int index = (Integer) pageHolder.swipeRefreshLayout.getTag();
                getRankList(index, true);
            }
        });
        pageHolders.add(pageHolder);
        return view;
    }

    /**
     * Per-page views and state; isLoaded starts false.
     */
    class PageHolder {
        public LoadingView loadingView;
        public RecyclerView recyclerView;
        public SwipeRefreshLayout swipeRefreshLayout;
        public TextView noneText;
        public Button noneBtn;
        public View noneView;
        public HotIpAdapter adapter;
        public boolean isLoaded;
    }

    @Override
    public void addIpList(int index, IPList ipList) {
        // index must be a valid page position. The loading and empty views are hidden, the items
        // go to that page's adapter, and the refresh spinner stops, which also ends a
        // pull-to-refresh.
        pageHolders.get(index).loadingView.setVisibility(View.GONE);
        pageHolders.get(index).noneView.setVisibility(View.GONE);
        pageHolders.get(index).adapter.addIpList(ipList.getIpArrayList());
        pageHolders.get(index).swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showNoneView(String content, View.OnClickListener onClickListener) {

    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

}

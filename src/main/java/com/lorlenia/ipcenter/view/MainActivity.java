/*
 * Hosts the app's four bottom tabs, swapping a cached fragment into R.id.content for each
 * selection. Users who are not logged in are sent to LoginActivity instead of the mine tab; login
 * state is just whether a mobile number is stored in CDSharedPreference. On create it sets up
 * preferences and the REST client and requests global data with itself as listener, retrying
 * failures of that request. It also asks UpdatePresenter for a version check, which may call back
 * showUpdate to offer a download.
 */
package com.lorlenia.ipcenter.view;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.lorlenia.ipcenter.CDSharedPreference;
import com.lorlenia.ipcenter.Global;
import com.lorlenia.ipcenter.R;
import com.lorlenia.ipcenter.api.ApiGlobal;
import com.lorlenia.ipcenter.http.CloudDeriveRestClient;
import com.lorlenia.ipcenter.http.OnApiListener;
import com.lorlenia.ipcenter.model.Update;
import com.lorlenia.ipcenter.presenter.UpdatePresenter;
import com.lorlenia.ipcenter.util.ToastHelper;
import com.lorlenia.ipcenter.util.Util;
import com.lorlenia.ipcenter.view.i.IUpdateView;
import com.lorlenia.ipcenter.widget.BottomNavigationViewHelper;

public class MainActivity extends AppCompatActivity implements IUpdateView, OnApiListener {

    private BottomNavigationView navigation;
    private InfoFragment infoFragment;
    private HotIpFragment hotIpFragment;
    private CorFragment corFragment;
    private MineFragment mineFragment;

    private UpdatePresenter updatePresenter;

    /**
     * Retries already made for the global request; starts at 0 by default.
     */
    int globalRetryCount;
    /**
     * Pairs with the colors array in onCreate by position: entry 0 matches an unchecked item,
     * entry 1 a checked one.
     */
    int[][] states = new int[][]{new int[]{-android.R.attr.state_checked},
            new int[]{android.R.attr.state_checked}};

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener =
            new BottomNavigationView.OnNavigationItemSelectedListener() {

                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    // The return value decides whether the tapped item becomes selected; false
                    // leaves the previous tab highlighted.
                    boolean isContinue = true;
                    // Uses the platform android.app FragmentManager, matching the
                    // android.app.Fragment subclasses such as MineFragment.
                    FragmentManager fm = MainActivity.this.getFragmentManager();
                    FragmentTransaction transaction = fm.beginTransaction();
                    switch (item.getItemId()) {
                        case R.id.navigation_info:
                            // Each fragment is built on first use and reused afterwards, so a tab
                            // keeps its instance across switches.
                            if (infoFragment == null) {
                                infoFragment = InfoFragment.newInstance();
                            }
                            transaction.replace(R.id.content, infoFragment);
                            transaction.commit();
                            break;
                        case R.id.navigation_hot_ip:
                            if (hotIpFragment == null) {
                                hotIpFragment = HotIpFragment.newInstance();
                            }
                            transaction.replace(R.id.content, hotIpFragment);
                            transaction.commit();
                            break;
                        case R.id.navigation_cor:
                            if (corFragment == null) {
                                corFragment = CorFragment.newInstance();
                            }
                            transaction.replace(R.id.content, corFragment);
                            transaction.commit();
                            break;
                        case R.id.navigation_mine:
                            // When not logged in, login opens as a separate screen and the mine
                            // tab is not selected, so the earlier tab and its fragment stay in
                            // place.
                            if(!isLogin()) {
                                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.anim_activity_bottom_to_top,
                                        R.anim.anim_activity_open_exit);
                                isContinue = false;
                            } else {
                                if (mineFragment == null) {
                                    mineFragment = MineFragment.newInstance();
                                }
                                transaction.replace(R.id.content, mineFragment);
                                transaction.commit();
                            }
                            break;
                        // Unknown item ids are refused.
                        default:
                            isContinue = false;
                            break;
                    }
                    return isContinue;
                }

            };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // Grey for unchecked and red for checked, in the same order as states.
        int[] colors = new int[]{getResources().getColor(R.color.grey_info_summary),
                getResources().getColor(R.color.cd_red)};
        ColorStateList csl = new ColorStateList(states, colors);
        navigation.setItemTextColor(csl);
        navigation.setItemIconTintList(csl);

        BottomNavigationViewHelper.disableShiftMode(navigation);

        // Fills the content area before any tab tap, with a fresh InfoFragment that later info-tab
        // selections reuse.
        setDefaultFragment();

        // Preferences and the REST client are set up before the global request and the update
        // check are issued.
        CDSharedPreference.instance().init(this);
        CloudDeriveRestClient.initClient();

        // The result arrives in Success or Failed below; only Failed acts on it.
        CloudDeriveRestClient.api(new ApiGlobal(), this);


        updatePresenter = new UpdatePresenter(this, this);
        updatePresenter.checkVersion();

        Global.deviceToken = Util.getDeviceId(this);
    }

    public BottomNavigationView getNavigation() {
        return navigation;
    }


    ///////////=======> 初始化默认的主页Tab
    private void setDefaultFragment() {
        FragmentManager fm = MainActivity.this.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        infoFragment = InfoFragment.newInstance();
        transaction.replace(R.id.content, infoFragment);
        transaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the stored mobile is gone while the mine tab is selected, switch back to info.
        // setSelectedItemId goes through the listener above, which swaps in the info fragment.
        if(!isLogin() && navigation.getSelectedItemId() == R.id.navigation_mine) {
            navigation.setSelectedItemId(R.id.navigation_info);
        }
    }

    private boolean isLogin() {
        String mobile = CDSharedPreference.instance().getString(CDSharedPreference.MOBILE);
        // Any non-null stored mobile counts as logged in.
        return !(mobile == null);
    }

    @Override
    public void showUpdate(final Update update) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this)
                .setTitle("发现新版本 " + update.getVersionName())
                .setMessage(update.getUpdateDetail())
                .setPositiveButton("  体验新版本", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Only the download URL is handed to the presenter.
                        beginUpdate(update);
                    }
                })
                .setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
                    // Empty listener: this button just closes the dialog.
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });

        builder.show();
    }

    @Override
    public void beginUpdate(Update update) {
        updatePresenter.downLoadApk(update.getDownloadUrl());
    }

    @Override
    public void Success(String keyUrl, Object data) {

    }

    @Override
    public void Failed(String keyUrl, int code, String message) {
        // Only the global request is retried. globalRetryCount goes 0→1→2→3 across three retries, so
        // there are four attempts in all. The fourth failure shows the toast. The counter is never
        // reset in this instance.
        if(keyUrl.equals("common/v1/global")) {
            if(globalRetryCount < 3) {
                globalRetryCount++;
                CloudDeriveRestClient.api(new ApiGlobal(), this);
            } else {
                ToastHelper.show(this, "无法获取到IP类型数据，请重新启动APP");
            }
        }
    }
}

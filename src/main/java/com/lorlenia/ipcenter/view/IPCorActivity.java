/*
 * Shows one cooperation request: its status tips, the attached IP, the requesting user's stored
 * name and type, and a list of progress entries. The work id is taken from CDApplication.tempIpCor
 * at creation and handed to IPCorPresenter, which loads the request and calls back showStatusView;
 * hideLoading drops the spinner. showStatusView draws the IP card through setIpView and the tip
 * lines through setView, keyed on the status the presenter reports rather than one read from the
 * request. Replacing the IP goes through SearchActivity under request code 108. Picture picking is
 * started by the presenter, and its results also return through onActivityResult.
 */
package com.lorlenia.ipcenter.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenia.ipcenter.CDApplication;
import com.lorlenia.ipcenter.CDSharedPreference;
import com.lorlenia.ipcenter.Global;
import com.lorlenia.ipcenter.R;
import com.lorlenia.ipcenter.model.IP;
import com.lorlenia.ipcenter.model.IPCor;
import com.lorlenia.ipcenter.presenter.IPCorPresenter;
import com.lorlenia.ipcenter.util.ViewUtil;
import com.lorlenia.ipcenter.view.adapter.DynamicAdapter;
import com.lorlenia.ipcenter.view.i.IIPCorView;
import com.lorlenia.ipcenter.widget.LoadingView;
import com.lorlenia.ipcenter.widget.TopBar;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Detail screen for the cooperation request in CDApplication.tempIpCor. When that field is null,
 * the activity closes at once.
 */
public class IPCorActivity extends AppCompatActivity implements IIPCorView {

    private IPCorPresenter ipCorPresenter;

    private RecyclerView recyclerView;

    private DynamicAdapter dynamicAdapter;

    private TopBar topBar;

    private LoadingView loadingView;

    private TextView tipText,tip2Text,tipLinkText;

    private TextView ipCorTitle,ipCorStatus;

    private TextView ipType,ipName,ipIndex;

    private TextView ipCorTime;

    private ImageView ipTrend;

    private TextView userName,userType;

    private View ipCorClick,ipAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipcor);
        // Recreated without its request (after the process was killed), the screen closes.
        if (CDApplication.tempIpCor == null) {
            finish();
            return;
        }
        topBar = (TopBar) findViewById(R.id.top_bar);
        // Until data loads, the title comes from the object passed in, with a fixed fallback when
        // it is empty. showStatusView overwrites it only with a non-empty loaded title.
        if (!TextUtils.isEmpty(CDApplication.tempIpCor.getTitle())){
            topBar.setTitle(CDApplication.tempIpCor.getTitle());
        } else {
            topBar.setTitle("IP合作");
        }
        topBar.setHasBack(true);
        loadingView = (LoadingView) findViewById(R.id.loading);
        userType = (TextView) findViewById(R.id.ipc_cor_detail_mytype);
        userName = (TextView) findViewById(R.id.ipc_cor_detail_name);
        // Name and type come from shared preferences, not from the request, and each view is
        // hidden when its value is empty.
        String typeName = CDSharedPreference.instance().getString(CDSharedPreference.TYPENAME);
        String realName = CDSharedPreference.instance().getString(CDSharedPreference.REALNAME);
        if (!TextUtils.isEmpty(realName)){
            userName.setVisibility(View.VISIBLE);
            userName.setText(realName);
        } else {
            userName.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(typeName)){
            userType.setVisibility(View.VISIBLE);
            userType.setText(typeName);
        } else {
            userType.setVisibility(View.GONE);
        }
        ipCorTime = (TextView) findViewById(R.id.ipc_cor_detail_time);
        ipCorStatus = (TextView) findViewById(R.id.ipc_cor_detail_status);
        ipCorTitle = (TextView) findViewById(R.id.ipc_cor_detail_title);

        ipCorClick = findViewById(R.id.ip_cor_click);
        ipType = (TextView) findViewById(R.id.ip_type);
        ipName = (TextView) findViewById(R.id.ip_name);
        ipIndex = (TextView) findViewById(R.id.ip_index);
        ipTrend = (ImageView) findViewById(R.id.ip_trend);
        ipAdd = findViewById(R.id.ip_cor_add_ip);
        ipAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The AddIpMode flag is sent to the search screen, and its reply is matched by
                // request code 108 in onActivityResult.
                Intent intent = new Intent(IPCorActivity.this,SearchActivity.class);
                intent.putExtra("AddIpMode",true);
                startActivityForResult(intent,108);
            }
        });
        tipText = (TextView) findViewById(R.id.ip_cor_status_tip_t1);
        tip2Text = (TextView) findViewById(R.id.ip_cor_status_tip_t2);
        tipLinkText = (TextView) findViewById(R.id.ip_cor_status_tip_link);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        dynamicAdapter = new DynamicAdapter(this,this);
        recyclerView.setAdapter(dynamicAdapter);

        serviceView = findViewById(R.id.call_service);
        serviceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                Intent intent2 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Global.CS_PHONE));
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent2);
            }
        });
        findViewById(R.id.ip_cor_upload_copyright).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter starts the picker, and its result is passed back to it through
                // handPicSelected in onActivityResult.
                ipCorPresenter.selectPic();
            }
        });
        // The tag is set only in showStatusView, so taps before data arrives do nothing. A tap
        // replaces tempIpCor with the loaded object for the next screen.
        findViewById(R.id.ipc_cor_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null){
                    CDApplication.tempIpCor = (IPCor) v.getTag();
                    Intent intent = new Intent(IPCorActivity.this,NeedViewActivity.class);
                    startActivity(intent);
                }
            }
        });
        // The work id is read before any tap on the detail row can replace tempIpCor, and the
        // presenter keeps it for every later load.
        String workId = CDApplication.tempIpCor.getWorkId();
        ipCorPresenter = new IPCorPresenter(this,this,workId);

        ipCorPresenter.getIpCor();

        refreshApi();
    }


    private View serviceView;

    @Override
    public void showStatusView(IPCor ipCor) {
        // The status is taken from the presenter rather than from ipCor, and setView chooses its
        // tips by this value.
        int status = ipCorPresenter.getStatus();
        setIpView(ipCor);
        setView(ipCor,status);
        if (!TextUtils.isEmpty(ipCor.getTitle()))
        {
            topBar.setTitle(ipCor.getTitle());
            ipCorTitle.setText("合作需求：" + ipCor.getTitle());
        } else {
            ipCorTitle.setText("合作需求");
        }

        findViewById(R.id.ipc_cor_detail).setTag(ipCor);
        // The time is shown to the minute on a 24-hour clock with a China locale, using a
        // formatter built fresh on each call.
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        ipCorTime.setText(sdr.format(ipCor.getTime()));
        String statusDesc = ipCor.getStatusDesc();
        // The cause is appended after a full-width colon, so description "X" with cause "Y" reads
        // "X：Y"; with no cause, the description stands alone.
        if (!TextUtils.isEmpty(ipCor.getCausation())){
            statusDesc += "："+ ipCor.getCausation();
        }
        ipCorStatus.setText(statusDesc);

        // The progress section is hidden when the list is null or empty, and the adapter is fed
        // only a non-empty list.
        if (ipCor.getDynamicses() == null || ipCor.getDynamicses().size() == 0){
            findViewById(R.id.ip_cor_dy).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ip_cor_dy).setVisibility(View.VISIBLE);
            dynamicAdapter.addDynamicList(ipCor.getDynamicses());
        }
    }

    /**
     * Chooses the tip lines and the link below them by status. Status 2 offers a link that closes
     * this screen, 1, 3, 4 and 5 share one block, and 6 reports an established cooperation. Any
     * other value leaves the tips as they were.
     */
    private void setView(IPCor ipCor,int status){
        switch (status){
            case 2:
                if (!TextUtils.isEmpty(ipCor.getStatusDesc())){
                    tipText.setText(ipCor.getStatusDesc());
                } else {
                    tipText.setText("审核失败");
                }
                tip2Text.setText("您可以");
                tipLinkText.setVisibility(View.VISIBLE);
                tipLinkText.setText("重新申请");
                tipLinkText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing returns to the previous screen so the user can apply again.
                        finish();
                    }
                });
                break;
            case 3:
            case 4:
            case 5:
            case 1:
            {
                // A status-1 request without an attached IP shows the searching tip.
                if (status == 1 && ipCor.getIp() != null && ipCor.getIp().getStatus() == 2){
                    ipCorStatus.setText("审核失败");
                    tipText.setText("审核失败："+ipCor.getIp().getCausation());
                    tip2Text.setText("您可以为其他IP申请合作，或者联系客服");
                    tipLinkText.setVisibility(View.GONE);
                } else {
                    tipText.setText("正在为您寻找最适合的服务商...");
                    // replace(3, 7, ...) masks the characters at indexes 3 to 6, so an 11-digit
                    // number keeps its first three and last four digits around four asterisks.
                    StringBuilder mobile = new StringBuilder(CDSharedPreference.instance().getString(CDSharedPreference.MOBILE));
                    tip2Text.setText("请保持" + mobile.replace(3, 7, "****") + "手机畅通");
                    tipLinkText.setVisibility(View.VISIBLE);
                    tipLinkText.setText("更换手机");
                    // The change-phone link opens ResetBindActivity, and case 6 sets the same
                    // listener.
                    tipLinkText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(IPCorActivity.this,ResetBindActivity.class);
                            startActivity(intent);
                        }
                    });
                }
            }
            break;
            case 6:{
                tipText.setText("合作关系已建立");
                StringBuilder mobile = new StringBuilder(CDSharedPreference.instance().getString(CDSharedPreference.MOBILE));
                tip2Text.setText("请保持" + mobile.replace(3, 7, "****") + "手机畅通，以便合作过程中，双方进行充分沟通。");
                tipLinkText.setVisibility(View.VISIBLE);
                tipLinkText.setText("更换手机");
                tipLinkText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(IPCorActivity.this,ResetBindActivity.class);
                        startActivity(intent);
                    }
                });
            }
            break;
        }
    }

    /**
     * Shows the IP card only when the request carries both an IP object and a non-empty IP id.
     * Otherwise the add-IP button takes its place, so an IP can be picked through SearchActivity.
     */
    private void setIpView(IPCor ipCor){
        if (ipCor.getIp() != null && !TextUtils.isEmpty(ipCor.getIpId())){
            ipCorClick.setVisibility(View.VISIBLE);
            findViewById(R.id.ip_cor_add_ip).setVisibility(View.GONE);
            // The IP travels in the tag, so a tap opens the IP held when the card was last drawn.
            ipCorClick.setTag(ipCor.getIp());
            ipCorClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null){
                        IP ip = (IP) v.getTag();
                        // tempIp is set before either screen opens, because IPActivity reads it in
                        // onCreate and closes when it is null.
                        CDApplication.tempIp = ip;
                        String mobile = CDSharedPreference.instance().getString(CDSharedPreference.MOBILE);
                        // With no stored mobile number the login screen opens instead, sliding up
                        // from the bottom.
                        if (mobile == null) {
                            Intent intent = new Intent(IPCorActivity.this, LoginActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.anim_activity_bottom_to_top, R.anim.anim_activity_open_exit);
                        } else {
                            Intent intent = new Intent(IPCorActivity.this,IPActivity.class);
                            startActivity(intent);
                        }
                    }
                }
            });
            ipType.setText(ipCor.getIp().getTypeName());
            ViewUtil.colourIpType(ipType,ipCor.getIp().getTypeName());
            ipName.setText(ipCor.getIp().getIpName());
            // The index text and the trend image are both set from the IP's current and previous
            // values.
            ViewUtil.IpTrend(ipIndex,ipTrend,ipCor.getIp().getCurrent(),ipCor.getIp().getPrevious());
        } else {
            ipCorClick.setVisibility(View.GONE);
            findViewById(R.id.ip_cor_add_ip).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showPicUploading() {

    }

    @Override
    public void hidePicUploading() {

    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void refreshApi() {
        ipCorPresenter.getIpCor();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the search screen closes without returning an intent, so no
        // replacement is requested then.
        if(requestCode == 108 && data != null){
            String ipId = data.getStringExtra("ipId");
            ipCorPresenter.replaceIp(ipId);
        }
        // Every result, including the search one, is also offered to the presenter for picture
        // selection.
        ipCorPresenter.handPicSelected(requestCode, resultCode, data);
    }
}

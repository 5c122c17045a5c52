/*
 * Settings screen. On every resume it asks SetPresenter for the user's details, and the presenter
 * answers through showAuth, which fills the phone and audit text and stores the User. That stored
 * User gates the certification row. Other rows open the change-phone screen, the phone dialer, an
 * email chooser and an about page in WebActivity. Logout asks for confirmation, then clears the
 * session and closes the screen.
 */
package com.lorlenia.ipcenter.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorlenia.ipcenter.CDApplication;
import com.lorlenia.ipcenter.CDSharedPreference;
import com.lorlenia.ipcenter.R;
import com.lorlenia.ipcenter.model.User;
import com.lorlenia.ipcenter.presenter.SetPresenter;
import com.lorlenia.ipcenter.view.i.ISetView;
import com.lorlenia.ipcenter.widget.TopBar;

public class SetActivity extends AppCompatActivity implements ISetView{
    private TopBar topBar;
    private TextView setPhone;
    private TextView setCertifyStatus;
    private Button setLogout;
    private TextView setChangePhone;

    /**
     * Null until the first showAuth. Until then the certification row ignores taps.
     */
    private User user;
    private SetPresenter setPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        topBar=(TopBar)findViewById(R.id.top_bar);
        topBar.setTitle(R.string.settings);
        topBar.setHasBack(true);

        setPhone=(TextView)findViewById(R.id.set_phone);
        // This row always opens ResetBindActivity. Because onResume reloads the details, a changed
        // number shows when the user comes back.
        setChangePhone=(TextView)findViewById(R.id.set_change_phone);
        setCertifyStatus=(TextView)findViewById(R.id.set_certify_status);
        setLogout=(Button)findViewById(R.id.set_log_out);

        setPresenter=new SetPresenter(this,this);

        setChangePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SetActivity.this, ResetBindActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.set_certify_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only certify statuses 1 and 3 open CertifyActivity; other statuses ignore the
                // tap, as does a tap before showAuth has set user.
                if(user!=null&&(user.getCertifyStatus()==1||user.getCertifyStatus()==3)){
                    Intent intent=new Intent(SetActivity.this,CertifyActivity.class);
                    startActivity(intent);
                }
            }
        });

        setLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout happens only from the positive button. The negative button does nothing
                // beyond the dialog's own dismissal.
                new AlertDialog.Builder(SetActivity.this).setTitle(R.string.app_name)
                        .setMessage("确定要退出登录？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                logout();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();

            }
        });

        findViewById(R.id.call_mobile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in and places no call,
                // so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0571-55501234"));
                // Starts the dialer as a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        findViewById(R.id.send_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // EXTRA_EMAIL takes a String array of recipients, and the chooser lets the user
                // pick a mail app.
                Intent intent=new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_EMAIL,new String[]{"contact@mail.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT,"供应商合作-代工品牌-公司名称");
                intent.putExtra(Intent.EXTRA_TEXT,"邮件内容：\n①公司名称，如xx有限公司\u00a0②主营商品，如行李箱、保温杯\u00a0③代工品牌，如膳魔师、新秀丽\u00a0④附件：营业执照扫描件");
                intent.setType("plain/text");
                startActivity(Intent.createChooser(intent,"请选择邮件"));
            }
        });

        findViewById(R.id.set_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WebActivity reads the page address from this static field, so it must be set
                // before the activity starts.
                CDApplication.tempH5Url="http://203.0.113.10:40002/www/yunyan.html";
                Intent intent=new Intent(SetActivity.this,WebActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Asks CDSharedPreference to drop the stored session and flags both "mine" lists in shared
     * static state for refresh, then closes settings.
     */
    private void logout(){
        CDSharedPreference.instance().logout();
        CDApplication.mineIpNeedRefresh=true;
        CDApplication.mineCorNeedRefresh=true;
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume, not only in onCreate, keeps the phone and certify status
        // current after returning from ResetBindActivity or CertifyActivity.
        setPresenter.getUserDetail();
    }

    @Override
    public void showAuth(User user) {
        // Kept for the certification tap check. The text views show the mobile number and the
        // audit record exactly as the User provides them.
        this.user=user;
        setPhone.setText(this.user.getMobile());
        setCertifyStatus.setText(this.user.getAuditRecord());
    }
}

/*
 * First step of applying for a cooperation: collects a title, a contact and a WeChat value for the
 * cooperation held in CDApplication.tempCooperation. It shows the bound phone number with its
 * middle digits masked and links to ResetBindActivity to change it. The next button requires a
 * non-empty title and contact, stores the three values in CDApplication's static fields for
 * ApplyCor2Activity to read, opens that activity and finishes this one.
 */
package com.lorlenia.ipcenter.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lorlenia.ipcenter.CDApplication;
import com.lorlenia.ipcenter.CDSharedPreference;
import com.lorlenia.ipcenter.R;
import com.lorlenia.ipcenter.model.Cooperation;
import com.lorlenia.ipcenter.util.ViewUtil;
import com.lorlenia.ipcenter.widget.TopBar;

public class ApplyCorActivity extends AppCompatActivity {
    private TopBar topBar;
    private EditText phone;
    private EditText title;
    private EditText contact;
    private EditText wechat;
    private Cooperation cooperation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_cor);

        cooperation = CDApplication.tempCooperation;

        topBar = (TopBar) findViewById(R.id.top_bar);
        topBar.setTitle("发布需求：" + cooperation.getTitle());
        topBar.setHasBack(true);
        // This listener is set before title and contact are looked up; it reads them only when
        // clicked, after onCreate has finished.
        topBar.setRightText("下一步", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is checked first, so when both fields are empty only the title shakes;
                // the WeChat field is not checked.
                if (TextUtils.isEmpty(title.getText().toString())) {
                    ViewUtil.shakeView(ApplyCorActivity.this, title);
                } else if (TextUtils.isEmpty(contact.getText().toString())) {
                    ViewUtil.shakeView(ApplyCorActivity.this, contact);
                } else {
                    CDApplication.tempApplyCorTitle = title.getText().toString();
                    CDApplication.tempApplyCorContact = contact.getText().toString();
                    CDApplication.tempApplyCorWeChat = wechat.getText().toString();
                    Intent intent = new Intent(ApplyCorActivity.this, ApplyCor2Activity.class);
                    startActivity(intent);
                    // Finishing here means going back from step two does not return to this form.
                    finish();
                }
            }
        });

        title = (EditText) findViewById(R.id.apply_cor_title);
        contact = (EditText) findViewById(R.id.apply_cor_ip_lxr);
        wechat = (EditText) findViewById(R.id.apply_cor_ip_wechat);
        phone = (EditText) findViewById(R.id.apply_cor_ip_phone);
        findViewById(R.id.apply_cor_ip_phone_change)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ApplyCorActivity.this, ResetBindActivity.class);
                        startActivity(intent);
                    }
                });
    }

    /**
     * Runs on every resume, so a number changed in ResetBindActivity shows when the user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // replace(3, 7) swaps the characters at indices 3 to 6, e.g. 12345678901 shows as
        // 123****8901.
        StringBuilder stringBuilder = new StringBuilder(
                CDSharedPreference.instance().getString(CDSharedPreference.MOBILE));
        // mask the middle digits of the bound phone number
        phone.setText(stringBuilder.replace(3, 7, "****"));
    }
}

/*
 * Drives a phone-number login screen where the user requests a verification code and then submits
 * mobile and code. LoginPresenter does the network work and calls back through ILoginView.
 * waitCode starts a one-second countdown on the main-thread Handler that keeps the code button
 * disabled. The input checks here only test for empty text: a missing field is shaken and a toast
 * is shown. loginSuccess closes the screen, and onDestroy stops the countdown and dismisses any
 * open progress dialog.
 */
package com.lorlenia.ipcenter.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorlenia.ipcenter.CDSharedPreference;
import com.lorlenia.ipcenter.R;
import com.lorlenia.ipcenter.model.User;
import com.lorlenia.ipcenter.presenter.LoginPresenter;
import com.lorlenia.ipcenter.util.ToastHelper;
import com.lorlenia.ipcenter.util.ViewUtil;
import com.lorlenia.ipcenter.view.i.ILoginView;
import com.lorlenia.ipcenter.widget.TopBar;

public class LoginActivity extends AppCompatActivity implements ILoginView {

    private EditText mobileInput, codeInput;
    private Button getCodeBtn, loginBtn;

    private TopBar topBar;
    private LoginPresenter loginPresenter;
    private ProgressDialog progressDialog;

    /**
     * Countdown length in seconds; codeCountDown is reset to it each time a countdown ends.
     */
    private final int CD = 30;
    private int codeCountDown = CD;
    /**
     * Created during construction on the main thread, so its messages run there and may touch
     * views directly. Message 0 is the only one handled: each one either ticks the counter and
     * posts the next tick one second later, or ends the countdown.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Trace from 30: the first tick shows 29, and ticks continue until the label
                    // shows 0. The tick after that re-enables the button, so it stays disabled for
                    // about 31 seconds.
                    if (codeCountDown <= 0) {
                        getCodeBtn.setEnabled(true);
                        getCodeBtn.setText("重新获取");
                        codeCountDown = CD;
                    } else {
                        codeCountDown--;
                        if (getCodeBtn.isEnabled()) {
                            getCodeBtn.setEnabled(false);
                        }
                        getCodeBtn.setText(codeCountDown + "秒后可重新获取");
                        mHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mobileInput = (EditText) findViewById(R.id.mobile);
        codeInput = (EditText) findViewById(R.id.code);
        getCodeBtn = (Button) findViewById(R.id.get_code);
        loginBtn = (Button) findViewById(R.id.login);
        topBar = (TopBar) findViewById(R.id.top_bar);

        topBar.setTitle("手机号快捷登录");
        topBar.setHasBack(true);

        // Prefills the last mobile number stored in preferences.
        mobileInput.setText(CDSharedPreference.instance().getString(CDSharedPreference.LAST_MOBILE));

        loginPresenter = new LoginPresenter(this, this);

        getCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = mobileInput.getText().toString();
                // Only emptiness is checked here; the number's format is not tested.
                if (!TextUtils.isEmpty(mobile)) {
                    loginPresenter.getCode(mobile);
                } else {
                    ViewUtil.shakeView(LoginActivity.this, mobileInput);
                    ToastHelper.show(LoginActivity.this, "请输入正确的手机号");
                }
            }
        });

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = mobileInput.getText().toString();
                if (TextUtils.isEmpty(mobile)) {
                    ViewUtil.shakeView(LoginActivity.this, mobileInput);
                    ToastHelper.show(LoginActivity.this, "请输入正确的手机号");
                } else {
                    String code = codeInput.getText().toString();
                    if(TextUtils.isEmpty(code)) {
                        ViewUtil.shakeView(LoginActivity.this, codeInput);
                        ToastHelper.show(LoginActivity.this, "请输入验证码");
                    } else {
                        loginPresenter.login(mobile, code);
                    }
                }
            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed only when the code text changes, and it needs both fields non-empty.
                loginBtn.setEnabled(mobileInput.length() > 0 && codeInput.length() > 0);
            }
        });
    }

    @Override
    public void waitCode() {
        // Sent with no delay, so the button is disabled on the first tick right away.
        mHandler.sendEmptyMessage(0);
    }

    @Override
    public void showLoginLoading() {
        // The arguments make the dialog not indeterminate but cancelable. The reference is kept so
        // hideLoginLoading and onDestroy can dismiss it.
        progressDialog = ProgressDialog.show(this, "云衍", "登录中", false, true);
    }

    @Override
    public void hideLoginLoading() {
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void loginSuccess(User user) {
        ToastHelper.show(this, "登录成功");
        finish();
        // Must follow finish so the closing animation applies to this exit.
        overridePendingTransition(R.anim.anim_activity_close_enter, R.anim.anim_activity_top_to_bottom);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown stops with the screen.
        mHandler.removeMessages(0);
        // Dismissing here keeps the dialog from outliving the window it belongs to.
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}

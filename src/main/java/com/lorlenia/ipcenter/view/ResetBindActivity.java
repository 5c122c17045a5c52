/*
 * Lets the user replace the bound mobile number in two steps: ask for a verification code, then
 * submit the mobile number and code. ResetBindPresenter does the requests and calls back through
 * IResetBindView. waitCode starts a 30-second lockout on the code button, showResetLoading and
 * hideResetLoading bracket the submit, and resetSuccess closes the screen. The lockout lives in
 * mHandler and the codeCountDown field, both of which run on the main thread.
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

import com.lorlenia.ipcenter.R;
import com.lorlenia.ipcenter.model.User;
import com.lorlenia.ipcenter.presenter.ResetBindPresenter;
import com.lorlenia.ipcenter.util.ToastHelper;
import com.lorlenia.ipcenter.util.ViewUtil;
import com.lorlenia.ipcenter.view.i.IResetBindView;
import com.lorlenia.ipcenter.widget.TopBar;

public class ResetBindActivity extends AppCompatActivity implements IResetBindView{
    private ResetBindPresenter resetBindPresenter;

    private TopBar topBar;
    private EditText mobileInput;
    private EditText codeInput;
    private Button getCodeBtn;
    private Button resetBtn;
    private ProgressDialog progressDialog;

    /**
     * Length of the code-button lockout in seconds, and the value codeCountDown returns to after
     * each run.
     */
    private final int CD=30;

    /**
     * Message 0 is one tick of the countdown. Starting at 30, the first tick shows 29 and posts
     * the next tick one second later. The tick that sees 1 shows 0, and the following tick sees 0,
     * enables the button again and resets to 30. One run takes 31 messages, about 30 seconds.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what){
                case 0:{
                    if(codeCountDown<=0){
                        getCodeBtn.setEnabled(true);
                        getCodeBtn.setText("重新获取");
                        // Resetting here means the next waitCode starts a full 30-second run, not
                        // a run from 0.
                        codeCountDown=CD;
                    }else {
                        --codeCountDown;
                        // Only the first tick of a run changes the enabled state. Later ticks just
                        // update the label.
                        if(getCodeBtn.isEnabled()){
                            getCodeBtn.setEnabled(false);
                        }
                        getCodeBtn.setText(codeCountDown+"秒后可重新获取");
                        // Each tick posts the next one. onDestroy removes pending messages, which
                        // ends the chain.
                        mHandler.sendEmptyMessageDelayed(0,1000);
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    /**
     * Remaining seconds in the current lockout. The handler only reads it when a message is
     * dispatched, so it is set before any tick even though it is declared after mHandler.
     */
    private int codeCountDown=CD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_bind);

        mobileInput=(EditText)findViewById(R.id.mobile);
        codeInput=(EditText)findViewById(R.id.code);
        getCodeBtn=(Button)findViewById(R.id.get_code);
        resetBtn=(Button)findViewById(R.id.login);
        topBar=(TopBar)findViewById(R.id.top_bar);
        topBar.setTitle("更换手机号");
        topBar.setHasBack(true);

        resetBindPresenter=new ResetBindPresenter(this,this);

        getCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile=mobileInput.getText().toString();
                // Only emptiness is checked here. Any non-empty text goes to the presenter as the
                // mobile number.
                if(!TextUtils.isEmpty(mobile)){
                    resetBindPresenter.getCode(mobile);
                }else {
                    ViewUtil.shakeView(ResetBindActivity.this,mobileInput);
                    ToastHelper.show(ResetBindActivity.this,"请输入正确的手机号");
                }
            }
        });

        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile=mobileInput.getText().toString();
                // The mobile field is checked before the code field, so with both empty only the
                // mobile field shakes.
                if(TextUtils.isEmpty(mobile)){
                    ViewUtil.shakeView(ResetBindActivity.this,mobileInput);
                    ToastHelper.show(ResetBindActivity.this,"请输入正确的手机号");
                }else {
                    String code=codeInput.getText().toString();
                    if(TextUtils.isEmpty(code)){
                        ViewUtil.shakeView(ResetBindActivity.this,codeInput);
                        ToastHelper.show(ResetBindActivity.this,"请输入验证码");
                    }else {
                        resetBindPresenter.reset(mobile,code);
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
                // Runs after each edit of the code field. The click handler repeats both emptiness
                // checks, so submitting does not depend on this enabled state.
                resetBtn.setEnabled(mobileInput.length()>0&&codeInput.length()>0);
            }
        });

    }

    @Override
    public void waitCode() {
        // The first tick is dispatched at once, so the button is disabled and shows 29 straight
        // after the presenter reports the code as sent.
        mHandler.sendEmptyMessage(0);
    }

    @Override
    public void showResetLoading() {
        // A cancelable dialog, so Back can dismiss it. The field keeps only the most recent
        // dialog.
        progressDialog=ProgressDialog.show(this,"云衍","更换手机中",false,true);
    }

    @Override
    public void hideResetLoading() {
        // The null check covers a hide that comes before any show.
        if(progressDialog!=null){
            progressDialog.dismiss();
        }
    }

    @Override
    public void resetSuccess(User user) {
        ToastHelper.show(this,"更换成功");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown stops with the screen.
        mHandler.removeMessages(0);
        // Dismissing here keeps the dialog's window from outliving the activity if the screen
        // closes while a reset is pending.
        if(progressDialog!=null){
            progressDialog.dismiss();
        }
    }
}

/*
 * Rebinds the account to a phone number via SMS. getCode requests a code, reset sends mobile and
 * code, and a successful reset stores the returned user's fields in shared preferences just as
 * login does. Failures hide the reset progress and show the message.
 */
package com.lorlenia.ipcenter.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.lorlenia.ipcenter.CDSharedPreference;
import com.lorlenia.ipcenter.api.ApiResetBind;
import com.lorlenia.ipcenter.api.ApiSendCode;
import com.lorlenia.ipcenter.http.CloudDeriveRestClient;
import com.lorlenia.ipcenter.http.OnApiListener;
import com.lorlenia.ipcenter.model.User;
import com.lorlenia.ipcenter.util.ToastHelper;
import com.lorlenia.ipcenter.view.i.IResetBindView;

public class ResetBindPresenter implements OnApiListener {
    private Context context;
    private IResetBindView iResetBindView;

    public ResetBindPresenter(Context context, IResetBindView iResetBindView){
        this.context = context;
        this.iResetBindView = iResetBindView;
    }

    public void getCode(String mobile){
        CloudDeriveRestClient.api(new ApiSendCode(context, mobile), this);
    }

    public void reset(String mobile, String code){
        iResetBindView.showResetLoading();

        // 缓存用户输入的手机号
        CDSharedPreference.instance().setString(CDSharedPreference.LAST_MOBILE, mobile);

        CloudDeriveRestClient.api(new ApiResetBind(mobile, code), this);
    }

    @Override
    public void Success(String keyUrl, Object data) {
        if (keyUrl.equals("common/v1/sms/sendcode")){
            // Tells the view the code was sent.
            iResetBindView.waitCode();

        }else if (keyUrl.equals("v1/auth/resetBind")){
            iResetBindView.hideResetLoading();
            
            User user = (User) data;
            // The view hears of success before the user fields are written, so it cannot read them
            // from preferences during this call.
            iResetBindView.resetSuccess(user);
            CDSharedPreference.instance().setString(CDSharedPreference.LOGIN_ID, user.getLoginId());
            CDSharedPreference.instance().setString(CDSharedPreference.MOBILE, user.getMobile());
            CDSharedPreference.instance().setInt(CDSharedPreference.AUTHTYPE, user.getAuthType());
            CDSharedPreference.instance().setString(CDSharedPreference.REALNAME, user.getRealName());
            CDSharedPreference.instance().setString(CDSharedPreference.TYPENAME, user.getTypeName());
            CDSharedPreference.instance().setString(CDSharedPreference.REALCODE, user.getRealCode());
            CDSharedPreference.instance().setInt(CDSharedPreference.STATUS, user.getCertifyStatus());
        }
    }

    @Override
    public void Failed(String keyUrl, int code, String message) {
        // Hides the progress for any failed route, including a failed code request.
        iResetBindView.hideResetLoading();
        if (!TextUtils.isEmpty(message)){
            ToastHelper.show(context, message+"("+code+")");
        }
    }
}

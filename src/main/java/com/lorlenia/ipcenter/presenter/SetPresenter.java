/*
 * Fetches the current user's details for the settings screen, shows their auth state and refreshes
 * the cached user fields in shared preferences.
 */
package com.lorlenia.ipcenter.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.lorlenia.ipcenter.CDSharedPreference;
import com.lorlenia.ipcenter.api.ApiUser;
import com.lorlenia.ipcenter.http.CloudDeriveRestClient;
import com.lorlenia.ipcenter.http.OnApiListener;
import com.lorlenia.ipcenter.model.User;
import com.lorlenia.ipcenter.util.ToastHelper;
import com.lorlenia.ipcenter.view.i.ISetView;

public class SetPresenter implements OnApiListener {
    private Context context;
    private ISetView iSetView;

    public SetPresenter(Context context, ISetView iSetView){
        this.context = context;
        this.iSetView = iSetView;
    }

    public void getUserDetail(){
        CloudDeriveRestClient.api(new ApiUser(), this);
    }

    @Override
    public void Success(String keyUrl, Object data) {
        if (keyUrl.equals("v1/user/detail")){
            User user = (User) data;
            // Writes the same preference keys as login and rebind, so the cached profile follows
            // the server's latest values.
            iSetView.showAuth(user);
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
        // A failure only toasts and leaves the cached fields as they were.
        if (!TextUtils.isEmpty(message)){
            ToastHelper.show(context, message+"("+code+")");
        }
    }
}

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
        // A successful response refreshes the cached user fields that login stored.
        CloudDeriveRestClient.api(new ApiUser(), this);
    }

    @Override
    public void Success(String keyUrl, Object data) {
        if (keyUrl.equals("v1/user/detail")){
            User user = (User) data;
            // showAuth runs before the preferences are updated. It sees the fresh User, but the
            // stored values are still the old ones.
            iSetView.showAuth(user);
            CDSharedPreference.instance().setString("loginId", user.getLoginId());
            CDSharedPreference.instance().setString("mobile", user.getMobile());
            CDSharedPreference.instance().setInt("authType", user.getAuthType());
            CDSharedPreference.instance().setString("realName", user.getRealName());
            CDSharedPreference.instance().setString("typeName", user.getTypeName());
            CDSharedPreference.instance().setString("realCode", user.getRealCode());
            // These are the same keys written by LoginPresenter and ResetBindPresenter.
            CDSharedPreference.instance().setInt("status", user.getCertifyStatus());
        }
    }

    @Override
    public void Failed(String keyUrl, int code, String message) {
        if (!TextUtils.isEmpty(message)){
            ToastHelper.show(context, message+"("+code+")");
        }
    }
}

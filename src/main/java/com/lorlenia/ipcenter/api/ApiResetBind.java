/*
 * Rebinds the account to a new mobile number by sending the number and its code with the stored
 * login id and platform as a form POST; the reply goes to UserParser.
 */
package com.lorlenia.ipcenter.api;

import com.lorlenia.ipcenter.CDApplication;
import com.lorlenia.ipcenter.CDSharedPreference;
import com.lorlenia.ipcenter.model.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class ApiResetBind extends AbsApi{

    private String mobile;

    private String code;

    public ApiResetBind(String mobile, String code) {
        this.mobile = mobile;
        this.code = code;
    }

    @Override
    public String getKeyUrl() {
        return "v1/auth/resetBind";
    }

    @Override
    public RequestParams getParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.add("mobile",mobile);
        requestParams.add("code",code);
        // The login id is read from CDSharedPreference when getParams runs, so the request carries
        // whichever id is stored at that moment.
        requestParams.add("loginId",CDSharedPreference.instance().getString(CDSharedPreference.LOGIN_ID));
        requestParams.add("platform", CDApplication.PLATFORM);
        return requestParams;
    }

    @Override
    public ApiParser getParser() {
        return new UserParser();
    }

    @Override
    public HttpType getHttpType() {
        return HttpType.POST;
    }

    @Override
    public boolean isJsonPost() {
        return false;
    }

    @Override
    public JSONObject getParamsJson() {
        return null;
    }
}

/*
 * Sends a mobile number and its received code to the SMS login endpoint as a form POST and hands
 * the reply to UserParser. Unlike most requests here, no platform or login id field is added.
 */
package com.lorlenia.ipcenter.api;

import com.lorlenia.ipcenter.model.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class ApiPhoneLogin extends AbsApi {

    private String mobile;

    private String code;

    public ApiPhoneLogin(String mobile, String code) {
        this.mobile = mobile;
        this.code = code;
    }

    @Override
    public String getKeyUrl() {
        return "v1/auth/smsLogin";
    }

    @Override
    public RequestParams getParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.add("mobile", mobile);
        // Both values are added as given; no empty or null check is made here.
        requestParams.add("code",code);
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

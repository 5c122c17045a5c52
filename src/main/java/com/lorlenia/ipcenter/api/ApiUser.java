/*
 * Requests the current user's details by POST, sending the login id stored in CDSharedPreference,
 * and parses the reply with UserParser into a User, the same parser ApiSubmitCertify uses.
 */
package com.lorlenia.ipcenter.api;

import com.lorlenia.ipcenter.CDSharedPreference;
import com.lorlenia.ipcenter.model.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class ApiUser extends AbsApi {

    public ApiUser() {
    }

    @Override
    public String getKeyUrl() {
        return "v1/user/detail";
    }

    @Override
    public RequestParams getParams() {
        RequestParams requestParams = new RequestParams();
        // The login id goes out under the parameter name key here, not under the loginId name used
        // by the submit requests.
        requestParams.add("key", CDSharedPreference.instance()
                .getString(CDSharedPreference.LOGIN_ID));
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

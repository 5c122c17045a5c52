/*
 * Builds the POST request that submits a certification. The constructor stores the form values,
 * and getParams turns them into request parameters along with the login id kept in
 * CDSharedPreference. The server reply is read by the shared UserParser into a User. getParamsJson
 * returns null and isJsonPost false, so getParams is the only source of request data.
 */
package com.lorlenia.ipcenter.api;

import com.lorlenia.ipcenter.CDSharedPreference;
import com.lorlenia.ipcenter.model.HttpType;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONObject;

public class ApiSubmitCertify extends AbsApi {

    private int authType = 0;
    private String dicId;
    private String typeId;
    private String realName;
    private String realCode;
    private ArrayList<String> qualification;

    public ApiSubmitCertify(int authType, String dicId, String typeId,
                            String realName, String realCode,
                            ArrayList<String> qualification) {
        this.authType = authType;
        this.dicId = dicId;
        this.typeId = typeId;
        this.realName = realName;
        this.realCode = realCode;
        this.qualification = qualification;
    }

    @Override
    public String getKeyUrl() {
        return "v2/auth/init";
    }

    @Override
    public RequestParams getParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.add("loginId", CDSharedPreference.instance()
                .getString(CDSharedPreference.LOGIN_ID));
        requestParams.add("authType", String.valueOf(authType));
        requestParams.add("dicId", dicId);
        requestParams.add("typeId", typeId);
        requestParams.add("realName", realName);
        // realCode is sent only when authType is 1. For any other value, such as 0, the request
        // leaves it out even if the constructor was given a non-null realCode.
        if (authType == 1) {
            requestParams.add("realCode", realCode);
        }
        // put is used instead of add because the value is a list of strings, not a single string.
        requestParams.put("qualification", qualification);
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

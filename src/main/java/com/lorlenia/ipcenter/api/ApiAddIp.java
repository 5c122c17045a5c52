/*
 * Creates a new IP record by POSTing form fields to v2/ip/add: ipName, dicId, typeId, the saved
 * login id as creater, and the platform. The reply produces no object, because the parser runs
 * only the base parsing and returns null.
 */
package com.lorlenia.ipcenter.api;

import com.lorlenia.ipcenter.CDApplication;
import com.lorlenia.ipcenter.CDSharedPreference;
import com.lorlenia.ipcenter.model.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 添加ip
 */
public class ApiAddIp extends AbsApi {
    String ipName;
    String dicId;
    String typeId;


    public ApiAddIp(String ipName,String dicId,String typeId) {
        this.ipName = ipName;
        this.dicId=dicId;
        this.typeId=typeId;
    }


    @Override
    public String getKeyUrl() {
        return "v2/ip/add";
    }


    @Override
    public ApiParser getParser() {
        return new AddIpParser();
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();

        params.add("ipName", ipName);
        params.add("dicId",dicId);
        params.add("typeId", typeId);
        // Read when the parameters are built, so after logout creater is null.
        params.add("creater", CDSharedPreference.instance().getString(CDSharedPreference.LOGIN_ID));
        params.add("platform", CDApplication.PLATFORM);
        return params;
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

    private class AddIpParser extends ApiParser {
        @Override
        public Object parse(String jsonStr) {
            super.parse(jsonStr);
            return null;
        }
    }
}

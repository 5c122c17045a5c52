package com.lorlenia.ipcenter.api;

import com.lorlenia.ipcenter.CDSharedPreference;
import com.lorlenia.ipcenter.model.HttpType;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONObject;

public class ApiSubmitCopyright extends AbsApi {

    private String workId;
    private ArrayList<String> copyrights;

    public ApiSubmitCopyright(String workId, ArrayList<String> copyrights) {
        this.workId = workId;
        this.copyrights = copyrights;
    }

    @Override
    public String getKeyUrl() {
        return "v1/ipwork/copyright/add";
    }

    @Override
    public RequestParams getParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.add("loginId", CDSharedPreference.instance()
                .getString(CDSharedPreference.LOGIN_ID));
        requestParams.add("workId", workId);
        requestParams.put("copyrights", copyrights);
        return requestParams;
    }

    @Override
    public ApiParser getParser() {
        return new CopyrightParser();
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

    private class CopyrightParser extends ApiParser {

        @Override
        public Object parse(String jsonStr) {
            // super.parse is called outside the try, so only the jo check below is guarded by the
            // catch.
            super.parse(jsonStr);
            try {
                if (jo.has(DATA)) {

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

}

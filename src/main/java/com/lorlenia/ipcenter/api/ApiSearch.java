/*
 * Searches IPs by name: the name and platform go out as form fields in a POST, and the reply goes
 * to an IpListParser created without an index.
 */
package com.lorlenia.ipcenter.api;

import com.lorlenia.ipcenter.CDApplication;
import com.lorlenia.ipcenter.model.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class ApiSearch  extends AbsApi{

    String ipName;

    public ApiSearch(String ipName) {
        this.ipName = ipName;
    }

    @Override
    public String getKeyUrl() {
        return "v1/ip/search";
    }

    @Override
    public RequestParams getParams() {
        RequestParams requestParams = new RequestParams();
        // The name is sent exactly as given, with no trimming or empty check here.
        requestParams.add("ipName",ipName);
        requestParams.add("platform",CDApplication.PLATFORM);
        return requestParams;
    }

    @Override
    public ApiParser getParser() {
        return new IpListParser();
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

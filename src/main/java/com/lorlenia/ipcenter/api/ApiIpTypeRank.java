/*
 * Builds the request for the IP rank within one type: a form POST of index "0", the given size,
 * the type id and the platform. The index passed to the constructor is not sent. It is handed to
 * the IpListParser that getParser creates for the reply.
 */
package com.lorlenia.ipcenter.api;

import com.lorlenia.ipcenter.CDApplication;
import com.lorlenia.ipcenter.model.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class ApiIpTypeRank extends AbsApi{

    int size;

    String typeId;

    /**
     * Not part of the request; it is passed to a new IpListParser on each getParser call.
     */
    private int tempIndex;

    public ApiIpTypeRank(String typeId,int size,int index) {
        this.typeId = typeId;
        this.size = size;
        this.tempIndex = index;
    }

    @Override
    public String getKeyUrl() {
        return "v1/ip/rank/type";
    }

    @Override
    public boolean isJsonPost() {
        return false;
    }

    @Override
    public JSONObject getParamsJson() {
        return null;
    }

    @Override
    public RequestParams getParams() {
        RequestParams requestParams = new RequestParams();
        // The requested index is always "0", whatever index the constructor received.
        requestParams.add("index","0");
        requestParams.add("size",String.valueOf(size));
        requestParams.add("typeId",typeId);
        requestParams.add("platform", CDApplication.PLATFORM);
        return requestParams;
    }

    @Override
    public ApiParser getParser() {
        return new IpListParser(tempIndex) ;
    }

    @Override
    public HttpType getHttpType() {
        return HttpType.POST;
    }
}

/*
 * Requests the ranking of IPs that are rising fastest, posting the requested count and the
 * platform tag, and reads the reply with the shared IpListParser.
 */
package com.lorlenia.ipcenter.api;

import com.lorlenia.ipcenter.CDApplication;
import com.lorlenia.ipcenter.model.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 功能描述：ip上升最快排行
 * 
 */
public class ApiFastRank extends AbsApi {
	private int size;
	public ApiFastRank(int size) {
		this.size = size;
	}
	@Override
	public String getKeyUrl() {
		return "v1/ip/rank/fastest";
	}

	@Override
	public RequestParams getParams() {
		RequestParams requestParams = new RequestParams();
		// The index is fixed at 0, so only the first page is ever requested, and size is the only
		// bound the caller controls.
		requestParams.add("index", "0");
		requestParams.add("size", String.valueOf(size));
		requestParams.add("platform", CDApplication.PLATFORM);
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

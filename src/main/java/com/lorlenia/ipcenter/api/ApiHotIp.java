/*
 * Requests one page of popular IPs, posting the page index, a fixed page size and the platform
 * tag, and reads the reply with the shared IpListParser.
 */
package com.lorlenia.ipcenter.api;

import com.lorlenia.ipcenter.CDApplication;
import com.lorlenia.ipcenter.model.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 功能描述： 获得热门ip列表
 * 
 */
public class ApiHotIp extends AbsApi {
	int index;

	public ApiHotIp(int index) {
		this.index = index;
	}

	@Override
	public String getKeyUrl() {
		return "v1/ip/hots";
	}

	@Override
	public RequestParams getParams() {
		RequestParams requestParams = new RequestParams();
		requestParams.add("index", String.valueOf(index));
		// The page size is fixed at 20 here instead of coming from Global.PER_PAGE_NUM as it does
		// for the followed and in-use lists.
		requestParams.add("size", "20");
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

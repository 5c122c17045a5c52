/*
 * Requests one page of the IP works the logged-in user has in use. It sends the page index, a page
 * size from Global.PER_PAGE_NUM, the stored login id and the platform tag as a form POST, and the
 * reply is read by IpCorListParser.
 */
package com.lorlenia.ipcenter.api;

import com.lorlenia.ipcenter.CDApplication;
import com.lorlenia.ipcenter.CDSharedPreference;
import com.lorlenia.ipcenter.Global;
import com.lorlenia.ipcenter.model.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 功能描述： 获得当前用户在用的ip作品列表
 * 
 */
public class ApiCorIpList extends AbsApi {
	private int index;

	public ApiCorIpList(int index) {
		this.index = index;
	}
	@Override
	public String getKeyUrl() {
		return "v1/ipwork/myips";
	}

	@Override
	public RequestParams getParams() {
		RequestParams requestParams = new RequestParams();
		// The index is passed through exactly as the caller supplies it, with no range check.
		requestParams.add("index", String.valueOf(index));
		requestParams.add("size", String.valueOf(Global.PER_PAGE_NUM));
		requestParams
				.add("loginId", CDSharedPreference.instance().getString(CDSharedPreference.LOGIN_ID));
		requestParams.add("platform", CDApplication.PLATFORM);
		return requestParams;
	}

	@Override
	public ApiParser getParser() {
		return new IpCorListParser();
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

/*
 * Requests one page of the IPs the logged-in user follows. It posts the page index, a page size
 * from Global.PER_PAGE_NUM, the stored login id and the platform tag, and the reply goes through
 * the same IpListParser used by the rank and hot lists.
 */
package com.lorlenia.ipcenter.api;

import com.lorlenia.ipcenter.CDApplication;
import com.lorlenia.ipcenter.CDSharedPreference;
import com.lorlenia.ipcenter.Global;
import com.lorlenia.ipcenter.model.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 功能描述： 获得已关注IP列表
 * 
 */
public class ApiFollowIpList extends AbsApi {
	private int index;

	/**
	 * 构造方法
	 * 
	 * @param index
	 *            ：页码
	 */
	public ApiFollowIpList(int index) {
		this.index = index;
	}

	@Override
	public String getKeyUrl() {
		return "v1/ip/myips";
	}

	@Override
	public RequestParams getParams() {
		RequestParams requestParams = new RequestParams();
		// The page index is sent as given, with no range check.
		requestParams.add("index", String.valueOf(index));
		requestParams.add("size", String.valueOf(Global.PER_PAGE_NUM));
		requestParams
				.add("loginId", CDSharedPreference.instance().getString(CDSharedPreference.LOGIN_ID));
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

/*
 * Posts an IP id with the stored login id and the platform tag, and turns the isfollow value in
 * the reply into a Boolean.
 */
package com.lorlenia.ipcenter.api;

import com.lorlenia.ipcenter.CDApplication;
import com.lorlenia.ipcenter.CDSharedPreference;
import com.lorlenia.ipcenter.model.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 功能描述： 关注ip，返回是否已关注
 * 
 */
public class ApiFollowIp extends AbsApi {
	private String ipId;
	public ApiFollowIp(String ipId) {
		this.ipId = ipId;
	}

	@Override
	public String getKeyUrl() {
		return "v1/user/isfollow";
	}

	@Override
	public RequestParams getParams() {
		RequestParams requestParams = new RequestParams();
		requestParams.add("ipId", ipId);
		requestParams
				.add("loginId", CDSharedPreference.instance().getString(CDSharedPreference.LOGIN_ID));
		requestParams.add("platform", CDApplication.PLATFORM);
		return requestParams;
	}

	@Override
	public ApiParser getParser() {
		return new FollowIpParser();
	}

	private class FollowIpParser extends ApiParser {

		@Override
		public Object parse(String jsonStr) {
			super.parse(jsonStr);
			// Starts as false, so a reply without DATA, or one that fails to parse, reports not
			// followed.
			boolean isFollow = false;
			try {
				if (jo.has(DATA)) {
					JSONObject dataObj = new JSONObject(getString(DATA));
					// Any positive isfollow means followed, e.g. 1 gives true and 0 gives false.
					if ((getIntByJSONObject(dataObj, "isfollow"))>0) {
						isFollow = true;
					}else{
						isFollow = false;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The primitive is autoboxed to a Boolean to fit the Object return type.
			return isFollow;
		}

		
		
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

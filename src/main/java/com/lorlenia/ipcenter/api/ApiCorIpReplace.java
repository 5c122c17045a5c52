/*
 * Asks the server to switch the IP used by an IP work, posting the work id, the new IP id, the
 * stored login id and the platform tag as form fields.
 */
package com.lorlenia.ipcenter.api;

import com.lorlenia.ipcenter.CDApplication;
import com.lorlenia.ipcenter.CDSharedPreference;
import com.lorlenia.ipcenter.model.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 功能描述： 替换ip作品所用的ip
 * 
 */
public class ApiCorIpReplace extends AbsApi {
	String workId;
	String ipId;
	public ApiCorIpReplace(String workId,String ipId) {
		this.workId = workId;
		this.ipId = ipId;
	}

	@Override
	public String getKeyUrl() {
		return "v1/ipwork/replace";
	}

	@Override
	public RequestParams getParams() {
		RequestParams requestParams = new RequestParams();
		requestParams.add("workId", workId);
		requestParams.add("ipId", ipId);
		requestParams
				.add("loginId", CDSharedPreference.instance().getString(CDSharedPreference.LOGIN_ID));
		requestParams.add("platform", CDApplication.PLATFORM);
		return requestParams;
	}

	@Override
	public ApiParser getParser() {
		return new ReplaceIpParser();
	}

	private class ReplaceIpParser extends ApiParser {

		/**
		 * Only the base parse runs. The method always returns null, so callers learn nothing about
		 * the outcome from this parser's return value.
		 */
		@Override
		public Object parse(String jsonStr) {
			super.parse(jsonStr);
			return null;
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

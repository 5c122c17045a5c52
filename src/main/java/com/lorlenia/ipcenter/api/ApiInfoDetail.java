/*
 * Fetches one news article by id with a GET and parses the DATA object into an Info model,
 * including its list of type descriptions. The id is placed in the URL path and also sent as the
 * acsId parameter together with the platform tag.
 */
package com.lorlenia.ipcenter.api;

import com.lorlenia.ipcenter.CDApplication;
import com.lorlenia.ipcenter.model.HttpType;
import com.lorlenia.ipcenter.model.Info;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述： 获得资讯详情
 * 
 */
public class ApiInfoDetail extends AbsApi {
	private String acsId;

	public ApiInfoDetail(String acsId) {
		this.acsId = acsId;
	}

	@Override
	public String getKeyUrl() {
		// The id becomes the last path segment, e.g. id 7 gives v1/article/7.
		return "v1/article/" + acsId;
	}

	@Override
	public RequestParams getParams() {
		RequestParams requestParams = new RequestParams();
		requestParams.add("acsId", String.valueOf(acsId));
		requestParams.add("platform", CDApplication.PLATFORM);
		return requestParams;
	}

	@Override
	public ApiParser getParser() {
		return new InfoDetailParser();
	}

	private class InfoDetailParser extends ApiParser {

		@Override
		public Object parse(String jsonStr) {
			super.parse(jsonStr);
			Info model = null;
			try {
				if (jo.has(DATA)) {
					// The model is created before DATA is parsed, so a malformed DATA gives an
					// empty Info; only a reply with no DATA gives null.
					model = new Info();
					JSONObject dataObj = new JSONObject(getString(DATA));
					model.setAcsId(getStringByJSONObject(dataObj, "acsId"));
					model.setSourceLink(getStringByJSONObject(dataObj,
							"sourceLink"));
					model.setReleaseDate(getLongByJSONObject(dataObj,
							"releaseDate"));
					model.setTitle(getStringByJSONObject(dataObj, "title"));
					String acsTypeDesc = getStringByJSONObject(dataObj, "acsTypeDesc");
					if (acsTypeDesc != null) {
						List<String> list = parseList(acsTypeDesc);
						model.setAcsTypeDesc(list);
					}
					
					model.setSourceText(getStringByJSONObject(dataObj, "sourceText"));
					model.setMainBody(getStringByJSONObject(dataObj, "mainBody"));
					// The reply's abstract field is stored as the summary.
					model.setSummary(getStringByJSONObject(dataObj, "abstract"));
					model.setCover(getStringByJSONObject(dataObj, "cover"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return model;
		}
		
		private List<String> parseList(String jsonStr) {
			List<String> list = new ArrayList<String>();
			try {
				JSONArray jsonArray = new JSONArray(jsonStr);
				int size = jsonArray.length();
				for (int i = 0; i < size; i++) {
					// Each element must be a string; a non-string element throws a
					// ClassCastException, and the catch keeps only the entries read before it.
					String str = (String) jsonArray.get(i);
					list.add(str);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}


	}

	@Override
	public HttpType getHttpType() {
		return HttpType.GET;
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

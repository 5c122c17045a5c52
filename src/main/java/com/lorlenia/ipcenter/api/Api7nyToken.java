/*
 * Requests an upload token for one file by POSTing form fields to common/v1/uptoken, then parses
 * the data object of the reply into a PicUpload holding domain, token and prefix.
 */
package com.lorlenia.ipcenter.api;

import com.lorlenia.ipcenter.CDApplication;
import com.lorlenia.ipcenter.model.HttpType;
import com.lorlenia.ipcenter.model.PicUpload;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class Api7nyToken extends AbsApi{

	String fileName;
	boolean isPersonal;


	public Api7nyToken(String fileName,boolean isPersonal) {
		this.fileName = fileName;
		this.isPersonal = isPersonal;
	}

	@Override
	public String getKeyUrl() {

		return "common/v1/uptoken";
	}

	@Override
	public ApiParser getParser() {
		return new SevenNYParser();
	}

	@Override
	public RequestParams getParams() {
		RequestParams params = new RequestParams();
		params.add("fileName",fileName);
		// The type code is 6 when isPersonal is true and 7 otherwise.
		if(isPersonal){
			params.add("type","6");
		}else{
			params.add("type","7");
		}
		params.add("platform",CDApplication.PLATFORM);
		return params;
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

	private class SevenNYParser extends ApiParser{
		@Override
		public Object parse(String jsonStr) {
			// jo, DATA and the getter helpers come from ApiParser. The result is null when there
			// is no data field. If data is not a JSON object, the exception is printed and the
			// still-empty PicUpload is returned.
			super.parse(jsonStr);
			PicUpload picUpload = null;
			try {
				if(jo.has(DATA)){
					picUpload=new PicUpload();
					JSONObject obj = new JSONObject(getString(DATA));
					picUpload.setDomain(getStringByJSONObject(obj, "domain"));
					picUpload.setToken(getStringByJSONObject(obj, "token"));
					picUpload.setPrefix(getStringByJSONObject(obj, "prefix"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return picUpload;
		}
	}
	
}

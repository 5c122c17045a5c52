/*
 * Contract that each request class fills in: a relative URL, an HTTP method, a response parser,
 * and parameters sent either as form fields or, when isJsonPost returns true, as the JSON from
 * getParamsJson.
 */
package com.lorlenia.ipcenter.api;

import com.lorlenia.ipcenter.model.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * API接口,定义Api的抽象类，接口和数据
 */
public abstract class AbsApi {
	public abstract String getKeyUrl();
	//业务相关
	public abstract RequestParams getParams();
	public abstract ApiParser getParser();
	public abstract HttpType getHttpType();
	public abstract boolean isJsonPost();
	public abstract JSONObject getParamsJson();

}

/*
 * Callback pair for API results; key is the request's relative URL.
 */
package com.lorlenia.ipcenter.http;

public interface OnApiListener {
	public void Success(String key, Object data);

	public void Failed(String key, int code, String msg);
}

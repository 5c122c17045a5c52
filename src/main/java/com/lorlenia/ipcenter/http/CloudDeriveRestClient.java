/*
 * Sends the app's HTTP requests through one shared AsyncHttpClient and turns each outcome into a
 * call on an OnApiListener. api picks GET or POST from the AbsApi's HttpType, and the POST path
 * then chooses a JSON body or form params by isJsonPost. Every URL is the api's getKeyUrl path
 * appended to a base read from the ipcenter.baseUrl system property, or BASE_URL when that is
 * unset. Completed exchanges go to handSuccess, where the api's own ApiParser decides through its
 * ret value whether the call succeeded; transport failures go to handFailure. The authorization
 * header lives on the shared client, so initClient must run before any request that needs it.
 */
package com.lorlenia.ipcenter.http;

import android.net.Uri;

import com.lorlenia.ipcenter.CDApplication;
import com.lorlenia.ipcenter.api.AbsApi;
import com.lorlenia.ipcenter.api.ApiParser;
import com.lorlenia.ipcenter.model.HttpType;
import com.lorlenia.ipcenter.util.LogHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class CloudDeriveRestClient {
	/**
	 * Default base used when ipcenter.baseUrl is unset; no separator is inserted before the
	 * relative path, so the trailing slash here is what separates the two.
	 */
	private static final String BASE_URL = "https://api.example/";

	/**
	 * One client for the whole process: each call's handler receives that call's result, while any
	 * header added to it applies to all later calls.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void initClient() {
		// The key comes from the ipcenter.authorization setting; without it no header is sent.
		// Requests sent before this runs go out without this header. It stays on the shared client
		// for every later request.
		String authorization = System.getProperty("ipcenter.authorization");
		if (authorization != null) {
			client.addHeader("authorization", authorization);
		}
	}

	/**
	 * Entry point for AbsApi calls. A null api, or one whose HttpType is neither GET nor POST, is
	 * dropped silently: no request is sent and the listener is never called. The listener may be
	 * null, in which case results are only logged.
	 */
	public static void api(final AbsApi api, final OnApiListener l) {
		if (api != null) {
			if (api.getHttpType() == HttpType.GET) {
				apiGet(api, l);
			} else if (api.getHttpType() == HttpType.POST) {
				apiPost(api, l);
			}
		}
	}

	/**
	 * Both branches wire identical success and failure handling and differ only in the body: a
	 * JSON entity built from getParamsJson, or RequestParams from getParams.
	 */
	private static void apiPost(final AbsApi api, final OnApiListener l) {
		if (api.isJsonPost()) {
			postJson(api.getKeyUrl(), api.getParamsJson(), new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					// Reaching onSuccess only means the HTTP exchange completed; whether the API
					// call itself succeeded is decided afterwards from the parser's ret.
					handSuccess(api, l, statusCode, responseBody);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					handFailure(api, l, statusCode);
				}
			});
		} else {
			post(api.getKeyUrl(), api.getParams(), new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					handSuccess(api, l, statusCode, responseBody);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					handFailure(api, l, statusCode);
				}
			});
		}
	}

	/**
	 * GET always sends getParams; the api's isJsonPost flag plays no part on this path.
	 */
	private static void apiGet(final AbsApi api, final OnApiListener l) {
		get(api.getKeyUrl(), api.getParams(), new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				handSuccess(api, l, statusCode, responseBody);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				handFailure(api, l, statusCode);
			}
		});
	}

	/**
	 * Handles a completed HTTP exchange. parse runs first, and ret, code and message are read from
	 * the same parser afterwards. A ret equal to ErrorCode.RET_OK yields Success with the parsed
	 * data. Any other ret, for example RET_ERROR (0), yields Failed with the parser's code and
	 * message rather than the HTTP status.
	 */
	private static void handSuccess(AbsApi api, OnApiListener l, int statusCode, byte[] responseBody) {
		LogHelper.i(CloudDeriveRestClient.class, api.getKeyUrl() + " statusCode = " + statusCode);
		// Decodes the bytes with the platform default charset, since no charset is named.
		String response = new String(responseBody);
		LogHelper.i(CloudDeriveRestClient.class, api.getKeyUrl() + " response = " + response);
		ApiParser parser = api.getParser();
		Object data = parser.parse(response);
		int ret = parser.getRet();
		LogHelper.i(CloudDeriveRestClient.class, "Success " + api.getKeyUrl() + " ret = " + ret);
		if (ret == ErrorCode.RET_OK) {
			if (l != null) {
				l.Success(api.getKeyUrl(), data);
			}
		} else {
			int code = parser.getCode();
			String msg = parser.getMessage();
			LogHelper.i(CloudDeriveRestClient.class, "Failure " + api.getKeyUrl() + " code = " + code + " msg = " + msg);
			if (l != null) {
				l.Failed(api.getKeyUrl(), code, msg);
			}
		}
		// Runs after the listener callback returns, on both branches; an exception thrown by parse
		// or by the listener skips it.
		parser.release();
	}

	/**
	 * Transport-level failure: the code passed on is the HTTP status, not a parser code, and msg
	 * is always null, so a listener sees the same Failed signature for both kinds of failure.
	 */
	private static void handFailure(AbsApi api, OnApiListener l, int statusCode) {
		LogHelper.e(CloudDeriveRestClient.class, "Failure statusCode = " + statusCode);
		if (l != null) {
			l.Failed(api.getKeyUrl(), statusCode, null);
		}
	}

	/**
	 * The url is relative to BASE_URL, or to the ipcenter.baseUrl setting when it is given. The request is logged after it has been queued.
	 */
	public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.get(getAbsoluteUrl(url), params, responseHandler);
		LogHelper.i(CloudDeriveRestClient.class, getAbsoluteUrl(url) + " " + params.toString());
	}

	/**
	 * Posts params as form data to the same resolved address that get uses, and logs the URL and
	 * params after queuing.
	 */
	public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.post(getAbsoluteUrl(url), params, responseHandler);
		LogHelper.i(CloudDeriveRestClient.class, getAbsoluteUrl(url) + " " + params.toString());
	}

	/**
	 * Serialises the JSON object to UTF-8 bytes and posts them as application/json, passing
	 * CDApplication.sContext as the library's context argument; unlike get and post, nothing is
	 * logged here.
	 */
	private static void postJson(String url, JSONObject jsonObject, AsyncHttpResponseHandler responseHandler) {
		ByteArrayEntity entity = null;
		try {
			entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
			entity.setContentType(new BasicHeader("Content-Type", "application/json"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		client.post(CDApplication.sContext, getAbsoluteUrl(url), entity, "application/json", responseHandler);
	}

	private static String getAbsoluteUrl(String relativeUrl) {
		return System.getProperty("ipcenter.baseUrl", BASE_URL) + relativeUrl;
	}

	/**
	 * Uploads go to the host of the ipcenter.baseUrl setting when it is given, else to qiniu's
	 * own zone.
	 */
	public static UploadManager uploadManager() {
		String baseUrl = System.getProperty("ipcenter.baseUrl");
		if (baseUrl == null) {
			// A new UploadManager is built on every call in both branches; nothing is cached.
			return new UploadManager();
		}
		Uri uri = Uri.parse(baseUrl);
		return new UploadManager(new Configuration.Builder().useHttps(false)
				.zone(new FixedZone(new String[]{uri.getHost() + ":" + uri.getPort()})).build());
	}

	static String ipTest = "{\"ret\":1,\"data\":{\"index\":8.542,\"tips\":\"\",\"ipInfo\":{\"follows\":[\"9AF695AEA14A4908BF214E09503244D4\"],\"dicId\":\"92D917BB6168490C944DCA6B2D877E71\",\"isfollow\":1,\"ipName\":\"\u9e7f\u6657\",\"typeId\":\"D39D0819070348858B2BEEFF9ED755E3\",\"creater\":\"0FCE659280174B47A4012F682B306445\",\"time\":1499177080374,\"statusDesc\":\"\u5df2\u901a\u8fc7\",\"demandBrief\":\"\",\"indexInfo\":{\"previous\":8.553000000000001,\"current\":8.542,\"ctime\":1500013942807,\"ptime\":1500013942807},\"dicName\":\"\u4eba\u7269\",\"ipId\":\"30103DD28CD340D1A3DE4321C2B1A6A6\",\"works\":[],\"iswork\":-1,\"status\":3,\"typeName\":\"\u6f14\u5458\"},\"modules\":[{\"category\":2,\"ictype\":1,\"subtitle\":\"\u6211\u662f\u526f\u6807\u9898\uff0c\u5f88\u957f\u5f88\u957f\u7684\u526f\u6807\u9898\u3002\u6211\u662f\u526f\u6807\u9898\uff0c\u5f88\u957f\u5f88\u957f\u7684\u526f\u6807\u9898\u3002\u6211\u662f\u526f\u6807\u9898\uff0c\u5f88\u957f\u5f88\u957f\u7684\u526f\u6807\u9898\u3002\",\"datas\":[{\"value\":459500,\"key\":\"2017-07-07\"},{\"value\":537487,\"key\":\"2017-07-08\"},{\"value\":325549,\"key\":\"2017-07-09\"},{\"value\":413119,\"key\":\"2017-07-10\"},{\"value\":540950,\"key\":\"2017-07-11\"},{\"value\":420198,\"key\":\"2017-07-12\"},{\"value\":495935,\"key\":\"2017-07-13\"}],\"title\":\"7\u65e5IP\u70ed\u5ea6\",\"linkType\":3,\"link\":\"\",\"tips\":\"\u4e00\u5468\u5185\uff0c\u8be5IP\u5728\u65b0\u95fb\u5a92\u4f53\u3001\u793e\u4ea4\u7f51\u7edc\u3001\u641c\u7d22\u5f15\u64ce\u4e0a\u7684\u70ed\u5ea6\u8d8b\u52bf\u3002\"},{\"category\":2,\"ictype\":1,\"subtitle\":\"\",\"datas\":[{\"value\":459500,\"key\":\"2017-07-07\"},{\"value\":507487,\"key\":\"2017-07-08\"},{\"value\":485549,\"key\":\"2017-07-09\"},{\"value\":473119,\"key\":\"2017-07-10\"},{\"value\":500950,\"key\":\"2017-07-11\"},{\"value\":450198,\"key\":\"2017-07-12\"},{\"value\":495935,\"key\":\"2017-07-13\"},{\"value\":469500,\"key\":\"2017-07-14\"},{\"value\":507487,\"key\":\"2017-07-15\"},{\"value\":425549,\"key\":\"2017-03-15\"},{\"value\":366549,\"key\":\"2017-07-17\"},{\"value\":347549,\"key\":\"2017-07-18\"},{\"value\":329549,\"key\":\"2017-07-19\"},{\"value\":335549,\"key\":\"2017-07-20\"},{\"value\":337549,\"key\":\"2017-07-21\"},{\"value\":335549,\"key\":\"2017-07-22\"},{\"value\":339549,\"key\":\"2017-07-23\"},{\"value\":338549,\"key\":\"2017-07-24\"},{\"value\":339549,\"key\":\"2017-07-25\"},{\"value\":345549,\"key\":\"2017-07-26\"},{\"value\":355549,\"key\":\"2017-07-27\"},{\"value\":359549,\"key\":\"2017-07-28\"},{\"value\":365549,\"key\":\"2017-07-29\"},{\"value\":375549,\"key\":\"2017-07-30\"},{\"value\":395549,\"key\":\"2017-07-31\"},{\"value\":465549,\"key\":\"2017-07-1\"},{\"value\":420198,\"key\":\"2017-07-2\"},{\"value\":495935,\"key\":\"2017-07-3\"},{\"value\":459500,\"key\":\"2017-07-4\"},{\"value\":537487,\"key\":\"2017-07-5\"},{\"value\":525549,\"key\":\"2017-07-6\"},{\"value\":513119,\"key\":\"2017-07-7\"},{\"value\":540950,\"key\":\"2017-07-8\"},{\"value\":520198,\"key\":\"2017-07-9\"},{\"value\":495935,\"key\":\"2017-07-10\"},{\"value\":559500,\"key\":\"2017-07-11\"},{\"value\":537487,\"key\":\"2017-07-12\"},{\"value\":525549,\"key\":\"2017-07-13\"},{\"value\":513119,\"key\":\"2017-07-14\"},{\"value\":540950,\"key\":\"2017-07-15\"},{\"value\":580198,\"key\":\"2017-07-16\"},{\"value\":595935,\"key\":\"2017-07-17\"},{\"value\":629500,\"key\":\"2017-07-18\"},{\"value\":637487,\"key\":\"2017-07-19\"},{\"value\":625549,\"key\":\"2017-07-20\"}],\"title\":\"30\u5929IP\u70ed\u5ea6\",\"linkType\":1,\"link\":\"https:\\/\\/www.baidu.com\",\"tips\":\"\"},{\"category\":2,\"ictype\":2,\"subtitle\":\"\",\"datas\":[{\"key\":\"\u7537\",\"value\":0.1298},{\"key\":\"\u5973\",\"value\":0.8702}],\"title\":\"\u6027\u522b\u6bd4\u4f8b\",\"linkType\":3,\"link\":\"\",\"tips\":\"\"},{\"category\":2,\"ictype\":2,\"subtitle\":\"fubiaoti\",\"datas\":[{\"key\":\"laky\",\"value\":0.1},{\"key\":\"hey\",\"value\":0.2},{\"key\":\"may\",\"value\":0.3},{\"key\":\"hellow\",\"value\":0.4}],\"title\":\"what????\",\"linkType\":2,\"link\":\"3B2CE0C0CDA44998AC9502D663FC0E6A\",\"tips\":\"hello\"},{\"category\":2,\"ictype\":3,\"subtitle\":\"\",\"datas\":[{\"key\":\"20\u5c81\u4ee5\u4e0b\",\"value\":132380},{\"key\":\"20-29\u5c81\",\"value\":151147},{\"key\":\"30-39\u5c81\",\"value\":44818},{\"key\":\"40-49\u5c81\",\"value\":12597},{\"key\":\"50\u5c81\u4ee5\u4e0a\",\"value\":2370}],\"title\":\"\u5e74\u9f84\u5206\u5e03\",\"linkType\":3,\"link\":\"\",\"tips\":\"\"},{\"category\":1,\"ictype\":0,\"subtitle\":\"\",\"datas\":{\"size\":30,\"align\":\"center\",\"txt\":\"\u66f4\u591a\u5185\u5bb9\uff0c\u5373\u5c06\u4e0a\u7ebf\",\"color\":\"#000000\"},\"title\":\"\",\"linkType\":1,\"link\":\"http:\\/\\/www.chanpin100.com\",\"tips\":\"\"},{\"category\":1,\"ictype\":0,\"subtitle\":\"\u8fd9\u662f\u6587\u672c\u6a21\u677f\\n\u54c8\u54c8\u54c8\",\"datas\":{\"size\":20,\"align\":\"\",\"txt\":\"2010\u5e74\u5e95\u88abTF\u5bb6\u65cf\u6316\u6398\u6210\u4e3a\u7ec3\u4e60\u751f\uff0c\u4e00\u5e74\u540e\u5176\u4ed6\u7ec3\u4e60\u751f\u9646\u7eed\u9000\u51fa\uff0c\u53ea\u6709\u738b\u4fca\u51ef\u575a\u6301\u4e86\u4e0b\u6765\uff0cTF\u5bb6\u65cf\u56e0\u6b64\u5f97\u4ee5\u5b58\u7eed\uff1b\\n2012\u5e742\u6708\u7ffb\u5531\u300a\u56da\u9e1f\u300b\u88ab\u641c\u72d0\u3001\u4f18\u9177\u7b49\u7f51\u7ad9\u9996\u9875\u63a8\u8350\u8d70\u8fdb\u5927\u4f17\u89c6\u91ce\uff1b9\u6708\u7ffb\u5531\u300a\u6211\u7684\u6b4c\u58f0\u91cc\u300b\u79ef\u7d2f\u4e86\u4eba\u6c14\u30022013\u5e748\u67086\u65e5\uff0cTF\u5bb6\u65cf\u5b98\u65b9\u53d1\u5e03TFBOYS\u5f62\u8c61\u5ba3\u4f20\u7247\u300a\u5341\u5e74\u300b\uff0c\u7531\u738b\u4fca\u51ef\u3001\u738b\u6e90\u3001\u6613\u70ca\u5343\u73ba\u4e09\u4eba\u7ec4\u6210\u7684\u4e2d\u56fd\u5185\u5730\u7ec4\u5408TFBOYS\u6b63\u5f0f\u51fa\u9053\u3002\",\"color\":\"#f54949\"},\"title\":\"\u6d4b\u8bd5\u6587\u672c\",\"linkType\":4,\"link\":\"80517AD23AE54015B0B650A2744D65CD\",\"tips\":\"\u5475\u5475\u5475\u5475\u5475\u5475\u5475\\n\u770b\u4ec0\u4e48\u770b\"},{\"category\":3,\"ictype\":0,\"subtitle\":\"\u8df3\u8be6\u60c5\u6a21\u677f\u9875\",\"datas\":[{\"source\":\"\u5927\u4f17\u7f51\",\"content\":\"content\",\"subtitle\":\"\u8df3\u7f51\u9875\",\"title\":\"2016 \u6700\u4f73\u7537\u6f14\u5458\u5956(\u63d0\u540d)\",\"linkType\":1,\"link\":\"http:\\/\\/www.baidu.com\",\"icon\":\"http:\\/\\/ali.image.hellorf.com\\/crm\\/3020170215164717469.jpg\",\"sourceLink\":\"sourceLink\"},{\"source\":\"wefjeio\",\"content\":\"content\",\"subtitle\":\"\u300a\u9ec4\u98de\u9e3f\u4e4b\u82f1\u96c4\u6709\u68a6\u300bIP\u9875\",\"title\":\"2015 \u6700\u4f73\u7537\u4e3b\u89d2(\u63d0\u540d) \",\"linkType\":2,\"link\":\"C9E11B3C96694DAB902FF87ECC96E8AC\",\"icon\":\"http:\\/\\/ali.image.hellorf.com\\/crm\\/3020170509175442599.jpg\",\"sourceLink\":\"sourceLink\"},{\"source\":\"wefjeio\",\"content\":\"content\",\"subtitle\":\"\u300a\u6fc0\u6218\u300b\u6587\u7ae0\u9875\",\"title\":\"2015 \u6700\u4f73\u7537\u4e3b\u89d2(\u63d0\u540d) \",\"linkType\":4,\"link\":\"CE22BDAFE77E47A48C5B051269414DBA\",\"icon\":\"http:\\/\\/ali.image.hellorf.com\\/crm\\/3020161116204565880.jpg\",\"sourceLink\":\"sourceLink\"}],\"title\":\"\u5217\u8868\u6a21\u677f\u6d4b\u8bd5\",\"linkType\":3,\"link\":\"http:\\/\\/www.sina.com\",\"tips\":\"\u7684\"},{\"category\":4,\"ictype\":0,\"subtitle\":\"\u8df3\u56fe\u7247\u8be6\u60c5\u6a21\u677f\u9875\",\"datas\":[\"https:\\/\\/img3.doubanio.com\\/view\\/photo\\/thumb\\/public\\/p825139505.jpg\",\"https:\\/\\/img3.doubanio.com\\/view\\/photo\\/thumb\\/public\\/p1117342291.jpg\",\"https:\\/\\/img3.doubanio.com\\/view\\/photo\\/thumb\\/public\\/p1888621752.jpg\",\"https:\\/\\/img3.doubanio.com\\/view\\/photo\\/thumb\\/public\\/p719175212.jpg\",\"http:\\/\\/ali.image.hellorf.com\\/crm\\/3020170215164717469.jpg\",\"http:\\/\\/ali.image.hellorf.com\\/crm\\/3020161116204565880.jpg\",\"http:\\/\\/ali.image.hellorf.com\\/images\\/\u8fd0\u52a8\u4e0d\u6b62\u5c01\u9762.jpg\",\"https:\\/\\/img3.doubanio.com\\/view\\/photo\\/thumb\\/public\\/p1888622910.jpg\",\"https:\\/\\/img1.doubanio.com\\/view\\/photo\\/thumb\\/public\\/p2101772728.jpg\",\"https:\\/\\/img1.doubanio.com\\/view\\/photo\\/thumb\\/public\\/p1786986857.jpg\"],\"title\":\"\u56fe\u7247\u6a21\u677f\u6d4b\u8bd5\",\"linkType\":3,\"link\":\"\",\"tips\":\"\"},{\"category\":6,\"ictype\":2,\"subtitle\":\"\u65b0\u6a21\u677f\u6d4b\u8bd5\",\"datas\":{\"acb\":\"content\",\"hahah\":\"sourceLink\"},\"title\":\"\u65b0\u6a21\u677f\u6d4b\u8bd5\",\"linkType\":3,\"link\":\"\",\"tips\":\"\"}]},\"uuid\":\"0E728DE7-2B9A-4E03-B8D4-B151B35C9329\"}";

}

/*
 * Fetches the detail of one IP work and turns the reply into an IPCor model. The work id goes into
 * the URL path and also into the parameters, together with the stored login id and the platform
 * tag, and the request is sent as a GET. The parser reads the work's own fields from DATA. It then
 * passes the questions array, the dynamics array and the nested ipInfo object to helpers that each
 * catch their own errors, so a bad sub-section still leaves the rest of the work filled in.
 */
package com.lorlenia.ipcenter.api;

import android.text.TextUtils;

import com.lorlenia.ipcenter.CDApplication;
import com.lorlenia.ipcenter.CDSharedPreference;
import com.lorlenia.ipcenter.model.CorQuestions;
import com.lorlenia.ipcenter.model.Dynamics;
import com.lorlenia.ipcenter.model.HttpType;
import com.lorlenia.ipcenter.model.IP;
import com.lorlenia.ipcenter.model.IPCor;
import com.lorlenia.ipcenter.model.QuestionType;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述： 获得ip作品详情
 * 
 */
public class ApiCorDetail extends AbsApi {
	private String workId;

	public ApiCorDetail(String workId) {
		this.workId = workId;
	}
	@Override
	public String getKeyUrl() {
		// The work id becomes the last path segment, e.g. work id 42 gives v1/ipwork/42; it is
		// sent again as the workId parameter below.
		return "v1/ipwork/" + workId;
	}

	@Override
	public RequestParams getParams() {
		RequestParams requestParams = new RequestParams();
		requestParams.add("workId", String.valueOf(workId));
		requestParams
				.add("loginId", CDSharedPreference.instance().getString(CDSharedPreference.LOGIN_ID));
		requestParams.add("platform", CDApplication.PLATFORM);
		return requestParams;
	}

	@Override
	public ApiParser getParser() {
		return new IpCorDetailParser();
	}

	/**
	 * Each helper here swallows its exceptions and returns what it has built so far, so the caller
	 * may get a partly filled model instead of an error.
	 */
	private class IpCorDetailParser extends ApiParser {

		@Override
		public Object parse(String jsonStr) {
			// The base parse is called before the inherited jo is consulted for DATA.
			super.parse(jsonStr);
			IPCor model = null;
			try {
				if (jo.has(DATA)) {
					// The model is created before DATA is parsed, so a DATA value that is not a
					// JSON object yields an empty IPCor; null comes back only when DATA is absent.
					model = new IPCor();
					JSONObject dataObj = new JSONObject(getString(DATA));
					model.setWorkId(getStringByJSONObject(dataObj, "workId"));
					model.setIpId(getStringByJSONObject(dataObj, "ipId"));
					model.setLoginId(getStringByJSONObject(dataObj, "loginId"));
					model.setStatus(getIntByJSONObject(dataObj, "status"));
					String auditRecordStr = getStringByJSONObject(dataObj, "auditRecord");
					// Causation is read only when the audit record string is present and
					// non-empty.
					if(!TextUtils.isEmpty(auditRecordStr)){
						JSONObject auditRecord = new JSONObject(auditRecordStr);
						model.setCausation(getStringByJSONObject(auditRecord, "causation"));
					}
					model.setStatusDesc(getStringByJSONObject(dataObj, "statusDesc"));
					model.setTime(getLongByJSONObject(dataObj, "time"));
					model.setTitle(getStringByJSONObject(dataObj, "title"));
					
					String questions = getStringByJSONObject(dataObj, "questions");
					if (questions != null) {
						ArrayList<CorQuestions> list = parseQueList(questions);
						model.setQuestions(list);
					}
					
					String dynamics = getStringByJSONObject(dataObj, "dynamics");
					if (dynamics != null) {
						ArrayList<Dynamics> list = parseDyList(dynamics);
						model.setDynamicses(list);
					}
					
					String ipInfo = getStringByJSONObject(dataObj, "ipInfo");
					if(ipInfo != null){
						JSONObject joIp = new JSONObject(ipInfo);
						IP ip =parseIp(joIp);
						model.setIp(ip);
					}else{
						// A work whose ipInfo is absent still carries an IP object, just a blank
						// one.
						model.setIp(new IP());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return model;
		}
		
		private ArrayList<CorQuestions> parseQueList(String jsonStr) {
			ArrayList<CorQuestions> list = new ArrayList<CorQuestions>();
			try {
				JSONArray jsonArray = new JSONArray(jsonStr);
				int size = jsonArray.length();
				for (int i = 0; i < size; i++) {
					JSONObject jo = (JSONObject) jsonArray.get(i);
					CorQuestions model = new CorQuestions();
					model.setQueId(getStringByJSONObject(jo, "queId"));
					// A qtype that is missing or not an object throws here; the catch ends the
					// loop, so this question and all later ones are dropped while earlier ones
					// stay in the list.
					JSONObject dataObj = new JSONObject(getStringByJSONObject(jo, "qtype"));
					QuestionType questionType = new QuestionType();
					questionType.setValue(getIntByJSONObject(dataObj, "value"));
					questionType.setDesc(getStringByJSONObject(dataObj, "desc"));
					model.setqType(questionType);
					
					model.setQuestion(getStringByJSONObject(jo, "question"));
					ArrayList<String> answerList = new ArrayList<String>();
					String itemStr = getStringByJSONObject(jo, "answer");
					if(itemStr != null){
						// The answer string is split on commas, e.g. "A,C" gives [A, C];
						// String.split drops trailing empty pieces, so "A,B," gives [A, B], while
						// an empty string gives one empty entry.
						String[] sourceStrArray = itemStr.split(",");  
						if(sourceStrArray.length > 0){
							for (int j = 0; j < sourceStrArray.length; j++) {
								answerList.add(sourceStrArray[j]);
							}
						}
					}
					model.setAnswer(answerList);
					list.add(model);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}
		
		/**
		 * A failure on any element stops the loop and keeps only the dynamics read before it.
		 */
		private ArrayList<Dynamics> parseDyList(String jsonStr) {
			ArrayList<Dynamics> list = new ArrayList<Dynamics>();
			try {
				JSONArray jsonArray = new JSONArray(jsonStr);
				int size = jsonArray.length();
				for (int i = 0; i < size; i++) {
					JSONObject jo = (JSONObject) jsonArray.get(i);
					Dynamics model = new Dynamics();
					model.setDid(getStringByJSONObject(jo, "did"));
					model.setTitle(getStringByJSONObject(jo, "title"));
					model.setDesc(getStringByJSONObject(jo, "desc"));
					model.setTime(getLongByJSONObject(jo, "time"));
					list.add(model);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}
		
		private IP parseIp(JSONObject jo){
			IP model = new IP();
			try {
				model.setIpId(getStringByJSONObject(jo, "ipId"));
				model.setIpName(getStringByJSONObject(jo, "ipName"));
				model.setDicId(getStringByJSONObject(jo, "dicId"));
				model.setTypeId(getStringByJSONObject(jo, "typeId"));
				model.setDicName(getStringByJSONObject(jo, "dicName"));
				model.setTypeName(getStringByJSONObject(jo, "typeName"));
				model.setStatus(getIntByJSONObject(jo, "status"));
				model.setStatusDesc(getStringByJSONObject(jo, "statusDesc"));
				model.setTime(getLongByJSONObject(jo, "time"));
				int isfollow = getIntByJSONObject(jo, "isfollow");
				// Any positive isfollow counts as followed; zero or a negative value counts as not
				// followed.
				model.setFollow(isfollow>0);
				String auditRecordStr = getStringByJSONObject(jo, "auditRecord");
				if(!TextUtils.isEmpty(auditRecordStr)){
					JSONObject auditRecord = new JSONObject(auditRecordStr);
					model.setCausation(getStringByJSONObject(auditRecord, "causation"));
				}
				
				// If indexInfo is absent or malformed this throws, which leaves the index and heat
				// values at their defaults while the fields set above are kept.
				JSONObject index = new JSONObject(getStringByJSONObject(jo, "indexInfo"));
				model.setCurrent(getDoubleByJSONObject(index, "current"));
				model.setPrevious(getDoubleByJSONObject(index, "previous"));
				model.setCurrentTime(getLongByJSONObject(index, "ctime"));
				model.setPreviousTime(getLongByJSONObject(index, "ptime"));
				model.setHeat(getDoubleByJSONObject(index, "heat"));
				model.setSubHeat(getDoubleByJSONObject(index, "subheat"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return model;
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

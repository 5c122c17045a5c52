/*
 * Fetches app-wide reference data and stores it in static lists on Global instead of returning it:
 * work statuses, IP types, user authentication types and a service phone number. The parser reads
 * DATA and hands each section's JSON text to a helper that builds a list, then clears the matching
 * Global list and refills it. IP types and authentication types arrive as two-level trees and are
 * flattened into one list, where each child records its parent's id.
 */
package com.lorlenia.ipcenter.api;

import android.text.TextUtils;

import com.lorlenia.ipcenter.Global;
import com.lorlenia.ipcenter.model.AuthType;
import com.lorlenia.ipcenter.model.CooperationStatus;
import com.lorlenia.ipcenter.model.HttpType;
import com.lorlenia.ipcenter.model.IpType;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述： 获得全局信息
 * 
 */
public class ApiGlobal extends AbsApi {
	public ApiGlobal() {
	}

	@Override
	public String getKeyUrl() {
		return "common/v1/global";
	}

	@Override
	public RequestParams getParams() {
		// No parameters are sent, not even the login id or the platform tag that the other
		// requests add.
		return new RequestParams();
	}

	@Override
	public ApiParser getParser() {
		return new GlobalParser();
	}

	private class GlobalParser extends ApiParser {

		@Override
		public Object parse(String jsonStr) {
			super.parse(jsonStr);
			try {
				if (jo.has(DATA)) {
					JSONObject dataObj = new JSONObject(getString(DATA));
					String workStatus = getStringByJSONObject(dataObj,
							"workStatus");
					// The helpers catch their own errors, so a section that fails partway still
					// replaces the old Global contents with whatever was read, which may be
					// nothing.
					ArrayList<CooperationStatus> cooList = parseCorList(workStatus);
					// Clearing and refilling keeps the same list object, so any code holding a
					// reference to it sees the new entries.
					Global.COO_LIST.clear();
					Global.COO_LIST.addAll(cooList);

					String phone = getStringByJSONObject(dataObj, "csPhone");
					// The phone number is overwritten only when the reply carries a non-empty one;
					// otherwise the earlier value stays.
					if (!TextUtils.isEmpty(phone)) {
						Global.CS_PHONE = getStringByJSONObject(dataObj,
								"csPhone");
					}

					String ipType = getStringByJSONObject(dataObj, "ipType");
					ArrayList<IpType> ipList = parseIpList(ipType);
					Global.IP_TYPE_LIST.clear();
					Global.IP_TYPE_LIST.addAll(ipList);

					String userAuthType = getStringByJSONObject(dataObj, "userAuthType");
					ArrayList<AuthType> authList = parseAuthList(userAuthType);
					Global.AUTH_TYPE_LIST.clear();
					Global.AUTH_TYPE_LIST.addAll(authList);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Always returns null; the results are read from Global after this runs.
			return null;
		}

		private ArrayList<CooperationStatus> parseCorList(String jsonStr) {
			ArrayList<CooperationStatus> list = new ArrayList<CooperationStatus>();
			try {
				JSONArray jsonArray = new JSONArray(jsonStr);
				int size = jsonArray.length();
				for (int i = 0; i < size; i++) {
					JSONObject jo = (JSONObject) jsonArray.get(i);
					CooperationStatus model = parseCoo(jo);
					list.add(model);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}

		private CooperationStatus parseCoo(JSONObject jo) {
			CooperationStatus model = new CooperationStatus();
			try {
				model.setValue(getIntByJSONObject(jo, "value"));
				model.setDesc(getStringByJSONObject(jo, "desc"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return model;
		}

		private ArrayList<IpType> parseIpList(String jsonStr) {
			ArrayList<IpType> list = new ArrayList<IpType>();
			try {
				JSONArray jsonArray = new JSONArray(jsonStr);
				int size = jsonArray.length();
				for (int i = 0; i < size; i++) {
					JSONObject jo = (JSONObject) jsonArray.get(i);
					IpType father = new IpType();
					father.setIpTypeId(getStringByJSONObject(jo, "dicId"));
					father.setTypeName(getStringByJSONObject(jo, "name"));
					// Each parent is added before its children, e.g. a parent with dicId 1 and one
					// item with typeId 11 yields [parent 1, child 11 with father 1].
					list.add(father);

					String itemStr = getStringByJSONObject(jo, "items");
					// A parent without a readable items array throws here; the catch ends the
					// outer loop, so later parents and their children are left out.
					JSONArray itemArray = new JSONArray(itemStr);
					int itemSize = itemArray.length();
					for (int j = 0; j < itemSize; j++) {
						JSONObject itemJo = (JSONObject) itemArray.get(j);
						IpType model = parseIp(father.getIpTypeId(), itemJo);
						list.add(model);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}

		private IpType parseIp(String fatherId, JSONObject jo) {
			IpType model = new IpType();
			try {
				model.setFatherId(fatherId);
				model.setIpTypeId(getStringByJSONObject(jo, "typeId"));
				model.setTypeName(getStringByJSONObject(jo, "name"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return model;
		}
		
		/**
		 * Works like parseIpList, but builds AuthType entries from the same dicId, name, items and
		 * typeId keys.
		 */
		private ArrayList<AuthType> parseAuthList(String jsonStr) {
			ArrayList<AuthType> list = new ArrayList<AuthType>();
			try {
				JSONArray jsonArray = new JSONArray(jsonStr);
				int size = jsonArray.length();
				for (int i = 0; i < size; i++) {
					JSONObject jo = (JSONObject) jsonArray.get(i);
					AuthType father = new AuthType();
					father.setAuthTypeId(getStringByJSONObject(jo, "dicId"));
					father.setTypeName(getStringByJSONObject(jo, "name"));
					list.add(father);

					String itemStr = getStringByJSONObject(jo, "items");
					JSONArray itemArray = new JSONArray(itemStr);
					int itemSize = itemArray.length();
					for (int j = 0; j < itemSize; j++) {
						JSONObject itemJo = (JSONObject) itemArray.get(j);
						AuthType model = parseAuth(father.getAuthTypeId(), itemJo);
						list.add(model);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}

		private AuthType parseAuth(String fatherId, JSONObject jo) {
			AuthType model = new AuthType();
			try {
				model.setFatherId(fatherId);
				model.setAuthTypeId(getStringByJSONObject(jo, "typeId"));
				model.setTypeName(getStringByJSONObject(jo, "name"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return model;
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

/*
 * Fetches the detail page for one IP id and builds an IpDataList from the reply. The request is a
 * form POST of the id, platform and stored login id. IpDataParser reads the top-level index, tips
 * and "temperdInfo" fields. It then parses the nested "ipInfo" object with parseIp and passes the
 * "modules" array to parseIpDataList, which builds each module with parseIpData. parseIpData fills
 * each module according to its category: text style, chart map, entry list or string list.
 * Failures are caught at each level, so a broken module or field leaves defaults rather than
 * failing the whole reply.
 */
package com.lorlenia.ipcenter.api;

import android.text.TextUtils;

import com.lorlenia.ipcenter.CDApplication;
import com.lorlenia.ipcenter.CDSharedPreference;
import com.lorlenia.ipcenter.model.HttpType;
import com.lorlenia.ipcenter.model.IP;
import com.lorlenia.ipcenter.model.IpData;
import com.lorlenia.ipcenter.model.IpDataList;
import com.lorlenia.ipcenter.model.IpModuleList;
import com.lorlenia.ipcenter.model.IpModuleText;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiIpDetail extends AbsApi {
    private String ipId;

    public ApiIpDetail(String ipId) {
        this.ipId = ipId;
    }

    @Override
    public String getKeyUrl() {
        return "v2/index/simple";
    }

    @Override
    public RequestParams getParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.add("ipId", ipId);
        requestParams.add("platform", CDApplication.PLATFORM);
        // The login id is read from CDSharedPreference each time getParams runs and is added
        // without a null check.
        requestParams.add("loginId", CDSharedPreference.instance().getString(CDSharedPreference.LOGIN_ID));

        return requestParams;
    }

    @Override
    public ApiParser getParser() {
        return new IpDataParser();
    }

    @Override
    public boolean isJsonPost() {
        return false;
    }

    @Override
    public JSONObject getParamsJson() {
        return null;
    }

    @Override
    public HttpType getHttpType() {
        return HttpType.POST;
    }

    private class IpDataParser extends ApiParser{

        @Override
        public Object parse(String jsonStr) {
            super.parse(jsonStr);
            // Remains null when the reply has no "data" key.
            IpDataList ipDataList = null;
            try {
                if (jo.has(DATA)) {
                    ipDataList = new IpDataList();
                    JSONObject dataObj = new JSONObject(getString(DATA));

                    // The score is read as a double here, unlike the integer page indexes used by
                    // the other requests.
                    ipDataList.setIndex(getDoubleByJSONObject(dataObj,"index"));

                    ipDataList.setTips(getStringByJSONObject(dataObj,"tips"));

                    // The "temperdInfo" key, spelled as the server sends it, fills the index data
                    // text.
                    ipDataList.setIpIndexData(getStringByJSONObject(dataObj,"temperdInfo"));

                    String ipInfo = getStringByJSONObject(dataObj,"ipInfo");

                    // Without "ipInfo", a blank IP is stored instead of leaving the IP unset.
                    if (ipInfo != null) {
                        JSONObject joIp = new JSONObject(ipInfo);
                        IP ip = parseIp(joIp);
                        ipDataList.setIp(ip);
                    } else {
                        ipDataList.setIp(new IP());
                    }

                    String modules = getStringByJSONObject(dataObj,"modules");

                    // A missing "modules" key gives a null string, which parseIpDataList turns
                    // into an empty list.
                    ArrayList<IpData> list = parseIpDataList(modules);
                    ipDataList.setIpDataList(list);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ipDataList;
        }

        private ArrayList<IpData> parseIpDataList(String jsonStr) {
            ArrayList<IpData> list = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(jsonStr);
                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    // A non-object element stops the loop through the catch, and modules already
                    // added are kept.
                    JSONObject jo = (JSONObject) jsonArray.get(i);
                    IpData model = parseIpData(jo);
                    // Modules above category 4 are dropped, since parseIpData only fills
                    // categories 1 to 4. Category 0, the default when the key is missing or not an
                    // integer, also passes and is kept with only its common fields set.
                    if(model.getCategory() <=4){
                        list.add(model);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }

        private IpData parseIpData(JSONObject jo){
            IpData model = new IpData();
            try {
                model.setTitle(getStringByJSONObject(jo, "title"));

                model.setSubTitle(getStringByJSONObject(jo, "subtitle"));

                int category = getIntByJSONObject(jo, "category");
                model.setCategory(category);

                int icType = getIntByJSONObject(jo, "ictype");
                model.setIctype(icType);

                model.setTips(getStringByJSONObject(jo,"tips"));

                model.setPercent(getBooleanByJSONObject(jo,"ispercent"));

                model.setLinkType(getIntByJSONObject(jo,"linkType"));
                model.setLink(getStringByJSONObject(jo,"link"));

                // "datas" is kept as raw text and parsed by the matching branch; if it is missing,
                // that parse throws and the catch returns the model with the fields above already
                // set.
                String datas = getStringByJSONObject(jo, "datas");

                if (category == 1) {
                    JSONObject datasJo = new JSONObject(datas);
                    IpModuleText ipModuleText = new IpModuleText();
                    ipModuleText.setTxt(getStringByJSONObject(datasJo,"txt"));
                    ipModuleText.setColor(getStringByJSONObject(datasJo,"color"));
                    ipModuleText.setSize(getIntByJSONObject(datasJo,"size"));
                    ipModuleText.setAlign(getStringByJSONObject(datasJo,"align"));
                    model.setIpModuleText(ipModuleText);

                } else if (category == 2) {
                    LinkedHashMap<String, Double> list = parseChartDataList(icType,datas);
                    // Only a non-empty map is stored, so a chart with no entries keeps the model's
                    // default data list.
                    if(list.size()>0){
                        model.setDataList(list);
                    }
                } else if (category == 3) {
                    // An exception inside this loop jumps to the outer catch before
                    // setIpModuleLists runs, so one bad entry discards the whole list, not just
                    // that entry.
                    ArrayList<IpModuleList> listList = new ArrayList<>();

                    JSONArray jsonArray = new JSONArray(datas);
                    int size = jsonArray.length();
                    for (int i = 0; i < size; i++) {
                        JSONObject listJo = (JSONObject) jsonArray.get(i);
                        IpModuleList ipModuleList = new IpModuleList();
                        ipModuleList.setIcon(getStringByJSONObject(listJo, "icon"));
                        ipModuleList.setTitle(getStringByJSONObject(listJo, "title"));
                        ipModuleList.setSubtitle(getStringByJSONObject(listJo, "subtitle"));
                        ipModuleList.setContent(getStringByJSONObject(listJo, "content"));
                        ipModuleList.setSourceLink(getStringByJSONObject(listJo, "sourceLink"));
                        ipModuleList.setSource(getStringByJSONObject(listJo, "source"));
                        ipModuleList.setLinkType(getIntByJSONObject(listJo, "linkType"));
                        ipModuleList.setLink(getStringByJSONObject(listJo, "link"));
                        ipModuleList.setTime(getLongByJSONObject(listJo, "time"));

                        listList.add(ipModuleList);
                    }
                    model.setIpModuleLists(listList);
                } else if (category == 4) {
                    ArrayList<String> picList = new ArrayList<>();
                    // As with category 3, one non-string element skips setPicList entirely; an
                    // empty array also leaves the list unset.
                    JSONArray jsonArray = new JSONArray(datas);
                    int size = jsonArray.length();
                    for (int i = 0; i < size; i++) {
                        String pic = (String) jsonArray.get(i);
                       picList.add(pic);
                    }
                    if(picList.size()>0) {
                        model.setPicList(picList);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return model;
        }

        private LinkedHashMap<String, Double> parseChartDataList(int icType, String jsonStr) {
            LinkedHashMap<String, Double> map = new LinkedHashMap<>();
            try {
                JSONArray jsonArray = new JSONArray(jsonStr);
                int size = jsonArray.length();
                // For ictype 3 the array is read from last to first, so the map's order is
                // reversed: entries a, b, c give keys c, b, a. With a duplicate key, the later put
                // replaces the value but keeps the key's first position. In this reversed loop,
                // the earliest array element's value therefore wins.
                if(icType == 3) {
                    for (int i = size - 1; i >= 0; i--) {
                        JSONObject jo = (JSONObject) jsonArray.get(i);
                        String key = getStringByJSONObject(jo, "key");
                        double value = getDoubleByJSONObject(jo, "value");
                        map.put(key, value);
                    }
                } else {
                    for (int i = 0; i < size; i++) {
                        JSONObject jo = (JSONObject) jsonArray.get(i);
                        String key = getStringByJSONObject(jo, "key");
                        double value = getDoubleByJSONObject(jo, "value");
                        map.put(key, value);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return map;
        }

            /**
             * Fields are set in order, so a failure partway keeps the fields already read and
             * leaves the rest at their defaults.
             */
            private IP parseIp(JSONObject jo){

                IP model = new IP();
                try {
                    model.setIpId(getStringByJSONObject(jo,"ipId"));
                    model.setIpName(getStringByJSONObject(jo,"ipName"));
                    model.setDicId(getStringByJSONObject(jo,"dicId"));
                    model.setTypeId(getStringByJSONObject(jo,"typeId"));
                    model.setDicName(getStringByJSONObject(jo, "dicName"));
                    model.setTypeName(getStringByJSONObject(jo, "typeName"));
                    model.setStatus(getIntByJSONObject(jo, "status"));
                    model.setStatusDesc(getStringByJSONObject(jo, "statusDesc"));
                    model.setTime(getLongByJSONObject(jo, "time"));
                    int isfollow = getIntByJSONObject(jo, "isfollow");
                    // Any positive "isfollow" counts as followed; a missing or zero value gives
                    // false.
                    model.setFollow(isfollow > 0);

                    String auditRecordStr = getStringByJSONObject(jo, "auditRecord");
                    // TextUtils.isEmpty covers both a missing key (null) and an empty string, so
                    // "causation" is read only when an audit record is present.
                    if (!TextUtils.isEmpty(auditRecordStr)) {
                        JSONObject auditRecord = new JSONObject(auditRecordStr);
                        model.setCausation(getStringByJSONObject(auditRecord,"causation"));
                    }

                    // If "indexInfo" is missing or not an object, parsing fails here. The catch
                    // then leaves current, previous, both times, heat and subheat at their
                    // defaults.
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

}

/*
 * Requests one page of articles and turns the reply into an InfoList. getParams sends the
 * constructor's page index, the fixed page size and the platform as form fields for a POST.
 * getParser supplies InfoParser, which reads the shared reply envelope through ApiParser.parse and
 * then walks "data", its "items" array and each item's nested tag array. Each parsing level
 * catches its own exceptions, so a bad field leaves a default or a partly filled result instead of
 * throwing.
 */
package com.lorlenia.ipcenter.api;

import com.lorlenia.ipcenter.CDApplication;
import com.lorlenia.ipcenter.Global;
import com.lorlenia.ipcenter.model.HttpType;
import com.lorlenia.ipcenter.model.Info;
import com.lorlenia.ipcenter.model.InfoList;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiInfoList extends AbsApi{
    /**
     * Page index sent unchanged as the "index" field; no range check is made here.
     */
    int index;
    public ApiInfoList(int index) {
        this.index = index;
    }

    @Override
    public String getKeyUrl() {
        return "v1/article/paged";
    }

    @Override
    public RequestParams getParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.add("index",String.valueOf(index));
        // Page size comes from Global.PER_PAGE_NUM, so every request asks for pages of the same
        // length.
        requestParams.add("size", String.valueOf(Global.PER_PAGE_NUM));
        requestParams.add("platform", CDApplication.PLATFORM);
        return requestParams;
    }

    @Override
    public ApiParser getParser() {
        return new InfoParser();
    }

    @Override
    public HttpType getHttpType() {
        return HttpType.POST;
    }

    /**
     * isJsonPost is false and getParamsJson returns null, so the parameters travel as the form
     * fields built in getParams rather than as a JSON body.
     */
    @Override
    public boolean isJsonPost() {
        return false;
    }

    @Override
    public JSONObject getParamsJson() {
        return null;
    }

    private class InfoParser extends ApiParser{
        @Override
        public Object parse(String jsonStr) {
            // super.parse stores the whole reply in jo and reads ret, code and msg; the checks
            // below read jo, so this call must come first.
            super.parse(jsonStr);
            InfoList infoList = null;
            try {
                if (jo.has(DATA)) {
                    infoList = new InfoList();
                    // "data" is read back as text and parsed again into its own object so the
                    // typed helpers can read its fields.
                    JSONObject dataObj = new JSONObject(getString(DATA));

                    infoList.setIndex(getIntByJSONObject(dataObj, "index"));

                    infoList.setPageCount(getIntByJSONObject(dataObj, "pageCount"));

                    infoList.setTotal(getLongByJSONObject(dataObj, "total"));

                    infoList.setSize(getIntByJSONObject(dataObj,"size"));

                    // If "items" is missing, this is null, and parseInfoList catches the failure
                    // and returns an empty list.
                    String infoItems = getStringByJSONObject(dataObj, "items");

                    ArrayList<Info> list = parseInfoList(infoItems);
                    infoList.setInfoArrayList(list);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return infoList;
        }

        private ArrayList<Info> parseInfoList(String jsonStr){
            ArrayList<Info> list = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(jsonStr);
                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    // An element that is not an object makes the cast throw; the catch below stops
                    // the loop but keeps the items already added.
                    JSONObject jo = (JSONObject) jsonArray.get(i);
                    Info model = parseInfo(jo);
                    list.add(model);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }

        private Info parseInfo(JSONObject jo){
            Info model = new Info();
            try {
                model.setAcsId(getStringByJSONObject(jo,"acsId"));
                model.setSourceLink(getStringByJSONObject(jo,"sourceLink"));
                model.setReleaseDate(getLongByJSONObject(jo, "releaseDate"));
                model.setTitle(getStringByJSONObject(jo,"title"));
                String acsTypeDesc = getStringByJSONObject(jo, "acsTypeDesc");
                // The tag list is set only when the key exists, so an Info without tags keeps its
                // own default.
                if(acsTypeDesc != null) {
                    List<String> list = parseList(acsTypeDesc);
                    model.setAcsTypeDesc(list);
                }
                model.setSourceText(getStringByJSONObject(jo,"sourceText"));
                model.setMainBody(getStringByJSONObject(jo,"mainBody"));
                // The reply key "abstract" fills the summary field.
                model.setSummary(getStringByJSONObject(jo,"abstract"));
                model.setCover(getStringByJSONObject(jo,"cover"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return model;

        }

        private List<String> parseList(String jsonStr){
            List<String> list = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(jsonStr);
                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    // Each tag must be a string; the first non-string element ends the loop, and
                    // earlier tags are kept.
                    String str = (String) jsonArray.get(i);
                    list.add(str);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }

    }

}

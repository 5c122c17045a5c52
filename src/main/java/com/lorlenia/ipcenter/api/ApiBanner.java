/*
 * Fetches the banner list with a form POST to v1/banner/list that carries only the platform. The
 * parser turns the data array of the reply into Banner objects, reading bannerId, icon as the
 * image URL, type as the link type, and content.
 */
package com.lorlenia.ipcenter.api;

import com.lorlenia.ipcenter.CDApplication;
import com.lorlenia.ipcenter.model.Banner;
import com.lorlenia.ipcenter.model.HttpType;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Banner列表
 */
public class ApiBanner extends AbsApi {


    @Override
    public String getKeyUrl() {
        return "v1/banner/list";
    }


    @Override
    public ApiParser getParser() {
        return new BannerParser();
    }


    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.add("platform", CDApplication.PLATFORM);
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

    private class BannerParser extends ApiParser {
        @Override
        public Object parse(String jsonStr) {
            super.parse(jsonStr);
            // The result is null when the reply has no data field. When data is present but not a
            // parseable array, the result is an empty list, because parseList catches its own
            // errors.
            ArrayList<Banner> list = null;
            try {
                if (jo.has(DATA)) {
                    String dataStr = getString(DATA);
                    list = new ArrayList<>();
                    list.addAll(parseList(dataStr));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }

        /**
         * Stops at the first element that fails and keeps those already added; for a three-element
         * array whose second item is not an object, the list holds one banner.
         */
        private ArrayList<Banner> parseList(String jsonStr) {
            ArrayList<Banner> list = new ArrayList<>();
            try {
                JSONArray ja = new JSONArray(jsonStr);
                int len = ja.length();
                for (int i = 0; i < len; i++) {
                    // This local jo hides the parser's jo field inside the loop only.
                    JSONObject jo = (JSONObject) ja.get(i);
                    Banner banner = parseBanner(jo);
                    list.add(banner);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }

        /**
         * If a getter throws, fields set before it are kept and the partly filled banner is still
         * returned.
         */
        private Banner parseBanner(JSONObject json) {
            Banner banner = new Banner();
            try {
                banner.setBannerId(getStringByJSONObject(json, "bannerId"));
                banner.setBannerUrl(getStringByJSONObject(json, "icon"));
                banner.setLinkType(getIntByJSONObject(json,"type"));
                banner.setContent(getStringByJSONObject(json,"content"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return banner;
        }
    }
}

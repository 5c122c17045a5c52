/*
 * Asks the server whether a newer app build exists. getParams sends a fixed version code and the
 * platform from CDApplication in a POST, and UpdateParser maps the reply's data object onto an
 * Update model. The parser returns null when the reply has no data field, so a null result means
 * no update information was received, not an empty Update.
 */
package com.lorlenia.ipcenter.api;

import com.lorlenia.ipcenter.CDApplication;
import com.lorlenia.ipcenter.model.HttpType;
import com.lorlenia.ipcenter.model.Update;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class ApiUpdate extends AbsApi {

    public ApiUpdate() {
    }

    @Override
    public String getKeyUrl() {
        return "common/v1/version";
    }

    @Override
    public RequestParams getParams() {
        RequestParams requestParams = new RequestParams();
        // client version code sent to the server for the update check
        requestParams.add("version", String.valueOf(7));
        requestParams.add("platform", CDApplication.PLATFORM);
        return requestParams;
    }

    @Override
    public ApiParser getParser() {
        return new UpdateParser();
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

    private class UpdateParser extends ApiParser {

        @Override
        public Object parse(String jsonStr) {
            super.parse(jsonStr);
            Update update = null;
            try {
                if (jo.has(DATA)) {
                    update = new Update();
                    // The data field is read as a string and parsed again into its own JSONObject.
                    // If that throws, the catch returns the Update already created with every
                    // field at its default, and a failure on a later line leaves only the fields
                    // after it unset.
                    JSONObject dataObj = new JSONObject(getString(DATA));

                    update.setVersion(getIntByJSONObject(dataObj, "version"));
                    update.setVersionName(getStringByJSONObject(dataObj, "name"));
                    update.setDownloadUrl(getStringByJSONObject(dataObj, "url"));
                    update.setApkSize(getLongByJSONObject(dataObj, "size"));
                    update.setForce(getBooleanByJSONObject(dataObj, "force"));
                    update.setUpdateDetail(getStringByJSONObject(dataObj, "detail"));
                    update.setVersionTime(getLongByJSONObject(dataObj, "time"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return update;
        }
    }

}

/*
 * Asks the server to send an SMS code to a mobile number, sending the device token and platform
 * along as a form POST. Its parser only reads the reply envelope and returns null. The outcome is
 * therefore available only through the parser's ret, code and message.
 */
package com.lorlenia.ipcenter.api;

import android.content.Context;
import android.text.TextUtils;

import com.lorlenia.ipcenter.CDApplication;
import com.lorlenia.ipcenter.Global;
import com.lorlenia.ipcenter.model.HttpType;
import com.lorlenia.ipcenter.util.Util;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class ApiSendCode extends AbsApi {

    /**
     * Held only so getParams can compute the device token when Global has none yet.
     */
    private Context context;
    private String mobile;

    public ApiSendCode(Context context, String mobile) {
        this.context = context;
        this.mobile = mobile;
    }

    @Override
    public String getKeyUrl() {
        return "common/v1/sms/sendcode";
    }


    @Override
    public RequestParams getParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.add("mobile", mobile);
        // The token is computed once and cached in Global.deviceToken; later calls reuse the
        // cached value instead of asking Util again.
        if(TextUtils.isEmpty(Global.deviceToken)){
            Global.deviceToken = Util.getDeviceId(context);
        }
        requestParams.add("deviceToken", Global.deviceToken);
        requestParams.add("platform", CDApplication.PLATFORM);
        return requestParams;
    }

    @Override
    public ApiParser getParser() {
        return new SendCodeParser();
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

    private class SendCodeParser extends ApiParser {

        @Override
        public Object parse(String jsonStr) {
            // Fills ret, code and message; no payload is read, so the result is always null.
            super.parse(jsonStr);
            return null;
        }
    }
}

/*
 * Base for reply parsers. parse stores the whole reply in jo and reads "ret", "code" and "msg"
 * into fields that the getters return afterward. Subclasses call super.parse first, then read
 * their own payload from jo with the helper methods. Each helper returns a default (0, false or
 * null) when the key is missing or the value cannot be converted, instead of throwing.
 */
package com.lorlenia.ipcenter.api;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiParser {

    /**
     * Key of the payload object, read by subclasses through jo.has(DATA) and getString(DATA).
     */
    public String DATA = "data";
    private int ret;

    private String message;

    private int code;

    /**
     * Starts as an empty object so the helpers work before parse. After release sets it to null,
     * any helper call throws NullPointerException on jo.has.
     */
    protected JSONObject jo = new JSONObject();

    protected ApiParser() {
    }

    public Object parse(String jsonStr) {

        try {
            // If the reply is not valid JSON, jo keeps its previous value and the three reads
            // below are skipped. ret, code and message then keep earlier values, which start as 0,
            // 0 and null.
            jo = new JSONObject(jsonStr);

            parserRet();
            parserCode();
            parserMessage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The base always returns null; subclasses return their own result after calling this.
        return null;
    }

    public void release() {
        jo = null;
    }


    public int parserRet() {//-1代表出错
        // A missing or non-numeric "ret" yields 0 through getInt, not -1. -1 remains only when
        // getInt itself throws something other than JSONException, for example after release.
        ret = -1;
        try {
            ret = getInt("ret");
        } catch (Exception e) {
            e.printStackTrace();
            ret = -1;
        }
        return ret;
    }

    public String parserMessage() {
        // The fixed fallback text is kept when "msg" is absent or empty.
        message = "服务器开了个小差";
        try {
            if (jo.has("msg") && !TextUtils.isEmpty(jo.getString("msg"))) {
                message = getString("msg");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;

    }

    public int parserCode() {
        // 0 when the reply has no "code" key.
        code = 0;
        try {
            if (jo.has("code")) {
                code = getInt("code");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    public int getCode() {
        return code;
    }

    public int getRet() {
        return ret;
    }

    public String getMessage() {
        return message;
    }

    /**
     * org.json's getInt also converts numeric strings and truncates doubles, so {"ret":"5"} gives
     * 5 and 2.9 gives 2, while {"ret":"x"} falls back to 0.
     */
    protected int getInt(String key) {
        int value = 0;
        if (jo.has(key)) {
            try {
                value = jo.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * getString renders non-string values as text; for a nested object that is its JSON text,
     * which subclasses parse again with new JSONObject.
     */
    protected String getString(String key) {
        String value = null;
        if (jo.has(key)) {
            try {
                value = jo.getString(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * org.json's getBoolean accepts true and false, or the strings "true" and "false" in any case;
     * anything else leaves false.
     */
    protected boolean getBoolean(String key) {
        boolean value = false;
        if (jo.has(key)) {
            try {
                value = jo.getBoolean(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    protected long getLong(String key) {
        long value = 0;
        if (jo.has(key)) {
            try {
                value = jo.getLong(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    protected int getIntByJSONObject(JSONObject js, String key) {
        int value = 0;
        if (js.has(key)) {
            try {
                value = js.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    protected boolean getBooleanByJSONObject(JSONObject js, String key) {
        boolean value = false;
        if (js.has(key)) {
            try {
                value = js.getBoolean(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    protected String getStringByJSONObject(JSONObject js, String key) {
        String value = null;
        if (js.has(key)) {
            try {
                value = js.getString(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    protected long getLongByJSONObject(JSONObject js, String key) {
        long value = 0;
        if (js.has(key)) {
            try {
                value = js.getLong(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    protected double getDoubleByJSONObject(JSONObject js, String key) {
        double value = 0;
        if (js.has(key)) {
            try {
                value = js.getDouble(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

}

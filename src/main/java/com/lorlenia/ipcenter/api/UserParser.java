/*
 * Maps the user reply onto a User and is used by ApiUser and ApiSubmitCertify. parse first reads
 * the login, mobile, raw auditRecord string and status from the data object. It then reads the
 * nested authInfo object, whose qualification array is turned into strings by parseList. parse
 * returns null when the reply has no data field, and an exception partway through returns the User
 * with the later fields unset.
 */
package com.lorlenia.ipcenter.api;

import com.lorlenia.ipcenter.model.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserParser extends ApiParser {

    @Override
    public Object parse(String jsonStr) {
        super.parse(jsonStr);
        User user = null;
        try {
            if (jo.has(DATA)) {
                user = new User();
                JSONObject dataObj = new JSONObject(getString(DATA));

                user.setLoginId(getStringByJSONObject(dataObj, "loginId"));
                user.setMobile(getStringByJSONObject(dataObj, "mobile"));
                // auditRecord

                user.setAuditRecord(getStringByJSONObject(dataObj, "auditRecord"));
                int status = getIntByJSONObject(dataObj, "status");
                user.setCertifyStatus(status);

                // authInfo is parsed after the top-level fields, so if it fails, those fields stay
                // set and every auth field, qualification included, stays unset.
                JSONObject authInfoObj = new JSONObject(getStringByJSONObject(dataObj, "authInfo"));
                user.setRealName(getStringByJSONObject(authInfoObj, "realName"));
                user.setRealCode(getStringByJSONObject(authInfoObj, "realCode"));

                user.setAuthType(getIntByJSONObject(authInfoObj, "authType"));
                user.setDicName(getStringByJSONObject(authInfoObj, "dicName"));
                user.setTypeName(getStringByJSONObject(authInfoObj, "typeName"));

                String qualification = getStringByJSONObject(authInfoObj, "qualification");
                if (qualification != null) {
                    ArrayList<String> list = parseList(qualification);
                    user.setQualification(list);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }

    private ArrayList<String> parseList(String jsonStr) {
        ArrayList<String> list = new ArrayList<String>();
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                // Each qualification entry is expected to be a JSON object and is stored as its
                // JSON text, so an entry {"k":1} becomes the string {"k":1}. A non-object entry
                // makes the cast throw and ends the list at that point.
                JSONObject jo = (JSONObject) jsonArray.get(i);
                String imgUrl = jo.toString();
                list.add(imgUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

}

/*
 * Turns a paged IP list reply into an IPList. parse reads the paging fields, builds the items
 * through parseIpList and parseIp, and copies the tempIndex given to the constructor onto the
 * result unchanged. Each level catches its own exceptions and returns what it has built so far.
 * parseIp reads the same fields in the same order as the IP parsing in IpCorListParser, so a
 * change to the IP reply format needs both updated.
 */
package com.lorlenia.ipcenter.api;

import android.text.TextUtils;

import com.lorlenia.ipcenter.model.IP;
import com.lorlenia.ipcenter.model.IPList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class IpListParser extends ApiParser {

    /**
     * Stays -1 when built with the no-argument constructor; otherwise it holds whatever index the
     * caller passed. The parsing itself never reads or changes it.
     */
    private int tempIndex = -1;

    public IpListParser() {

    }

    public IpListParser(int index) {
        this.tempIndex = index;
    }

    @Override
    public Object parse(String jsonStr) {
        super.parse(jsonStr);
        IPList ipList = null;
        try {
            if (jo.has(DATA)) {
                ipList = new IPList();
                JSONObject dataObj = new JSONObject(getString(DATA));

                ipList.setIndex(getIntByJSONObject(dataObj, "index"));
                ipList.setPageCount(getIntByJSONObject(dataObj, "pageCount"));
                ipList.setTotal(getLongByJSONObject(dataObj, "total"));
                ipList.setSize(getIntByJSONObject(dataObj, "size"));

                String ipItems = getStringByJSONObject(dataObj, "items");
                ArrayList<IP> list = parseIpList(ipItems);
                ipList.setIpArrayList(list);
                // tempIndex is set after the items, so if the data or paging steps above throw,
                // the returned IPList keeps its own default instead of this value.
                ipList.setTempIndex(tempIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ipList;
    }

    private ArrayList<IP> parseIpList(String jsonStr) {
        ArrayList<IP> list = new ArrayList<IP>();
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                // A non-object element makes the cast throw, which ends the loop with only the
                // earlier IPs in the list.
                JSONObject jo = (JSONObject) jsonArray.get(i);
                IP model = parseIp(jo);
                list.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private IP parseIp(JSONObject jo) {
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
            // isfollow is an int flag: any positive value means followed.
            model.setFollow(isfollow > 0 ? true : false);
            String auditRecordStr = getStringByJSONObject(jo, "auditRecord");
            if (!TextUtils.isEmpty(auditRecordStr)) {
                JSONObject auditRecord = new JSONObject(auditRecordStr);
                model.setCausation(getStringByJSONObject(auditRecord, "causation"));
            }
            // indexInfo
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

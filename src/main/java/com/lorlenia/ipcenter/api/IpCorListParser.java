/*
 * Turns a paged list reply into a CorList. parse reads the paging fields and passes the items
 * array string to parseIpCorList, which builds one IPCor per element through parseIpCor.
 * parseIpCor in turn fills the nested question list through parseQueList and the nested IP through
 * parseIp. Each level catches its own exceptions and keeps what it has built so far, so a failure
 * while walking an array keeps the elements added before it and drops the rest. parse returns null
 * when the reply has no data field.
 */
package com.lorlenia.ipcenter.api;

import android.text.TextUtils;

import com.lorlenia.ipcenter.model.CorList;
import com.lorlenia.ipcenter.model.CorQuestions;
import com.lorlenia.ipcenter.model.IP;
import com.lorlenia.ipcenter.model.IPCor;
import com.lorlenia.ipcenter.model.QuestionType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class IpCorListParser extends ApiParser {

    @Override
    public Object parse(String jsonStr) {
        super.parse(jsonStr);
        CorList corList = null;
        try {
            if (jo.has(DATA)) {
                corList = new CorList();
                JSONObject dataObj = new JSONObject(getString(DATA));

                corList.setIndex(getIntByJSONObject(dataObj, "index"));
                corList.setPageCount(getIntByJSONObject(dataObj, "pageCount"));
                corList.setTotal(getLongByJSONObject(dataObj, "total"));
                corList.setSize(getIntByJSONObject(dataObj, "size"));

                // items is fetched as a string and parsed again as a JSONArray in parseIpCorList.
                // The paging values above are set first, so they survive even if the items fail.
                String ipItems = getStringByJSONObject(dataObj, "items");
                ArrayList<IPCor> list = parseIpCorList(ipItems);
                corList.setIpCorList(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return corList;
    }

    private ArrayList<IPCor> parseIpCorList(String jsonStr) {
        ArrayList<IPCor> list = new ArrayList<IPCor>();
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                // Each element must be a JSON object. The cast throws for any other value, the
                // catch ends the loop, and the list keeps only the elements before it.
                JSONObject jo = (JSONObject) jsonArray.get(i);
                IPCor model = parseIpCor(jo);
                list.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private IPCor parseIpCor(JSONObject jo) {
        IPCor model = new IPCor();
        try {
            model.setWorkId(getStringByJSONObject(jo, "workId"));
            model.setIpId(getStringByJSONObject(jo, "ipId"));
            model.setLoginId(getStringByJSONObject(jo, "loginId"));
            model.setStatus(getIntByJSONObject(jo, "status"));
            // auditRecord is a nested object delivered as a string, and only its causation field
            // is kept. An empty or null string skips the parse, so causation stays unset.
            String auditRecordStr = getStringByJSONObject(jo, "auditRecord");
            if (!TextUtils.isEmpty(auditRecordStr)) {
                JSONObject auditRecord = new JSONObject(auditRecordStr);
                model.setCausation(getStringByJSONObject(auditRecord, "causation"));
            }
            model.setStatusDesc(getStringByJSONObject(jo, "statusDesc"));
            model.setTime(getLongByJSONObject(jo, "time"));
            model.setTitle(getStringByJSONObject(jo, "title"));
            String questions = getStringByJSONObject(jo, "questions");
            // questions and ipInfo are each parsed only when their string is non-null. Without
            // ipInfo an empty IP is set, so the model still gets an IP object, but an exception
            // earlier in this method leaves the IP unset.
            if (questions != null) {
                ArrayList<CorQuestions> list = parseQueList(questions);
                model.setQuestions(list);
            }

            String ipInfo = getStringByJSONObject(jo, "ipInfo");
            if (ipInfo != null) {
                JSONObject joIp = new JSONObject(ipInfo);
                IP ip = parseIp(joIp);
                model.setIp(ip);
            } else {
                model.setIp(new IP());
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
                // qtype is a nested object holding the question type's value and desc. If it fails
                // to parse, the loop stops, and this question and all after it are left out of the
                // list.
                JSONObject dataObj = new JSONObject(getStringByJSONObject(jo, "qtype"));
                QuestionType questionType = new QuestionType();
                questionType.setValue(getIntByJSONObject(dataObj, "value"));
                questionType.setDesc(getStringByJSONObject(dataObj, "desc"));
                model.setqType(questionType);

                model.setQuestion(getStringByJSONObject(jo, "question"));

                ArrayList<String> answerList = new ArrayList<String>();
                String itemStr = getStringByJSONObject(jo, "answer");
                if (itemStr != null) {
                    // The answer is a single comma-separated string split into list entries, so
                    // "A,C" becomes ["A", "C"]. String.split drops trailing empty entries, so "A,"
                    // gives only ["A"].
                    String[] sourceStrArray = itemStr.split(",");
                    if (sourceStrArray.length > 0) {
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
            // Any positive isfollow counts as followed; zero or a negative value does not.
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

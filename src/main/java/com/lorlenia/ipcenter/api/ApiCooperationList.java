/*
 * Loads one page of cooperation guides by POSTing index, a fixed size of 100 and the platform to
 * v1/knowledge/paged. The parser reads the data object into a CooperationList with paging numbers
 * and an items array. Each item becomes a Cooperation whose questions string is parsed into
 * CorQuestions, each with a typed qtype and a list of answer strings. Each level catches its own
 * exceptions, so malformed parts yield empty or partly filled objects instead of failing the whole
 * page.
 */
package com.lorlenia.ipcenter.api;

import com.lorlenia.ipcenter.CDApplication;
import com.lorlenia.ipcenter.model.Cooperation;
import com.lorlenia.ipcenter.model.CooperationList;
import com.lorlenia.ipcenter.model.CorQuestions;
import com.lorlenia.ipcenter.model.HttpType;
import com.lorlenia.ipcenter.model.QuestionType;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 合作指南列表
 */
public class ApiCooperationList extends AbsApi {

    /**
     * Sent as given, with no check on its range or starting value.
     */
    int index;

    public ApiCooperationList(int index) {
        this.index = index;
    }

    @Override
    public String getKeyUrl() {
        return "v1/knowledge/paged";
    }


    @Override
    public ApiParser getParser() {
        return new CooperationListParser();
    }


    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.add("index", String.valueOf(index));
        // Page size is fixed at 100 here and does not use Global.PER_PAGE_NUM.
        params.add("size", "100");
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

    private class CooperationListParser extends ApiParser {
        @Override
        public Object parse(String jsonStr) {
            super.parse(jsonStr);
            // Null only when the reply lacks data. If data exists but reading it fails, the partly
            // filled CooperationList already created is returned.
            CooperationList cooperationList = null;
            try {
                if (jo.has(DATA)) {
                    cooperationList = new CooperationList();
                    JSONObject obj = new JSONObject(getString(DATA));
                    cooperationList.setIndex(getIntByJSONObject(obj, "index"));
                    cooperationList.setPageCount(getIntByJSONObject(obj, "pageCount"));
                    cooperationList.setTotal(getLongByJSONObject(obj, "total"));
                    cooperationList.setSize(getIntByJSONObject(obj, "size"));
                    // items is read as a string and reparsed by parseCorList, so a value that
                    // cannot be parsed gives an empty list.
                    String itemStr = getStringByJSONObject(obj, "items");
                    ArrayList<Cooperation> arrayList = parseCorList(itemStr);
                    cooperationList.setCooperationArrayList(arrayList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return cooperationList;
        }

        /**
         * Stops at the first element that is not an object and keeps the cooperations before it.
         */
        private ArrayList<Cooperation> parseCorList(String jsonStr) {
            ArrayList<Cooperation> list = new ArrayList<>();
            try {
                JSONArray ja = new JSONArray(jsonStr);
                int len = ja.length();
                for (int i = 0; i < len; i++) {
                    JSONObject jo = (JSONObject) ja.get(i);
                    Cooperation cs = parseCooperation(jo);
                    list.add(cs);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }

        private Cooperation parseCooperation(JSONObject json) {
            Cooperation cs = new Cooperation();
            try {
                cs.setkId(getStringByJSONObject(json, "kId"));
                cs.setTitle(getStringByJSONObject(json, "title"));
                cs.setContent(getStringByJSONObject(json, "content"));
                cs.setIcon(getStringByJSONObject(json, "icon"));
                String questions =getStringByJSONObject(json, "questions");
                // When the getter gives null, the cooperation's question list is left unset.
                if(questions!=null){
                    ArrayList<CorQuestions> list = parseList(questions);
                    cs.setQuestionList(list);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return cs;
        }

        /**
         * Any failure inside one question, such as a qtype that is not an object or an answer
         * entry that is not a string, ends the whole loop: earlier questions are kept, and the
         * failing one and all later ones are dropped.
         */
        private ArrayList<CorQuestions> parseList(String jsonStr) {
            ArrayList<CorQuestions> list = new ArrayList<>();
            try {
                JSONArray ja = new JSONArray(jsonStr);
                int len = ja.length();
                for (int i = 0; i < len; i++) {
                    JSONObject jsonObject = (JSONObject) ja.get(i);
                    CorQuestions corQuestions = new CorQuestions();

                    corQuestions.setQueId(getStringByJSONObject(jsonObject, "queId"));
                    // qtype is taken in its string form and reparsed into an object to read value
                    // and desc.
                    JSONObject json = new JSONObject(getStringByJSONObject(jsonObject, "qtype"));
                    QuestionType questionType = new QuestionType();
                    questionType.setValue(getIntByJSONObject(json, "value"));
                    questionType.setDesc(getStringByJSONObject(json,"desc"));
                    corQuestions.setqType(questionType);
                    corQuestions.setQuestion(getStringByJSONObject(jsonObject, "question"));
                    ArrayList<String> answer = new ArrayList<String>();
                    // Here answer is a JSON array of strings, unlike the comma-joined string
                    // ApiAddCor sends; for example, ["A","B"] becomes a two-element list.
                    String data = getStringByJSONObject(jsonObject,"answer");
                    JSONArray array = new JSONArray(data);
                    int count = array.length();
                    for(int j=0;j<count;j++){
                        // The cast throws ClassCastException for a number or object entry, which
                        // ends question parsing as described above.
                        String contxt = (String) array.get(j);
                        answer.add(contxt);
                    }
                    corQuestions.setAnswer(answer);
                    list.add(corQuestions);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }
    }
}

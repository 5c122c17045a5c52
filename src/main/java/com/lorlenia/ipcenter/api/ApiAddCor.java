/*
 * Builds the request that submits a cooperation application to v2/ipwork/add. Because isJsonPost
 * is true, the body comes from getParamsJson: the title, contacts, WeChat id, the saved login id
 * and each question with its type and its answers joined by commas. IP name, type and dictionary
 * ids are added only when an IP name is given. getParams builds a form version of similar data,
 * and the two constructors cover the WeChat case and the work-id-with-IP case.
 */
package com.lorlenia.ipcenter.api;

import android.text.TextUtils;

import com.lorlenia.ipcenter.CDApplication;
import com.lorlenia.ipcenter.CDSharedPreference;
import com.lorlenia.ipcenter.model.CorQuestions;
import com.lorlenia.ipcenter.model.HttpType;
import com.lorlenia.ipcenter.util.LogHelper;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiAddCor extends AbsApi {

    /**
     * Set only by the second constructor; when it is null, workId is left out of the JSON.
     */
    String workId;
    String title;
    String ipName;
    String dicId;
    String typeId;
    String ipContact;
    /**
     * Set only by the first constructor; the second leaves it null, and Android's JSONObject.put
     * with a null value drops the key.
     */
    String weChat;
    /**
     * Must not be null, since both parameter builders iterate it and each item's answer list.
     */
    ArrayList<CorQuestions> corQuestionsList;

    public ApiAddCor(String title, String weChat, String ipContact,ArrayList<CorQuestions> corQuestionsList) {
        this.title = title;
        this.ipContact = ipContact;
        this.weChat = weChat;
        this.corQuestionsList=corQuestionsList;
    }


    public ApiAddCor(String workId,String title, String ipName, String ipContact,String dicId,String typeId,ArrayList<CorQuestions> corQuestionsList) {
        this.title = title;
        this.workId = workId;
        this.ipName = ipName;
        this.ipContact = ipContact;
        this.dicId=dicId;
        this.typeId=typeId;
        this.corQuestionsList=corQuestionsList;
    }


    @Override
    public String getKeyUrl() {
        return "v2/ipwork/add";
    }


    @Override
    public ApiParser getParser() {
        return new AddCorParser();
    }


    @Override
    public HttpType getHttpType() {
        return HttpType.POST;
    }

    @Override
    public boolean isJsonPost() {
        return true;
    }

    @Override
    public JSONObject getParamsJson() {
        JSONObject jsonObject=new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // A JSONException drops only the question being built; the rest still reach the array.
        for(int i=0;i<corQuestionsList.size();i++){
            JSONObject questionJson = new JSONObject();
            try {
                questionJson.put("queId",corQuestionsList.get(i).getQueId());
                JSONObject qtypeJson = new JSONObject();
                qtypeJson.put("value",corQuestionsList.get(i).getqType().getValue());
                qtypeJson.put("desc",corQuestionsList.get(i).getqType().getDesc());
                questionJson.put("qtype",qtypeJson);
                questionJson.put("question",corQuestionsList.get(i).getQuestion());
                // Answers are flattened into one string: [A, B, C] becomes "A,B,C", and an empty
                // list gives "".
                String data = "";
                for(int j = 0;j<corQuestionsList.get(i).getAnswer().size();j++){
                    if(j==0){
                        data += corQuestionsList.get(i).getAnswer().get(j);
                    }else{
                        data += ","+corQuestionsList.get(i).getAnswer().get(j);
                    }
                }
                questionJson.put("answer",data);
                jsonArray.put(questionJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        try {
            if(workId!=null){
                jsonObject.put("workId", workId);
            }
            jsonObject.put("title", title);
            // These three ids are sent together only when ipName is non-empty, and the first
            // constructor never sets ipName, so its requests carry none of them.
            if(!TextUtils.isEmpty(ipName)) {
                jsonObject.put("ipName", ipName);
                jsonObject.put("typeId", typeId);
                jsonObject.put("dicId", dicId);
            }
            jsonObject.put("contacts", ipContact);
            jsonObject.put("wechat", weChat);
            // Read from saved preferences at build time; after logout it is null, so the key is
            // omitted.
            jsonObject.put("loginId", CDSharedPreference.instance().getString(CDSharedPreference.LOGIN_ID));
            jsonObject.put("questions", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public RequestParams getParams() {
        // Form variant: it adds ipName, dicId and typeId unconditionally, omits workId, contacts
        // and wechat, and adds platform, which the JSON body lacks.
        RequestParams params = new RequestParams();

        params.add("title", title);
        params.add("ipName", ipName);
        params.add("dicId", dicId);
        params.add("typeId", typeId);
        JSONArray jsonArray = new JSONArray();
        for(int i=0;i<corQuestionsList.size();i++){
            JSONObject questionJson = new JSONObject();
            try {
                questionJson.put("queId",corQuestionsList.get(i).getQueId());
                JSONObject qtypeJson = new JSONObject();
                qtypeJson.put("value",corQuestionsList.get(i).getqType().getValue());
                qtypeJson.put("desc",corQuestionsList.get(i).getqType().getDesc());
                questionJson.put("qtype",qtypeJson);
                questionJson.put("question",corQuestionsList.get(i).getQuestion());
                String data = "";
                for(int j = 0;j<corQuestionsList.get(i).getAnswer().size();j++){
                    if(j==0){
                        data += corQuestionsList.get(i).getAnswer().get(j);
                    }else{
                        data += ","+corQuestionsList.get(i).getAnswer().get(j);
                    }
                }
                questionJson.put("answer",data);
                jsonArray.put(questionJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LogHelper.i(getClass(),"jsonObjects.toString() = "+jsonArray.toString());
        // The questions are passed as the JSONArray object through put, unlike the string fields
        // added with add.
        params.put("questions",jsonArray);
        params.add("loginId", CDSharedPreference.instance().getString(CDSharedPreference.LOGIN_ID));
        params.add("platform", CDApplication.PLATFORM);
        return params;
    }

    /**
     * Returns null whatever the reply, after running only the base parsing in ApiParser.
     */
    private class AddCorParser extends ApiParser {
        @Override
        public Object parse(String jsonStr) {
            super.parse(jsonStr);
            return null;
        }
    }
}

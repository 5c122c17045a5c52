/*
 * Holds one IP cooperation record: work id, IP id, login id, a status code with its description
 * and causation, a title and a time. It also nests a question list, the full IP and a list of
 * Dynamics. The nested objects are held by reference, so changes made through getIp, getQuestions
 * or getDynamicses show in this record.
 */
package com.lorlenia.ipcenter.model;

import java.util.ArrayList;

public class IPCor {
    private String workId;
    /**
     * Stored apart from ip; setIp does not touch this field, so the two can differ if they are set
     * from different sources.
     */
    private String ipId;
    private String loginId;
    /**
     * status and statusDesc are separate fields; setting one leaves the other as it was.
     */
    private int status;
    private String causation;
    private String statusDesc;
    private long time;
    private String title;
    private ArrayList<CorQuestions> questions;
    private IP ip;
    private ArrayList<Dynamics> dynamicses;

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public String getIpId() {
        return ipId;
    }

    public void setIpId(String ipId) {
        this.ipId = ipId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCausation() {
        return causation;
    }

    public void setCausation(String causation) {
        this.causation = causation;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<CorQuestions> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<CorQuestions> questions) {
        this.questions = questions;
    }

    public IP getIp() {
        return ip;
    }

    public void setIp(IP ip) {
        this.ip = ip;
    }

    public ArrayList<Dynamics> getDynamicses() {
        return dynamicses;
    }

    public void setDynamicses(ArrayList<Dynamics> dynamicses) {
        this.dynamicses = dynamicses;
    }
}

/*
 * Holds a user profile: login id, mobile, audit record, int certifyStatus, real name and code, int
 * authType, dictionary and type names, and a list of qualification strings. The ints read 0 and
 * the other fields null until set. setQualification stores the given list itself, so later changes
 * to that list show here.
 */
package com.lorlenia.ipcenter.model;

import java.util.ArrayList;

public class User {
    private String loginId;
    private String mobile;
    private String auditRecord;
    /**
     * certifyStatus and authType are plain ints; this class assigns them no meaning or range, so
     * any value set is returned unchanged.
     */
    private int certifyStatus;
    private String realName;
    private String realCode;
    private int authType;
    private String dicName;
    private String typeName;
    private ArrayList<String> qualification;

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAuditRecord() {
        return auditRecord;
    }

    public void setAuditRecord(String auditRecord) {
        this.auditRecord = auditRecord;
    }

    public int getCertifyStatus() {
        return certifyStatus;
    }

    public void setCertifyStatus(int certifyStatus) {
        this.certifyStatus = certifyStatus;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRealCode() {
        return realCode;
    }

    public void setRealCode(String realCode) {
        this.realCode = realCode;
    }

    public int getAuthType() {
        return authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public void setDicName(String dicName) {
        this.dicName = dicName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setQualification(ArrayList<String> qualification) {
        this.qualification = qualification;
    }
}

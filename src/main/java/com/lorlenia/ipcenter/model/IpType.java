/*
 * Holds an IP type record as three strings, ipTypeId, typeName and fatherId, with plain getters
 * and setters; it has the same shape as AuthType and no validation.
 */
package com.lorlenia.ipcenter.model;

public class IpType {
    String ipTypeId;
    String typeName;
    String fatherId;

    public String getIpTypeId() {
        return ipTypeId;
    }

    public void setIpTypeId(String ipTypeId) {
        this.ipTypeId = ipTypeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getFatherId() {
        return fatherId;
    }

    public void setFatherId(String fatherId) {
        this.fatherId = fatherId;
    }
}

/*
 * Bean holding a double index, a tips string, a field of type IP, a list of IpData entries and an
 * ipIndexData string, behind plain getters and setters.
 */
package com.lorlenia.ipcenter.model;

import java.util.ArrayList;

public class IpDataList {
    /**
     * A double, so it can carry a fractional value; it is 0.0 until setIndex is called.
     */
    private double index;
    private String tips;
    private IP ip;
    private ArrayList<IpData> ipDataList;
    private String ipIndexData;

    public double getIndex() {
        return index;
    }

    public void setIndex(double index) {
        this.index = index;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public IP getIp() {
        return ip;
    }

    public void setIp(IP ip) {
        this.ip = ip;
    }

    public ArrayList<IpData> getIpDataList() {
        return ipDataList;
    }

    public void setIpDataList(ArrayList<IpData> ipDataList) {
        this.ipDataList = ipDataList;
    }

    public String getIpIndexData() {
        return ipIndexData;
    }

    public void setIpIndexData(String ipIndexData) {
        this.ipIndexData = ipIndexData;
    }
}

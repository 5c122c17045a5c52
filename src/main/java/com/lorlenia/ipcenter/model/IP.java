/*
 * Holds one IP record: its ids, dictionary and type names, a status with its description, a follow
 * flag, a causation text and numeric values. The numeric values are current and previous with
 * their times, plus heat and subHeat. The two constructors differ only in whether ipId is set.
 * Every other field keeps Java's default (null, 0, 0.0 or false) until its setter runs.
 */
package com.lorlenia.ipcenter.model;

public class IP {
    private String ipId;
    private String ipName;
    private String dicId;
    private String typeId;
    private String dicName;
    private String typeName;
    private int status;
    private String statusDesc;
    private long time;
    private boolean follow;
    private String causation;
    /**
     * Plain doubles with no rounding applied here. ViewUtil.index3DecimalPoint formats such a
     * value to three decimals, so 1.5 becomes 1.500.
     */
    private double current;
    private double previous;
    private long currentTime;
    private long previousTime;
    /**
     * heat and subHeat are independent fields; nothing in this class derives one from the other.
     */
    private double heat;
    private double subHeat;

    /**
     * Leaves every field at its default, ipId included.
     */
    public IP() {
    }

    /**
     * Sets only ipId, giving a record that names an IP while all other values stay at their
     * defaults.
     */
    public IP(String ipId) {
        this.ipId = ipId;
    }

    public String getIpId() {
        return ipId;
    }

    public void setIpId(String ipId) {
        this.ipId = ipId;
    }

    public String getIpName() {
        return ipName;
    }

    public void setIpName(String ipName) {
        this.ipName = ipName;
    }

    public void setDicId(String dicId) {
        this.dicId = dicId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Reads false until setFollow(true) is called.
     */
    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public String getCausation() {
        return causation;
    }

    public void setCausation(String causation) {
        this.causation = causation;
    }

    public double getCurrent() {
        return current;
    }

    public void setCurrent(double current) {
        this.current = current;
    }

    public double getPrevious() {
        return previous;
    }

    public void setPrevious(double previous) {
        this.previous = previous;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setPreviousTime(long previousTime) {
        this.previousTime = previousTime;
    }

    public void setHeat(double heat) {
        this.heat = heat;
    }

    public double getSubHeat() {
        return subHeat;
    }

    public void setSubHeat(double subHeat) {
        this.subHeat = subHeat;
    }
}

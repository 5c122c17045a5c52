/*
 * Describes one data module: a title, a subtitle, int category and ictype, tips, a percent flag, a
 * link type and a link. Its content may be a styled IpModuleText, a map of named numbers, a list
 * of IpModuleList rows or a string list. Nothing in this class ties which content field is filled
 * to category or ictype. Every field starts at its default.
 */
package com.lorlenia.ipcenter.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class IpData {
    private String title;
    private String subTitle;
    private int category;
    private int ictype;
    private String tips;
    private boolean percent;
    private int linkType;
    private String link;
    private IpModuleText ipModuleText;
    /**
     * A LinkedHashMap keeps keys in insertion order, so iteration follows the order used by
     * whoever filled it. Putting an existing key again replaces its value but keeps its first
     * position. Values are boxed Doubles and may be null.
     */
    private LinkedHashMap<String, Double> dataList;
    /**
     * The getters return the stored collections themselves, so changes made through them show
     * here.
     */
    private ArrayList<IpModuleList> ipModuleLists;
    private ArrayList<String> picList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getIctype() {
        return ictype;
    }

    public void setIctype(int ictype) {
        this.ictype = ictype;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public boolean isPercent() {
        return percent;
    }

    public void setPercent(boolean percent) {
        this.percent = percent;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public IpModuleText getIpModuleText() {
        return ipModuleText;
    }

    public void setIpModuleText(IpModuleText ipModuleText) {
        this.ipModuleText = ipModuleText;
    }

    public LinkedHashMap<String, Double> getDataList() {
        return dataList;
    }

    public void setDataList(LinkedHashMap<String, Double> dataList) {
        this.dataList = dataList;
    }

    public ArrayList<IpModuleList> getIpModuleLists() {
        return ipModuleLists;
    }

    public void setIpModuleLists(ArrayList<IpModuleList> ipModuleLists) {
        this.ipModuleLists = ipModuleLists;
    }

    public ArrayList<String> getPicList() {
        return picList;
    }

    public void setPicList(ArrayList<String> picList) {
        this.picList = picList;
    }
}

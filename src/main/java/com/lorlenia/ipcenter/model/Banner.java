/*
 * Data holder for one banner entry: an id, a URL string, an int link type and a content string.
 * The strings read null and linkType reads 0 until their setters run.
 */
package com.lorlenia.ipcenter.model;

public class Banner {
    private String bannerId;
    private String bannerUrl;
    private int linkType;
    private String content;

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

/*
 * Holds one information item: an id, a source link and source text, a release date, a title, type
 * descriptions, a main body, a summary and a cover. Both constructors leave everything except
 * acsId at its default, so releaseDate reads 0 and the other fields read null until set.
 */
package com.lorlenia.ipcenter.model;

import java.util.List;

public class Info {
    private String acsId;
    private String sourceLink;
    private long releaseDate;
    private String title;
    /**
     * A List rather than a single string, so one item can carry several type descriptions. The
     * getter returns the stored list, not a copy.
     */
    private List<String> acsTypeDesc;
    private String sourceText;
    private String mainBody;
    private String summary;
    private String cover;

    /**
     * acsId stays null as well.
     */
    public Info() {
    }

    /**
     * Builds an item known only by its id.
     */
    public Info(String acsId) {
        this.acsId = acsId;
    }

    public String getAcsId() {
        return acsId;
    }

    public void setAcsId(String acsId) {
        this.acsId = acsId;
    }

    public void setSourceLink(String sourceLink) {
        this.sourceLink = sourceLink;
    }

    public long getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(long releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getAcsTypeDesc() {
        return acsTypeDesc;
    }

    public void setAcsTypeDesc(List<String> acsTypeDesc) {
        this.acsTypeDesc = acsTypeDesc;
    }

    public String getSourceText() {
        return sourceText;
    }

    public void setSourceText(String sourceText) {
        this.sourceText = sourceText;
    }

    public String getMainBody() {
        return mainBody;
    }

    public void setMainBody(String mainBody) {
        this.mainBody = mainBody;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}

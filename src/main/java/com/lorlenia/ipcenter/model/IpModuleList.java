/*
 * Holds one row of a module list: an icon, a title, a subtitle, content, source text, a source
 * link, an int link type, a link and a long time. Two link strings are kept apart: sourceLink, and
 * link, which is paired with linkType. Every string starts null, and linkType and time start at 0.
 */
package com.lorlenia.ipcenter.model;

public class IpModuleList {
    private String icon;
    private String title;
    private String subtitle;
    private String content;
    private String sourceLink;
    private String source;
    private int linkType;
    private String link;
    private long time;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSourceLink(String sourceLink) {
        this.sourceLink = sourceLink;
    }

    public void setSource(String source) {
        this.source = source;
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

    public void setTime(long time) {
        this.time = time;
    }
}

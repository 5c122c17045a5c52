/*
 * Bundles three strings, domain, token and prefix, so callers can pass them as one value. Each is
 * returned as set, with no checking, and each starts null.
 */
package com.lorlenia.ipcenter.model;

public class PicUpload {
    private String domain;
    private String token;
    private String prefix;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }
}

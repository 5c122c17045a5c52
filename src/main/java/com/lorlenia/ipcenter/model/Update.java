/*
 * Holds update details: an int version and its name, a download URL, a long size, a force flag,
 * detail text and a long version time. The int version and the versionName string are separate
 * fields, so nothing here keeps them consistent. force reads false until set.
 */
package com.lorlenia.ipcenter.model;

public class Update {
    /**
     * An int, so two versions compare numerically: 12 is above 9, whereas the text "12" sorts
     * before "9".
     */
    private int version;
    private String versionName;
    private String downloadUrl;
    private long apkSize;
    private boolean force;
    private String updateDetail;
    private long versionTime;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setApkSize(long apkSize) {
        this.apkSize = apkSize;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public String getUpdateDetail() {
        return updateDetail;
    }

    public void setUpdateDetail(String updateDetail) {
        this.updateDetail = updateDetail;
    }

    public void setVersionTime(long versionTime) {
        this.versionTime = versionTime;
    }
}

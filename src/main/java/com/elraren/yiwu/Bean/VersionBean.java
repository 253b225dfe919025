/*
 * Describes an available app version: a download address, a remark text, a version name and an int
 * versionMixno. The first three have getters and setters; versionMixno has a setter but no getter,
 * so it cannot be read back through this class.
 */
package com.elraren.yiwu.Bean;

public class VersionBean {
    private String downloadUrl;
    private String versionRemark;
    private String versionName;
    private int versionMixno;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getVersionRemark() {
        return versionRemark;
    }

    public void setVersionRemark(String versionRemark) {
        this.versionRemark = versionRemark;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionMixno(int versionMixno) {
        this.versionMixno = versionMixno;
    }
}

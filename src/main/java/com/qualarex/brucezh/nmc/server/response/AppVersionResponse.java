/*
 * Holds update details that the device fills in from VersionRes through the setters, before the
 * download and install steps read them.
 */
package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * A new version to download, made on the device from VersionRes.
 */
public class AppVersionResponse implements Serializable {
    /**
     * The file name the downloaded package is saved under.
     */
    private String apkName;
    /**
     * The SHA-1 digest the download can be checked against.
     */
    private String sha1;
    private String appName;
    /**
     * The address the package is downloaded from.
     */
    private String url;
    private String content;
    /**
     * The numeric version, which can be compared with the installed version code.
     */
    private int verCode;
    /**
     * The human-readable version string shown to the user, separate from verCode.
     */
    private String versionName;

    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public String getSha1() {
        return sha1;
    }

    public void setSha1(String sha1) {
        this.sha1 = sha1;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setVerCode(int verCode) {
        this.verCode = verCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}

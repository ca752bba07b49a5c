/*
 * Holds the update notice the server publishes as JSON: the newest version's code and name, the
 * server and download addresses, whether the update is forced, and its description. It has only
 * plain getters and setters, so it is filled by property name.
 */
package com.fendavio.models;

/**
 * 程序更新信息（服务器上的更新说明 JSON）
 */
public class AppUpdatedModel {
    private int versionCode;
    private String versionName;
    private String serverURL;
    private String updatedURL;
    /**
     * A boolean, so its JavaBeans getter is isForced rather than getForced.
     */
    private boolean forced;
    private String desc;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getServerURL() {
        return serverURL;
    }

    public void setServerURL(String serverURL) {
        this.serverURL = serverURL;
    }

    public String getUpdatedURL() {
        return updatedURL;
    }

    public void setUpdatedURL(String updatedURL) {
        this.updatedURL = updatedURL;
    }

    public boolean isForced() {
        return forced;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}

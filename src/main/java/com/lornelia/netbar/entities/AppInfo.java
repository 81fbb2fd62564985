/*
 * Three plain string fields describe one download; id is a String rather than a number, and
 * nothing here checks that url or package_name is set before use.
 */
package com.lornelia.netbar.entities;

/**
 * A file to download: its id, url and package name (DownloadManager).
 */
public class AppInfo {
    private String id;
    private String url;
    private String package_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }
}

/*
 * Fixed description of one app: ad id, label, package, icon, APK path and size. AppListLoader
 * builds one with adcodeid 0 for each installed app. AppInfosHelper queues them for install,
 * UninstallListView draws them, and AppLauncher installs from getPath.
 */
package com.sytero.common.cao.api;

import android.graphics.drawable.Drawable;

/**
 * 应用信息：下载好待安装的推广应用，或已安装的应用
 */
public class AppInfos {
    private int adcodeid;
    private String appName;
    private String packageName;
    private Drawable icon;
    private String path;
    private long fileSize;

    public AppInfos(int adcodeid, String appName, String packageName, Drawable icon, String path, long fileSize) {
        this.adcodeid = adcodeid;
        this.appName = appName;
        this.packageName = packageName;
        this.icon = icon;
        this.path = path;
        this.fileSize = fileSize;
    }

    public int getAdcodeid() {
        return adcodeid;
    }

    public String getAppName() {
        return appName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getPath() {
        return path;
    }

    public long getFileSize() {
        return fileSize;
    }
}

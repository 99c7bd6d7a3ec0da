/*
 * Serializable so that AdDownloader can put it whole into an intent extra for DownLoadService. It
 * carries the ad's identity (token, adType, comefrom, adcodeid), the app to fetch (pkgName,
 * appName, fileUrl) and the saved progress of each download thread.
 */
package com.sytero.common.cao.api;

import java.io.Serializable;

/**
 * 推广应用的广告模型，也是下载服务的下载模型
 */
public class AdModel implements Serializable {
    private String token;
    private String adType;
    /**
     * AdDownloader looks up stored downloads by this name, so it serves as the download's key.
     */
    private String pkgName;
    private String comefrom;
    private String appName;
    private int adcodeid;
    private String isInstall;
    private String installTime;
    private String fileUrl;
    private int threadNumber;
    /**
     * One saved progress value per download thread. The three fields match the three threads of
     * ThreadPoolManager, and AdDownloader passes stored values back to the service so it can
     * resume.
     */
    private int downProgress1;
    private int downProgress2;
    private int downProgress3;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getComefrom() {
        return comefrom;
    }

    public void setComefrom(String comefrom) {
        this.comefrom = comefrom;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getAdcodeid() {
        return adcodeid;
    }

    public void setAdcodeid(int adcodeid) {
        this.adcodeid = adcodeid;
    }

    public String getIsInstall() {
        return isInstall;
    }

    public void setIsInstall(String isInstall) {
        this.isInstall = isInstall;
    }

    public String getInstallTime() {
        return installTime;
    }

    public void setInstallTime(String installTime) {
        this.installTime = installTime;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setThreadNumber(int threadNumber) {
        this.threadNumber = threadNumber;
    }

    public int getDownProgress1() {
        return downProgress1;
    }

    public void setDownProgress1(int downProgress1) {
        this.downProgress1 = downProgress1;
    }

    public int getDownProgress2() {
        return downProgress2;
    }

    public void setDownProgress2(int downProgress2) {
        this.downProgress2 = downProgress2;
    }

    public int getDownProgress3() {
        return downProgress3;
    }

    public void setDownProgress3(int downProgress3) {
        this.downProgress3 = downProgress3;
    }
}

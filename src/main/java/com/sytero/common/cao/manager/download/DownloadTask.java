/*
 * Runnable that holds one download's parameters so that DownLoadService.startMultiThreadDownload
 * can run off the calling thread. It passes them on unchanged and in the same order, and keeps no
 * other state.
 */
package com.sytero.common.cao.manager.download;

/**
 * 在后台线程中启动DownLoadService的多线程下载
 */
public class DownloadTask implements Runnable
{
	private DownLoadService service;
	private String fileUrl;
	private String pkgName;
	private String token;
	private String adType;
	private String comeFrom;
	private int adCodeId;
	private String appName;

	public DownloadTask(DownLoadService service, String fileUrl, String pkgName, String token, String adType, String comeFrom, int adCodeId, String appName)
	{
		this.service = service;
		this.fileUrl = fileUrl;
		this.pkgName = pkgName;
		this.token = token;
		this.adType = adType;
		this.comeFrom = comeFrom;
		this.adCodeId = adCodeId;
		this.appName = appName;
	}

	@Override
	public void run()
	{
		service.startMultiThreadDownload(fileUrl, pkgName, token, adType, comeFrom, adCodeId, appName);
	}
}

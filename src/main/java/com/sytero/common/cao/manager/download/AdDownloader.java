/*
 * Starts DownLoadService for an ad, resuming a stored download when there is one. The lookup uses
 * only the package name. A stored record takes the place of the passed AdModel, so its saved
 * progress and fields go to the service.
 */
package com.sytero.common.cao.manager.download;

import android.content.Context;
import android.content.Intent;

import com.sytero.common.cao.api.AdModel;
import com.sytero.common.cao.api.ComeFrom;
import com.sytero.common.cao.helper.DownModelHelperManager;

public class AdDownloader
{
	/**
	 * 记录下载并启动下载服务；已记录的下载带着保存的进度交给服务，从进度处继续
	 */
	public static void download(Context context, AdModel ad, ComeFrom comeFrom)
	{
		DownModelHelperManager manager = new DownModelHelperManager(context);
		AdModel downModel = manager.getModel(ad.getPkgName());
		// getModel's result is not checked for null; a model with a null package name is treated
		// as nothing stored.
		if (downModel.getPkgName() == null)
		{
			manager.insertModel(ad);
			downModel = ad;
		}
		Intent intent = new Intent(context, DownLoadService.class);
		intent.putExtra("downModel", downModel);
		intent.putExtra("comeFrom", comeFrom);
		context.startService(intent);
	}
}

/*
 * A background service that downloads an APK in parallel byte ranges and opens the installer once
 * every range is written. Each start command reads an AdModel and a ComeFrom from the intent. When
 * the database holds a nonzero thread count for the package, it hands the download to a
 * DownloadTask on a new thread. startMultiThreadDownload reads the content length, splits it into
 * ThreadPoolManager.getThreadCount() ranges and queues one DownloadThread per range. Each thread
 * resumes from its saved offset, writes its range into the shared file and saves progress after
 * every read. The thread that takes the stored count to zero records the ad, reports it, deletes
 * the progress row, registers app info and starts installation.
 */
package com.sytero.common.cao.manager.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.SystemClock;

import com.sytero.common.cao.Config;
import com.sytero.common.cao.api.AdModel;
import com.sytero.common.cao.api.AdReporter;
import com.sytero.common.cao.api.AdType;
import com.sytero.common.cao.api.AppInfos;
import com.sytero.common.cao.api.ComeFrom;
import com.sytero.common.cao.api.CountType;
import com.sytero.common.cao.helper.AdModelHelperManager;
import com.sytero.common.cao.helper.AppInfosHelper;
import com.sytero.common.cao.helper.DownModelHelperManager;
import com.sytero.common.cao.utils.AppListLoader;
import com.sytero.common.cao.utils.ThreadPoolManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadService extends Service
{
	private AdModel adModel;
	private DownModelHelperManager downModelManager;
	private AdModelHelperManager adModelManager;
	private int num_thread ;
	// 共享的剩余下载线程数
	private static int remainingThreadNumber;
	private Context context;
	private ComeFrom comeFrom;

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		System.out.println("\u4e0b\u8f7d\u670d\u52a1\u9500\u6bc1\u4e86");

	}

	@Override
	public int onStartCommand(Intent intent, int flag, int startId)
	{
		this.context = this;
		if (intent != null)
		{
			startDownloadFromIntent(intent);
		}
		// If the process is killed, the system restarts the service with the same intent. A null
		// intent is ignored.
		return START_REDELIVER_INTENT;
	}

	private void startDownloadFromIntent(Intent intent)
	{

		// Both extras are required. A missing downModel or comeFrom throws NullPointerException a
		// few lines below.
		adModel = (AdModel) intent.getSerializableExtra("downModel");
 		comeFrom = (ComeFrom) intent.getSerializableExtra("comeFrom");
		final String fileUrl = adModel.getFileUrl();
		downModelManager = new DownModelHelperManager(context);
		adModelManager = new AdModelHelperManager(context);
		final String pkgName = adModel.getPkgName();
		final String token = adModel.getToken();
		final String adType = adModel.getAdType();
		final String comeFrom = this.comeFrom.toString();
		final int adCodeId = adModel.getAdcodeid();
		final String appName = adModel.getAppName();
		System.out.println(adModel.getPkgName() + "\u2605\u2605\u2605\u2605\u2605-------" + adModel.getFileUrl());
		// A count of zero, meaning no row or all threads finished, starts nothing. A row from
		// insertModel begins at 3.
		if(downModelManager.getThreadNumber(pkgName) != 0)
		new Thread(new DownloadTask(this,fileUrl, pkgName, token, adType, comeFrom, adCodeId, appName)).start();

	}

	private void installApk(File file)
	{
		System.out.println("setUp");
		Intent intent = new Intent();
		// 执行动作
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	private void deleteDownModel(String pkgName)  {
		downModelManager.deleteModel(pkgName);
	}

	/**
	 * Compares canonical paths, so a name that resolves outside the directory, such as one
	 * containing "../", returns false. A null dir compares against the current working directory.
	 */
	private static boolean isDirectChild(File dir, File file) throws IOException
	{
		File base = (dir != null ? dir : new File("")).getCanonicalFile();
		File parent = file.getCanonicalFile().getParentFile();
		return base.equals(parent);
	}

	// 多线程下载
	public void startMultiThreadDownload(String fileUrl, String pkgName, String token, String adType, String comeFrom, int adCodeId, String appName)
	{
		HttpURLConnection connection;
		File apkFile = null;
		int length;
		File apkDir=null;
		// The pool's thread count is read on each call. Thread ids run from 1, and only ids 1 to 3
		// have progress columns.
		num_thread =ThreadPoolManager.getThreadCount();
		try
		{

			URL downLoadurl = new URL(fileUrl);
			connection = (HttpURLConnection) downLoadurl.openConnection();
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(5000);
			// A response other than 200, or any exception, ends quietly: nothing is queued,
			// reported or deleted.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				length = connection.getContentLength();
				connection.disconnect();
				remainingThreadNumber=num_thread;
				System.out.println("\u6587\u4ef6\u957f\u5ea6length:" + length);
				// 创建本地下载地址
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED))
				{

					apkDir = Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
					if (!apkDir.exists())
					{
						apkDir.mkdirs();
					}
				}
				// 下载文件
				apkFile = new File(apkDir, pkgName + ".apk");
				if (!isDirectChild(apkDir, apkFile))
				{
					return;
				}
				System.out.println("apkFile\u8def\u5f84" + apkFile);

				// For example, length 10 with 3 threads gives a blocksize of 3 and the ranges 0-2,
				// 3-5 and 6-9, because the last range takes the remainder. A thread count of 0
				// throws ArithmeticException, which the catch below absorbs.
				int blocksize = length / num_thread;
				for (int i = 0; i < num_thread; i++)
				{
					int startIndex = i * blocksize;
					int endIndex = (i + 1) * blocksize - 1;
					if (i == num_thread - 1)
					{
						// 当前是最后一个下载的文件
						endIndex = length - 1;
					}
					System.out.println(pkgName + "\u7ebf\u7a0bid:::" + i + "1\u7406\u8bba\u4e0b\u8f7d\u7684\u4f4d\u7f6e:"
							+ startIndex + "-----" + endIndex);

					DownLoadService.DownloadThread downloadThread = new DownLoadService.DownloadThread(
							startIndex, endIndex, i + 1, apkDir, apkFile,
							fileUrl, pkgName, token, adType, comeFrom, adCodeId,
							appName);
					ThreadPoolManager.getInstance().execute(downloadThread);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	private class DownloadThread extends Thread
	{
		private int startPos;
		private int endPos;
		private int threadId;
		private File apkFile;
		private File apkDir;
		private String fileUrl;
		private String pkgName;
		private String token;
		private String adType;
		private String comeFrom;
		private int adCodeId;
		private String appName;

		public DownloadThread(int startIndex, int endIndex, int threadId,
							  File apkDir, File apkFile, String fileUrl, String pkgName, String token, String adType, String comeFrom, int adCodeId, String appName)
		{
			this.startPos = startIndex;
			this.endPos = endIndex;
			this.threadId = threadId;
			this.apkFile = apkFile;
			this.apkDir=apkDir;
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
			System.out.println(this.currentThread().getId()+"\u5b50\u7ebf\u7a0b\u5f00\u542f\u4e86");
			try
			{
				URL downLoadurl = new URL(fileUrl);
				HttpURLConnection connection = (HttpURLConnection) downLoadurl.openConnection();
				connection.setRequestMethod("GET");
				connection.setConnectTimeout(5000);




				if(downModelManager.getThreadNumber(pkgName)>0)
				{
					// 本包保存的进度：服务里的adModel可能已是后来的另一个下载
					AdModel saved = downModelManager.getModel(pkgName);
					// A saved offset of 0 keeps the computed start, so a thread that never wrote
					// restarts its own range.
					if(saved.getDownProgress1()>0 || saved.getDownProgress2()>0 || saved.getDownProgress3()>0)
					{
						int savedPosition=0;
						switch (threadId)
						{
							case 1 :
								savedPosition=saved.getDownProgress1();
								break;
							case 2 :
								savedPosition=saved.getDownProgress2();
								break;
							case 3:
								savedPosition=saved.getDownProgress3();
								break;
						}
						// 从上次记录的位置继续下载
						if(savedPosition!=0)
							startPos=savedPosition;
						System.out.println(pkgName+"\u7ebf\u7a0bid::" + threadId +"\u771f\u5b9e\u4e0b\u8f7d\u7684\u4f4d\u7f6e:"+startPos+"-----"+endPos);

					}
				}
				// Both ends of the range are inclusive, so this asks for bytes startPos through
				// endPos.
				connection.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);  //重复下载

				// Data is written only on a 206 reply. A server that ignores Range and answers 200
				// leaves this range unwritten and the count not decremented.
				if (connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL)
				{
					RandomAccessFile raf = new RandomAccessFile(
							apkFile, "rw");
					// Each thread writes at its own offset in the same file, so the ranges fill in
					// independently.
					raf.seek(startPos);// 设置开始
					InputStream inputStream = connection.getInputStream();
					byte[] buffer = new byte[1024 * 1024];
					int len = 0;
					int total = 0;

					while ((len = inputStream.read(buffer)) != -1)
					{
						total += len;
						// Saves the absolute offset after this chunk. For example, a start of 3000
						// plus 2048 bytes read stores 5048, which a restart uses as the new start.
						int currentPostion = startPos + total;
						raf.write(buffer, 0, len);
						switch (threadId)
						{
							case 1 :
								downModelManager.updateDownProgress(pkgName, currentPostion, threadId);
								break;
							case 2 :
								downModelManager.updateDownProgress(pkgName, currentPostion, threadId);
								break;
							case 3:
								downModelManager.updateDownProgress(pkgName, currentPostion, threadId);
								break;
						}
					}

					raf.close();
					inputStream.close();
					connection.disconnect();
					System.out.println("\u7ebf\u7a0bid:" + threadId + "---" + pkgName + "---\u4e0b\u8f7d\u5b8c\u6bd5\u4e86");
					// Locking on the service context serializes the read, decrement and write of
					// the stored count among this service's threads.
					synchronized (context){
						remainingThreadNumber=downModelManager.getThreadNumber(pkgName);

						if (!(remainingThreadNumber == 0))
						{
							downModelManager.updateThreadNumber(pkgName, --remainingThreadNumber);
						}

						// Only the thread that brings the count to zero runs completion. With a
						// count of 3, the first two finishers store 2 and then 1; the third stores
						// 0 and continues. A count already at zero also continues.
						if (remainingThreadNumber == 0)
						{
							System.out.println(pkgName + "\u4e0b\u8f7d\u5b8c\u6210\u4e86");
							AdModel downloadedAdModel = new AdModel();
							downloadedAdModel.setToken(token);
							downloadedAdModel.setAdType(adType);
							downloadedAdModel.setComefrom(comeFrom);
							downloadedAdModel.setAdcodeid(adCodeId);
							downloadedAdModel.setAppName(appName);
							downloadedAdModel.setPkgName(pkgName);
							downloadedAdModel.setIsInstall("1");
							// The ad record is inserted only if the package has none, so a
							// repeated download keeps the existing record.
							if (!adModelManager.exists(pkgName))
							{
								adModelManager.insert(downloadedAdModel);
							}
							/**
							 * 下载完成的服务器异步消息通知
							 */
							AdReporter.report(downloadedAdModel, CountType.DOWNLOAD, AdType.TS, ComeFrom.get(comeFrom));

							if (apkFile.exists())
							{
								deleteDownModel(pkgName);
								System.out.println(pkgName + "\u4e0b\u8f7d\u5b8c\u6210\u8fdb\u884c\u5b89\u88c5");
								SystemClock.sleep(300);
								PackageManager manager = context.getPackageManager();
								String path = apkFile.getAbsolutePath();
								PackageInfo info = manager.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
								if (info != null) {
									AppInfos ai = null;
									// Config.manufacturer must be non-null. On Xiaomi the label
									// comes from the package name and the icon from
									// getApkIconCompat; elsewhere both are read from the archive
									// file.
									if(Config.manufacturer.equals("Xiaomi")){
										ai = new AppInfos(adCodeId, AppListLoader.getAppLabel(context, pkgName), pkgName, 
											AppListLoader.getApkIconCompat(context, path),path, AppListLoader.getFileSize(path));
									}else {
										ai = new AppInfos(adCodeId,AppListLoader.getApkLabel(context, path),pkgName,
												AppListLoader.getApkIcon(context, path),path, AppListLoader.getFileSize(path));
									}
									
										AppInfosHelper.getInstance(context).add(ai);
								}
								// The installer opens even when the archive could not be parsed
								// and info is null.
								installApk(apkFile);
							}
						}
						// Every thread that gets a 206 reply returns here whether or not it ran
						// completion.
						return;
					}


				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}
	}


}

/*
 * PackageManager helpers for the app-list and install screens. They list user-installed apps as
 * AppInfos, and read the label and icon of an installed package or of an APK file that is not
 * installed. The APK readers share getApkInfo, which parses the archive and points its source
 * paths at the file so that its label and icon resources can be found there.
 */
package com.sytero.common.cao.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.sytero.common.cao.api.AppInfos;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppListLoader {

	/**
	 * 已安装的应用，系统应用和本应用除外
	 */
	public static List loadAppList(Context context) {
		PackageManager pm = context.getPackageManager();
		List list = new ArrayList();
		for (ApplicationInfo info : pm.getInstalledApplications(0)) {
			// Skips every app carrying FLAG_SYSTEM, including updated system apps, which keep that
			// flag, and skips this app itself.
			if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !info.packageName.equals(context.getPackageName())) {
				// adcodeid 0 marks an installed app that is not tied to an ad; the size is that of
				// its installed base APK.
				list.add(new AppInfos(0, info.loadLabel(pm).toString(), info.packageName, info.loadIcon(pm),
						info.sourceDir, getFileSize(info.sourceDir)));
			}
		}
		return list;
	}

	/**
	 * 安装包的应用名
	 */
	public static String getApkLabel(Context context, String path) {
		return getApkInfo(context, path).loadLabel(context.getPackageManager()).toString();
	}

	/**
	 * 安装包的图标
	 */
	public static Drawable getApkIcon(Context context, String path) {
		return getApkInfo(context, path).loadIcon(context.getPackageManager());
	}

	/**
	 * 安装包的图标，从安装包的资源中直接读取；读不到时为默认图标
	 */
	public static Drawable getApkIconCompat(Context context, String path) {
		PackageManager pm = context.getPackageManager();
		ApplicationInfo info = getApkInfo(context, path);
		try {
			// Reads the drawable straight from the APK's resources. Any failure, including an icon
			// id of 0, falls back to the default activity icon.
			return pm.getResourcesForApplication(info).getDrawable(info.icon, null);
		} catch (Exception e) {
			return pm.getDefaultActivityIcon();
		}
	}

	/**
	 * 已安装应用的应用名，未安装时为包名
	 */
	public static String getAppLabel(Context context, String pkgName) {
		PackageManager pm = context.getPackageManager();
		try {
			return pm.getApplicationLabel(pm.getApplicationInfo(pkgName, 0)).toString();
		} catch (PackageManager.NameNotFoundException e) {
			// A package that is not installed yields the name that was passed in.
			return pkgName;
		}
	}

	public static long getFileSize(String path) {
		// File.length() returns 0 for a missing or unreadable path rather than throwing.
		return new File(path).length();
	}

	private static ApplicationInfo getApkInfo(Context context, String path) {
		ApplicationInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0).applicationInfo;
		// Without these two paths, loadLabel and loadIcon cannot reach an uninstalled archive's
		// resources.
		info.sourceDir = path;
		info.publicSourceDir = path;
		return info;
	}
}

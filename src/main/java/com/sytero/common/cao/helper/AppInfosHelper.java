/*
 * Queue of downloaded promoted apps that are waiting to be installed, one per application context,
 * guarded by synchronized methods. add appends to the end, and next peeks at the head without
 * removing it. onPackageEvent drops every entry with a given ad id, so AppLauncher keeps offering
 * the same APK until such an event removes it.
 */
package com.sytero.common.cao.helper;

import android.content.Context;

import com.sytero.common.cao.api.AppInfos;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载完成、等待安装的推广应用，一个应用(Application)一份
 */
public class AppInfosHelper {
    private static AppInfosHelper instance;
    private Context context;
    private List<AppInfos> appInfos = new ArrayList<>();

    private AppInfosHelper(Context context) {
        this.context = context;
    }

    public static synchronized AppInfosHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A call with a different application context replaces the instance, and its queue starts
        // empty.
        if (instance == null || instance.context != appContext) {
            instance = new AppInfosHelper(appContext);
        }
        return instance;
    }

    public synchronized void add(AppInfos appInfo) {
        appInfos.add(appInfo);
    }

    /**
     * 该广告的应用已安装或已卸载，不再等待安装
     */
    public synchronized void onPackageEvent(int adcodeid) {
        // Walks backwards so that removing index i leaves the lower, not yet visited indices
        // unchanged; every entry with the id is removed, duplicates included.
        for (int i = appInfos.size() - 1; i >= 0; i--) {
            if (appInfos.get(i).getAdcodeid() == adcodeid) {
                appInfos.remove(i);
            }
        }
    }

    /**
     * 下一个等待安装的应用，没有时为null
     */
    public synchronized AppInfos next() {
        return appInfos.isEmpty() ? null : appInfos.get(0);
    }
}

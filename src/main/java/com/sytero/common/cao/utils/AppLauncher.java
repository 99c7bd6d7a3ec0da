/*
 * Asks the system package installer to install the head of AppInfosHelper's pending queue, giving
 * it a file URI and the APK MIME type.
 */
package com.sytero.common.cao.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sytero.common.cao.api.AppInfos;
import com.sytero.common.cao.helper.AppInfosHelper;

import java.io.File;

public class AppLauncher {
    /**
     * 请系统安装下一个下载好、等待安装的推广应用；没有则什么也不做
     */
    public static void launch(Context context) {
        // next() only peeks, so repeated calls offer the same APK until onPackageEvent removes it.
        AppInfos appInfos = AppInfosHelper.getInstance(context).next();
        if (appInfos != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets a non-activity context start the installer.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(new File(appInfos.getPath())),
                    "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }
}

/*
 * Holds the host activity set by callers, and opens UninstallActivity from any kind of context.
 */
package com.sytero.common.cao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sytero.common.cao.uninstallApp.UninstallActivity;

public class SControls {
    /**
     * 宿主应用的Activity，由SDK的调用方设置
     */
    public static Activity activity;

    public static void createUninstallDialog(Context context) {
        Intent intent = new Intent(context, UninstallActivity.class);
        // NEW_TASK lets this start an activity from a context that is not an Activity, such as a
        // service or the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

package com.sytero.common.cao;

import android.content.Context;
import android.content.SharedPreferences;

import com.sytero.common.cao.api.ComeFrom;

/**
 * The SDK's settings, given by its caller and kept in the INITSP preferences beside sdkStatus:
 * the ad server's address and the sources that are banned (none unless set).
 */
public class Init {
    private static Context context;

    public static void init(Context ctx, String url) {
        context = ctx.getApplicationContext();
        getPreferences().edit().putString("url", url).commit();
    }

    public static void setBan(ComeFrom comeFrom, boolean ban) {
        getPreferences().edit().putBoolean("ban_" + comeFrom, ban).commit();
    }

    public static Context getContext() {
        return context;
    }

    public static String getUrl() {
        return getPreferences().getString("url", null);
    }

    public static boolean isBan(ComeFrom comeFrom) {
        return getPreferences().getBoolean("ban_" + comeFrom, false);
    }

    private static SharedPreferences getPreferences() {
        return context.getSharedPreferences("INITSP", Context.MODE_PRIVATE);
    }
}

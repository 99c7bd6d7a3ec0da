/*
 * Stand-in for Umeng analytics' MobclickAgent: an analytics service, not rebuilt here.
 * It keeps in memory which screens are resumed and how many sessions (a resume followed by a
 * pause) each screen has had.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MobclickAgent {
    private static final Set<String> resumed = new HashSet<>();
    private static final Map<String, Integer> sessions = new HashMap<>();

    public static synchronized void onResume(Context context) {
        resumed.add(context.getClass().getName());
    }

    public static synchronized void onPause(Context context) {
        String screen = context.getClass().getName();
        if (resumed.remove(screen)) {
            sessions.merge(screen, 1, Integer::sum);
        }
    }

    public static synchronized int getSessionCount(String screen) {
        return sessions.getOrDefault(screen, 0);
    }
}

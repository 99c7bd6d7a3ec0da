/*
 * Stand-in for Baidu mobile ads' AdSettings: an ad service, not rebuilt here.
 * It keeps the keywords that the app gives; no ad is fetched.
 */
package com.baidu.mobads;

public class AdSettings {
    private static String[] keys = new String[0];

    public static void setKey(String[] keywords) {
        keys = keywords.clone();
    }
}

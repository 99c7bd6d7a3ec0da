/*
 * Stand-in for Baidu mobile ads' banner view: an ad service, not rebuilt here.
 * The banner is an empty view; it keeps its place id and listener and shows no ad.
 */
package com.baidu.mobads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private final String adPlaceId;
    private AdViewListener listener;

    public AdView(Context context, String adPlaceId) {
        super(context);
        this.adPlaceId = adPlaceId;
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }
}

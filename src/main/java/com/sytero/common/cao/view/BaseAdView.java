/*
 * Abstract base for ad views. It is a RelativeLayout that acts as its own AdListener, and it
 * carries a flag for whether its ad has loaded and an index for which of several ads it shows.
 * Every constructor calls initListener, so adListener points at the view itself unless a caller
 * replaces the public field.
 */
package com.sytero.common.cao.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.sytero.common.cao.listener.AdListener;

/**
 * 广告View的基类
 */
public abstract class BaseAdView extends RelativeLayout implements AdListener {
    /**
     * Nothing in this class changes it from false.
     */
    protected boolean adLoaded = false ;
    /**
     * Stays -1 until setAdIndex is called.
     */
    protected int adIndex = -1 ;  // 记录广告的位置
    public AdListener adListener ;

    /**
     * 构造函数调用该函数
     */
    public void initListener(){
        adListener = this ;
    }

    public BaseAdView(Context context) {
        super(context);
        initListener();
    }

    public BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public BaseAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListener();
    }

    /**
     * 获取广告在该广告View的位置，一般View会有多个广告展示，该参数用来记录View所展示广告的位置
     */
    public int getAdIndex() {
        return adIndex;
    }

    /**
     * 设置广告在该广告View上的位置，一般View会有多个广告展示，该参数用来记录View所展示广告的位置
     */
    public void setAdIndex(int adIndex) {
        this.adIndex = adIndex;
    }
}

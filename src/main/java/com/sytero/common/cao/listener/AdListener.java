package com.sytero.common.cao.listener;

/**
 * 广告View的监听器
 */
public interface AdListener {
}

/*
 * Runnable that removes a ToastUtils view from its WindowManager when run, reading the toast's
 * fields directly.
 */
package com.sytero.common.cao.utils;

/**
 * 到时把ToastUtils的View从窗口移除
 */
public class ToastHider implements Runnable {
	private ToastUtils toast;

	public ToastHider(ToastUtils toast) {
		this.toast = toast;
	}

	@Override
	public void run() {
		toast.windowManager.removeView(toast.view);
	}
}

/*
 * Lazily created, process-wide fixed pool of three threads for download work. getThreadCount
 * reports the same three, so callers can split a download into that many parts.
 */
package com.sytero.common.cao.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载线程池：每个下载线程对应downmodel表的一个进度列
 */
public class ThreadPoolManager {
	private static final int THREAD_COUNT = 3;
	private static ThreadPoolManager instance;
	/**
	 * Created with the instance and not shut down here, so its threads live as long as the
	 * process.
	 */
	private ExecutorService pool = Executors.newFixedThreadPool(THREAD_COUNT);

	public static synchronized ThreadPoolManager getInstance() {
		if (instance == null) {
			instance = new ThreadPoolManager();
		}
		return instance;
	}

	public static int getThreadCount() {
		return THREAD_COUNT;
	}

	public void execute(Runnable runnable) {
		pool.execute(runnable);
	}
}

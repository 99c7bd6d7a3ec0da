/*
 * Builds a full-screen overlay with a dark, semi-transparent background that holds a square box
 * with a scrolling ad gallery, a row of page indicators, three action buttons and a close button.
 * bindAds puts an ad list into the adapter, reports and records the first ad as shown, and places
 * the gallery near the middle of the int range so it can scroll both ways. It also rebuilds or
 * refreshes the indicator images and turns auto-slide on or off. loadAds sends a request with
 * listeners bound to this view, but only when a stored status and a ban check allow it. onClick
 * reads adModels, the adapter and the gallery's selection. It handles the close button first, then
 * lets network state and clickMode decide whether openOrDownload runs. openOrDownload launches an
 * installed package or runs OpenAdTask on a new thread.
 */
package com.sytero.common.cao.view.gallery;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sytero.common.cao.Init;
import com.sytero.common.cao.api.AdModel;
import com.sytero.common.cao.api.AdReporter;
import com.sytero.common.cao.api.AdType;
import com.sytero.common.cao.api.ComeFrom;
import com.sytero.common.cao.api.CountType;
import com.sytero.common.cao.helper.AdHistory;
import com.sytero.common.cao.helper.RequestManager;
import com.sytero.common.cao.manager.download.AdDownloader;
import com.sytero.common.cao.uninstallApp.InApplicationView;
import com.sytero.common.cao.utils.AdStringUtils;
import com.sytero.common.cao.utils.AppListLoader;
import com.sytero.common.cao.utils.DisplayUtils;
import com.sytero.common.cao.view.BaseAdView;
import com.sytero.volley.toolbox.s;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GalleryLayout_in extends BaseAdView implements View.OnClickListener, AdCallback {

	Context context;

	private RelativeLayout galleryContainer;
	private GalleryFlow galleryFlow;
	LinearLayout indicatorLayout;

	private ImageView leftButton;
	private ImageView centerButton;
	private ImageView rightButton;
	ImageView closeButton;

	GalleryAdapter adapter = null;
	boolean flowReady = false;
	int pageMode = 1;
	// 已经呈现给用户的广告图片地址集合
	Set shownImgUrls = new HashSet();

	/**
	 * Holds file URLs already passed to AdDownloader by handleAdClick. A later click on the same
	 * URL tries to launch the package and does not download again.
	 */
	private Set downloadingUrls = new HashSet();

	private ConnectivityManager connectivityManager;

	private GalleryFlow.OnFlowListener flowHandle;

	List adModels;

	/**
	 * With 0, only the three action buttons lead to openOrDownload. With 1, a click on the overlay
	 * itself, id 0, does too. The close button is handled before either mode.
	 */
	int clickMode;

	Animation fadeAnimation;

	NetworkInfo.State mobileState;
	NetworkInfo.State wifiState;

	public GalleryLayout_in(Context context) {
		this(context, null);
	}

	public GalleryLayout_in(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GalleryLayout_in(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initAnimation();
		initLayout(attrs, defStyle);
	}

	int selectedIndex = 0;
	Handler handler = new MessageHandler(this);

	private void initLayout(AttributeSet attrs, int defStyle) {
		// The overlay starts hidden and only becomes visible through show3.
		setVisibility(GONE);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int widthPixels = dm.widthPixels;
		// The box is a square as wide as the shorter screen side, so it fits in either
		// orientation. For example, a 1080x1920 px display gives a 1080x1080 px container.
		if (dm.widthPixels > dm.heightPixels)
			widthPixels = dm.heightPixels;
		galleryContainer = new RelativeLayout(context);
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(widthPixels,
				widthPixels);
		containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		// gallery
		galleryFlow = new GalleryFlow(context);
		RelativeLayout.LayoutParams galleryFlowLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		galleryFlowLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		galleryFlowLayoutParams.topMargin = DisplayUtils.dipToPx(context, 15.0f);
		galleryFlow.setLayoutParams(galleryFlowLayoutParams);

		// 指示器
		indicatorLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams indicatorLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, DisplayUtils.dipToPx(context, 25.0f));
		indicatorLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		indicatorLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		indicatorLayoutParams.topMargin = 1;
		indicatorLayout.setLayoutParams(indicatorLayoutParams);
		indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
		indicatorLayout.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		// 图片下载按钮 底部靠左
		leftButton = new ImageView(context);
		RelativeLayout.LayoutParams leftButtonParam = new RelativeLayout.LayoutParams(
				DisplayUtils.dipToPx(context, 150.0f),
				DisplayUtils.dipToPx(context, 45.0f));
		leftButtonParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		leftButtonParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		leftButtonParam.leftMargin = DisplayUtils.dipToPx(context, 20.0f);
		leftButtonParam.bottomMargin = DisplayUtils.dipToPx(context, 20.0f);
		leftButton.setLayoutParams(leftButtonParam);
		leftButton.setOnClickListener(this);
		// The ids 0 to 4 set on the overlay and its buttons are what onClick compares to tell
		// which view was clicked.
		leftButton.setId(1);

		rightButton = new ImageView(context);
		RelativeLayout.LayoutParams rightButtonParam = new RelativeLayout.LayoutParams(
				DisplayUtils.dipToPx(context, 150.0f),
				DisplayUtils.dipToPx(context, 45.0f));
		rightButtonParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightButtonParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rightButtonParam.bottomMargin = DisplayUtils.dipToPx(context, 20.0f);
		rightButtonParam.rightMargin = DisplayUtils.dipToPx(context, 20.0f);
		rightButton.setLayoutParams(rightButtonParam);
		rightButton.setOnClickListener(this);
		rightButton.setId(3);

		centerButton = new ImageView(context);
		RelativeLayout.LayoutParams centerButtonParam = new RelativeLayout.LayoutParams(
				DisplayUtils.dipToPx(context, 150.0f),
				DisplayUtils.dipToPx(context, 45.0f));
		centerButtonParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		centerButtonParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		centerButtonParam.bottomMargin = DisplayUtils.dipToPx(context, 20.0f);
		centerButton.setLayoutParams(centerButtonParam);
		centerButton.setOnClickListener(this);
		centerButton.setId(2);

		closeButton = new ImageView(context);
		RelativeLayout.LayoutParams closeButtonParam = new RelativeLayout.LayoutParams(
				DisplayUtils.dipToPx(context, 20.0f),
				DisplayUtils.dipToPx(context, 20.0f));
		closeButtonParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeButtonParam.topMargin = DisplayUtils.dipToPx(context, 15.0f);
		closeButtonParam.rightMargin = DisplayUtils.dipToPx(context, 15.0f);
		// Inline image data for the close button, decoded and set by AppListLoader.loadViewImage.
		String closeImg = "iVBORw0KGgoAAAANSUhEUgAAAC0AAAAtCAYAAAA6GuKaAAAABHNCSVQICAgIfAhkiAAAA19JREFUWIXlmc9r1FoUgL8ztk8pUppnu2jgJaMouLC6K4i79x91NeBeoav6H7kSwd1gBcEHj0mHuEhrZKj6tM0cF3MzLzOTZG4ymZbqB1lMknPvR+b+PBeuILJoAaq6BmwCDnATWAOuAavAGZAAX4FTIAaOReTrInXWklbVVeAvc63XKGIAHAFHInJWNbiStKquAHeB28BK1cpyOAf+Bf4RkXPbIGtpVd0GHgA3qrvN5T/gUEQ+2rw8V1pVW8AO4C0oZkOPkfyw7KVSadN2d4E/GxSbxyfgTVlbL5RW1T+Ax9TraIsyAF6LyI+8h628m6ZJ7HI5wph6d1X1Wt7DXGlGHc5ZmpIdjvGYYUbajBL+so0s8YzPBBPSZhzeKSsliiK/2+2+iON4pjBb4jje7na7L6Iosvk4O8ZrzPSXvgtcL4qOosjv9/vPkiS50+v1ntcRj+N4u9frPU+S5E6/339mIX7deM1Km+GtXRYdhuGeqq4DDIfDW1XFU+HhcHjL1LkehuGeRWjb+E1KM1pHrM6+/z+e5+23Wq2T9HcV8WlhgFardeJ53r6FdLrWyZUuxXGcj77vP60qXiTs+/5Tx3Gspu4ZabO8tBqTq4o3JAywbjzHX3qzQrC1eIPCKZtgpnFVfUSNBVGZFEDDwgCBiHRT6SfUXBTliYvIZ1PuRoPCAJ9E5FXaPNbqlpLXVFR1YwnCY89UeqFdSCqefuEsIvK5IWEwno1IXyAT0tb7szzSdp1tEimqulF3ys/hHBqQLuqI2aZSZ8ovYEK6Vh6iaMhrt9uddrvdqTvll/AtK33alHDa6epO+XM4zUrP9PpFhNN7SxCPs9LHTQsvSfx4LC0iXxjtgBsVblh8YDwnlqZH86KCIOjUXUsUiQdB0LGUHvtNS5cmA13XPRCRQVXhInERGbiue2ARepaVnkjWqOp94F5ZdBRFfhiGe57n7dedmuM43g6CoOO67sHW1lbPIuSDiLwvkl4B/qZkc3sJfAdeZtNkE7txk259e9FWcziczuvNJGtMutXmL7sIAhEJp28WpcXeYQbySyQGDvMe5EqLSAK8wWLsXhIDRuneJO/hr5WfTjFp34dY5EUaYPGTgCxX6swly5U73cpypc4R8yg4sV0x17m5sie2J+lq7bfiJ7gjX5PXxjQdAAAAAElFTkSuQmCC";
		AppListLoader.loadViewImage(context, closeButton, closeImg);
		closeButton.setLayoutParams(closeButtonParam);
		closeButton.setOnClickListener(this);
		closeButton.setId(4);

		galleryContainer.addView(galleryFlow);
		galleryContainer.addView(indicatorLayout);
		galleryContainer.addView(leftButton);
		galleryContainer.addView(rightButton);
		galleryContainer.addView(centerButton);
		galleryContainer.addView(closeButton);
		galleryContainer.setLayoutParams(containerParams);

		addView(galleryContainer);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		setLayoutParams(layoutParams);
		// Id 0 lets onClick tell a click on the overlay itself from a button click. Only clickMode
		// 1 acts on it.
		setId(0);
		setOnClickListener(this);
		setBackgroundColor(Color.BLACK);
		// Alpha 200 out of 255 makes the black background mostly opaque, so the app behind stays
		// faintly visible.
		getBackground().setAlpha(200);

		connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Network states are read here and again by onClick at click time. A device without mobile
		// network info counts as mobile disconnected.
		NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(
				ConnectivityManager.TYPE_MOBILE);
		mobileState = mobileInfo == null ? NetworkInfo.State.DISCONNECTED : mobileInfo.getState();
		wifiState = connectivityManager.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI).getState();
		initFlowHandle();
		// The listener is told only if one is already set while the constructor is running.
		if(adListener != null){
          adListener.onViewCreated();
		}
	}

	/**
	 * 处理单击广告事件
	 */
	final void handleAdClick(AdModel ad) {
		// An ad with a null or empty file URL is ignored.
		String url = ad.getFileUrl();
		if (!TextUtils.isEmpty(url)) {
			if (downloadingUrls.contains(url)) {
				PackageManager packageManager = context.getPackageManager();
				// If the package has no launch intent, this branch does nothing: the URL stays in
				// downloadingUrls, so no new download starts either.
				Intent intent = packageManager.getLaunchIntentForPackage(ad
						.getPkgName());
				if (intent != null) {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			} else {
				// The URL is added before the download starts, so a quick second call for the same
				// ad takes the launch branch instead.
				downloadingUrls.add(url);
				AdDownloader.download(context, ad, ComeFrom.INAPP);

				// A click is reported only on the first call for a URL, not on later launch
				// attempts.
				AdReporter.report(ad, CountType.CLICK, AdType.TS,
						ComeFrom.INAPP);
				Toast.makeText(context, "\u6b63\u5728\u4e0b\u8f7d\u4e2d......", Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 将广告集合注入到适配器中
	private void bindAds(List ads, AdCallback adsListener) {
		if (galleryFlow != null) {
			adModels = ads;
			// The adapter is created once and reused by later calls. Later calls only swap its
			// ads.
			if (adapter == null) {
				adapter = new GalleryAdapter(context);
				galleryFlow.setAdapter(adapter);
			}
			// With a null or empty list only the indicators are cleared. The adapter keeps whatever
			// ads it had before.
			if (adModels == null || adModels.isEmpty()) {
				indicatorLayout.removeAllViews();
			} else {
				{
					// Only the first ad is reported as shown, recorded in shownImgUrls and written
					// to history here.
					AdModel adModel = (AdModel) adModels.get(0);
					adModel.setComefrom(ComeFrom.INAPP.toString());
					AdReporter.report((AdModel) adModels.get(0),
							CountType.SHOW, AdType.TS, ComeFrom.INAPP);
					shownImgUrls.add(((AdModel) adModels.get(0)).getImgUrl());
					// History is written unless the FOLLOW_PUSH source is banned, even though the
					// ad is tagged INAPP.
					if (!Init.isBan(ComeFrom.FOLLOW_PUSH)) {
						AdHistory adHistory = AdHistory.get(context);
						adHistory.record(adModel);
					}
				}
				adapter.setAds(ads);
				if (flowHandle != null)
					flowHandle.onPositionChanged(0);
				// to make galleryFlow scroll left
				final int adCount = adapter.getAdCount();
				int initSelection = 0;
				// 指定初始化位置为1073741823，如此，第一张图就不是第一个图片了，变为中间位置的图
				initSelection = Integer.MAX_VALUE / 2;
				// Rounds the start down to a multiple of adCount so that it maps to ad 0. For
				// example, with 4 ads, 1073741823 % 4 is 3, so the selection becomes 1073741820,
				// and 1073741820 % 4 is 0.
				if (adCount > 0)
					initSelection -= initSelection % adCount;
				galleryFlow.setSelection(initSelection);// 核心
				// Gallery positions run far past the ad count, so the position modulo adCount
				// gives the ad index. The indicator loop below depends on this value.
				int selectedPos = galleryFlow.getSelectedItemPosition()
						% adapter.getAdCount();
				// 如果指示器数目和广告数目相等，即认为该页面非初始化页面，不需再addview
				if (indicatorLayout.getChildCount() == adCount) {
					// Indicators are reused in place. Each gets one image string if it is the
					// selected index and another otherwise.
					for (int i = 0; i < adCount; i++) {
						if (indicatorLayout.getChildAt(i) != null) {
							if (i == selectedPos) {
								String imgUrl = "iVBORw0KGgoAAAANSUhEUgAAAB4AAAAeCAYAAAA7MK6iAAAABHNCSVQICAgIfAhkiAAAAiVJREFUSInF19FLU2EYx/Hv8wzXhYLLpd0EiVAai1Bz3gs27wVP/gsVqf0lTWr5L+SE3buE3aemhCNFkF10k9uxCXbRZOfpwilHsTzJdvxdnvfl/TxwOC+/IwTI07W1tt/V+oQiz0xIAn1ArLFcBfbEWPWwT7dikeX1kZHjq86Ufy0OFjZinlebM+Ql0B1kSIOKYhnVaHpzbKj63/CTldVpE0sDd4OAl+SHmMx9HU9+DARPZbORb/HedwIvrgmei8HCI7f0eslx6n+Fp7LZyE68N2sw2QzUh+T63ZLjx9W/YTt+P91sFMBgcvtO7/yFYU7yeOXzcxEufR9NG8CY3hofXTyDBwsbsbp3vAP0tBIG9iPa1r85NlRVAM+rzYWAAvQ0LCSRLUY1/us7Ab/TJqTsue33VLqOUiGiAN3SdZRSEU2FiAIgwoQKNhw2DDKsBg/Dh3mgQOcNwJ169Z7WRIHDG3APFdi9AXhXQdbDd+2Lmnn5sFlB8moHHXnADdEt1932ZS06iZpg78NSBftQdBI1BVCNpoH9ENxywzppIJtjQ1UzZlqtisnMafM8u0C2xkcXETKtU8n4G+e5m2ugUpoVyDXfJDdQKc36n52Dlxyn3u+WHIOFZqEGCxcbZmOYy9Mo9PNcvxLti8ls4ELvz2BhI1a34zcYr4B4QNBFyESk7e21fmH8Of1pE9EUZkmEPuB2Y/knxh4iq2Ze3g468kUnUbvqzD+pishpbEDPaAAAAABJRU5ErkJggg==";
								AppListLoader
										.loadImage(context,
												(ImageView) indicatorLayout
														.getChildAt(i),
												imgUrl);
							} else {
								String imgUrl = "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAABHNCSVQICAgIfAhkiAAAALNJREFUOI2lk1EKAVEYRs+MmrITmSkWZT3yQFmKwh4o4UnZgwfUdLwMjdsgd766L3/fOXW7/4Ugal8dqwf1Wp19NeuH/TqYqVO19HNKda52m+DlFzDMWs3qgtkf8DNTgETNgS3Q+Xi/5pTAIAVGETAVM0rUA9CLEAAcE/UGZD+rzbmnkeCb4NRCcE6BRQvBKlELYEPcMw6B6EWavVS2XeWaJO4zBaJcnahH9a5e1F01K8L+A0Vvhb0lYqIUAAAAAElFTkSuQmCC";
								AppListLoader
										.loadImage(context,
												(ImageView) indicatorLayout
														.getChildAt(i),
												imgUrl);
							}
						}
					}
					// 否则即认为是初始化派，当前指示器条目数为0，需要addview
				} else {
					indicatorLayout.removeAllViews();
					ImageView[] indicatorImg = new ImageView[adCount];
					for (int i = 0; i < indicatorImg.length; i++) {
						indicatorImg[i] = new ImageView(context);
						// Padding is given in raw pixels, not dp, so spacing between indicators
						// changes with screen density.
						indicatorImg[i].setPadding(15, 15, 0, 15);
						if (i == selectedPos) {
							String imgUrl = "iVBORw0KGgoAAAANSUhEUgAAAB4AAAAeCAYAAAA7MK6iAAAABHNCSVQICAgIfAhkiAAAAiVJREFUSInF19FLU2EYx/Hv8wzXhYLLpd0EiVAai1Bz3gs27wVP/gsVqf0lTWr5L+SE3buE3aemhCNFkF10k9uxCXbRZOfpwilHsTzJdvxdnvfl/TxwOC+/IwTI07W1tt/V+oQiz0xIAn1ArLFcBfbEWPWwT7dikeX1kZHjq86Ufy0OFjZinlebM+Ql0B1kSIOKYhnVaHpzbKj63/CTldVpE0sDd4OAl+SHmMx9HU9+DARPZbORb/HedwIvrgmei8HCI7f0eslx6n+Fp7LZyE68N2sw2QzUh+T63ZLjx9W/YTt+P91sFMBgcvtO7/yFYU7yeOXzcxEufR9NG8CY3hofXTyDBwsbsbp3vAP0tBIG9iPa1r85NlRVAM+rzYWAAvQ0LCSRLUY1/us7Ab/TJqTsue33VLqOUiGiAN3SdZRSEU2FiAIgwoQKNhw2DDKsBg/Dh3mgQOcNwJ169Z7WRIHDG3APFdi9AXhXQdbDd+2Lmnn5sFlB8moHHXnADdEt1932ZS06iZpg78NSBftQdBI1BVCNpoH9ENxywzppIJtjQ1UzZlqtisnMafM8u0C2xkcXETKtU8n4G+e5m2ugUpoVyDXfJDdQKc36n52Dlxyn3u+WHIOFZqEGCxcbZmOYy9Mo9PNcvxLti8ls4ELvz2BhI1a34zcYr4B4QNBFyESk7e21fmH8Of1pE9EUZkmEPuB2Y/knxh4iq2Ze3g468kUnUbvqzD+pishpbEDPaAAAAABJRU5ErkJggg==";
							AppListLoader
									.loadImage(context, indicatorImg[i], imgUrl);
						} else {
							String imgUrl = "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAABHNCSVQICAgIfAhkiAAAALNJREFUOI2lk1EKAVEYRs+MmrITmSkWZT3yQFmKwh4o4UnZgwfUdLwMjdsgd766L3/fOXW7/4Ugal8dqwf1Wp19NeuH/TqYqVO19HNKda52m+DlFzDMWs3qgtkf8DNTgETNgS3Q+Xi/5pTAIAVGETAVM0rUA9CLEAAcE/UGZD+rzbmnkeCb4NRCcE6BRQvBKlELYEPcMw6B6EWavVS2XeWaJO4zBaJcnahH9a5e1F01K8L+A0Vvhb0lYqIUAAAAAElFTkSuQmCC";
							AppListLoader
									.loadImage(context, indicatorImg[i], imgUrl);
						}
						indicatorLayout.addView(indicatorImg[i]);
					}
				}
				// A new item listener is set on every non-empty bind. It is tied to the
				// adsListener passed to this call.
				galleryFlow
						.setOnItemClickListener(new GalleryItemClickListener(
								GalleryLayout_in.this, adsListener));
				// With one ad there is nothing to slide to, so flings are ignored and auto-slide
				// is stopped and turned off.
				if (adCount > 1) {
					galleryFlow.setIsIgnoreFling(false);
					galleryFlow.setEnableAutoSlide(true);
					galleryFlow.startAutoSlide();
				} else {
					galleryFlow.stopAutoSlide();
					galleryFlow.setIsIgnoreFling(true);
					galleryFlow.setEnableAutoSlide(false);
				}
			}
		}
	}

	// 初始化广告呈现动画
	private void initAnimation() {
		// Fades from fully transparent to fully opaque over 10 seconds. onClick cancels it when
		// the close button is pressed.
		fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
		fadeAnimation.setDuration(10000);

	}

	// 用VolleyHttp初始化广告集合
	final void loadAds() {
		// Cleared before each request so the set only holds URLs shown since the latest load.
		shownImgUrls.clear();
		SharedPreferences sp = context.getSharedPreferences("INITSP",
				Context.MODE_PRIVATE);
		// If the key is missing, the status defaults to 1, which allows loading.
		int recommendStatus = sp.getInt("sdkStatus", 1);
		if (recommendStatus == 1 && !Init.isBan(ComeFrom.INAPP)) {
			// Built with success and error listeners bound to this view and the INAPP request
			// parameters, then handed to RequestManager. The two calls to a in between receive
			// true and the request path.
			s jsonRequest = new s(1,
						Init.getUrl() + AdReporter.requestPath,
					AdReporter.buildParams(ComeFrom.INAPP),
					new LoadSuccessListener(this),
					new LoadErrorListener(this));
			jsonRequest.a(true);
			jsonRequest.a((Object) AdReporter.requestPath);
			RequestManager.add(jsonRequest);
		}
	}

	private void initFlowHandle() {
		flowHandle = new GalleryFlowListener(this);
		galleryFlow.setGalleryFlowHandle(flowHandle);
	}

	@Override
	public void reload() {
		// Reloading is the same as a fresh loadAds call, including clearing shownImgUrls.
		loadAds();
	}

	// 更新按钮状态
	public void updateButtons(int showSide, int label) {
		// All three buttons get the same label image, whichever side is shown.
		String labelStr = AdStringUtils.getLabel(label);
		AppListLoader.loadViewImage(context, leftButton, labelStr);
		AppListLoader.loadViewImage(context, centerButton, labelStr);
		AppListLoader.loadViewImage(context, rightButton, labelStr);
		// Each of 1, 2 and 3 shows one of the left, center and right buttons and hides the other
		// two. Any other value changes images but leaves visibility as it was.
		switch (showSide) {
		case 1:
			leftButton.setVisibility(VISIBLE);
			centerButton.setVisibility(GONE);
			rightButton.setVisibility(GONE);
			break;
		case 2:
			leftButton.setVisibility(GONE);
			centerButton.setVisibility(VISIBLE);
			rightButton.setVisibility(GONE);
			break;
		case 3:
			leftButton.setVisibility(GONE);
			centerButton.setVisibility(GONE);
			rightButton.setVisibility(VISIBLE);
			break;
		}
	}

	// 打开广告或下载广告，先判断该广告是否已经下载安装了，如果是，执行打开 否则，执行下载
	// 未安装时启动新线程处理
	@Override
	public void openOrDownload(AdModel ad, final int pos) {
		// A null ad does nothing.
		if (ad != null) {
			PackageManager packageManager = context.getPackageManager();
			Intent intent = packageManager.getLaunchIntentForPackage(ad.getPkgName());
			if (intent != null) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else {
				// Only this branch runs off the UI thread. When the package is installed, it is
				// started right away on the calling thread.
				new Thread(new OpenAdTask(GalleryLayout_in.this, ad)).start();
			}
		}
	}

	// 显示当前视图
	@Override
	public void show3() {
		if (this != null) {
			setVisibility(VISIBLE);
		}
	}

	// 暂停自动滚动
	public void pauseFlow() {
		if (galleryFlow != null)
			galleryFlow.stopAutoSlide();
	}

	@Override
	public void onClick(View view) {
		// Expects the adapter to be set and adModels to be non-empty before any click, the close
		// button included. The ad is read before the close check, and a zero ad count would make
		// this modulo divide by zero.
		int selectedPos = galleryFlow.getSelectedItemPosition()
				% adapter.getAdCount();
		AdModel ad = (AdModel) adModels.get(selectedPos);
		int viewId = view.getId();
		// States are read again on each click so the choice below follows the network at click
		// time, not at construction.
		NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(
				ConnectivityManager.TYPE_MOBILE);
		mobileState = mobileInfo == null ? NetworkInfo.State.DISCONNECTED : mobileInfo.getState();
		wifiState = connectivityManager.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI).getState();
		if (viewId == closeButton.getId()) {
			setVisibility(GONE);
			fadeAnimation.cancel();
			pauseFlow();
			Message msg= new Message();
			msg.what = 1;
			// Sends message 1 to the static handler in InApplicationView after hiding the overlay
			// and stopping auto-slide.
			InApplicationView.handler.sendMessage(msg);
		} else if (mobileState == NetworkInfo.State.CONNECTED
				|| mobileState == NetworkInfo.State.CONNECTING) {
			// A clickMode other than 0 or 1 makes every click except close do nothing.
			switch (clickMode) {
			case 0:
				if (viewId == rightButton.getId()
						|| viewId == centerButton.getId()
						|| viewId == leftButton.getId())
					openOrDownload(ad, selectedPos);
				break;
			case 1:
				openOrDownload(ad, selectedPos);
				break;
			}
		} else if (wifiState == NetworkInfo.State.CONNECTED
				|| wifiState == NetworkInfo.State.CONNECTING) {
			switch (clickMode) {
			case 0:
				if (viewId == rightButton.getId()
						|| viewId == centerButton.getId()
						|| viewId == leftButton.getId())
					openOrDownload(ad, selectedPos);
				break;
			case 1:
				openOrDownload(ad, selectedPos);
				break;
			}
		}
	}
}

/*
 * Shows advertisements in a full-screen dimmed overlay that holds a square panel with a looping
 * image carousel, a row of indicator dots, three action buttons and a close button. requestAds
 * queues a network request whose listeners receive this view, and showAds loads a list of AdModel
 * into the adapter, reports the first ad as shown, centres the carousel and redraws the dots.
 * Clicks reach onClick, which either closes the overlay and posts a message to
 * OutApplicationView.handler, or, when a network is up, passes the ad under the current carousel
 * position to launchAd. The ads list, the adapter and the carousel's selected position are shared
 * state, so onClick relies on showAds having run first with a non-empty list.
 */
package com.sytero.common.cao.view.gallery;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.ViewGroup;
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
import com.sytero.common.cao.helper.RequestHelper;
import com.sytero.common.cao.manager.download.AdDownloader;
import com.sytero.common.cao.uninstallApp.OutApplicationView;
import com.sytero.common.cao.utils.AppListLoader;
import com.sytero.common.cao.utils.ButtonImages;
import com.sytero.common.cao.utils.DisplayUtils;
import com.sytero.common.cao.view.BaseAdView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GalleryLayout_out extends BaseAdView implements View.OnClickListener, AdCallback {

    /**
     * One dot per ad. It is rebuilt only when the number of dots differs from the ad count, and is
     * otherwise reused with new images.
     */
    LinearLayout indicatorLayout;
	GalleryAdapter adapter = null;
	private GalleryFlow.OnFlowListener galleryHandle;
	ImageView closeButton;
	boolean ready = false;
	int page = 1;

	/**
	 * Emptied at the start of every requestAds. showAds adds only the first ad's image URL.
	 */
	Set shownImageUrls = new HashSet();
	private Handler uiHandler = new Handler();
	/**
	 * File URLs already passed to the downloader. A URL is added before the download starts, so a
	 * second click on the same ad never downloads again, even if the first download failed.
	 */
	private Set clickedUrls = new HashSet();

	private ImageView leftButton;
	private ImageView rightButton;
	private ImageView centerButton;
	private GalleryFlow gallery;
	private RelativeLayout container;

	int index = 0;
	Context context;
	/**
	 * Fades from 0 to 1 alpha over 10 seconds. This file only cancels it, when the overlay is
	 * closed.
	 */
	Animation fadeAnimation;
	Handler messageHandler = new GalleryHandler(this);
	private ConnectivityManager connectivityManager;
	/**
	 * Both states are set in initViews and refreshed on every non-close click.
	 */
	NetworkInfo.State mobileState;
	NetworkInfo.State wifiState;
	/**
	 * 0 makes only the three action buttons launch an ad. 1 makes any click that reaches onClick
	 * launch one, the dimmed background included. Any other value launches nothing. It is never
	 * assigned here, so it starts at 0.
	 */
	int clickMode;
	/**
	 * The list last given to showAds, stored even when null. onClick indexes it with the carousel
	 * position modulo the ad count.
	 */
	List ads;

	public GalleryLayout_out(Context context) {
		this(context, null);
	}

	public GalleryLayout_out(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GalleryLayout_out(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initAnimation();
		initViews(attrs, defStyle);
	}

	private void initViews(AttributeSet attrs, int defStyle) {
		// Stays hidden until show() is called.
		setVisibility(GONE);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		// The panel is a square whose side is the shorter screen dimension, so it fits in both
		// orientations.
		if (dm.widthPixels > dm.heightPixels) {
			width = dm.heightPixels;
		}

		container = new RelativeLayout(context);
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
				width, width);
		containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		gallery = new GalleryFlow(context);
		RelativeLayout.LayoutParams galleryParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		galleryParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		galleryParams.topMargin = DisplayUtils.dip2px(context,15);
		gallery.setLayoutParams(galleryParams);

		indicatorLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				DisplayUtils.dip2px(context,25));
		indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		indicatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		indicatorParams.topMargin = 1;
        indicatorLayout.setLayoutParams(indicatorParams);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        indicatorLayout.setGravity(Gravity.CENTER);
		
		leftButton = new ImageView(context);
		RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
				DisplayUtils.dip2px(context, 150), DisplayUtils.dip2px(context, 45));
		leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		leftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		leftParams.leftMargin = DisplayUtils.dip2px(context, 20);
		leftParams.bottomMargin = DisplayUtils.dip2px(context, 20);
		leftButton.setLayoutParams(leftParams);
		leftButton.setOnClickListener(this);
		// The ids are 0 for the root, 1 left, 2 center, 3 right and 4 close. onClick tells clicks
		// apart only by these ids, so they must stay distinct.
		leftButton.setId(1);

		rightButton = new ImageView(context);
		RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
				DisplayUtils.dip2px(context, 150), DisplayUtils.dip2px(context, 45));
		rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rightParams.bottomMargin = DisplayUtils.dip2px(context,20);
		rightParams.rightMargin = DisplayUtils.dip2px(context,20);
		rightButton.setLayoutParams(rightParams);
		rightButton.setOnClickListener(this);
		rightButton.setId(3);

		centerButton = new ImageView(context);
		RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(
				DisplayUtils.dip2px(context,150), DisplayUtils.dip2px(context,45));
		centerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		centerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		centerParams.bottomMargin = DisplayUtils.dip2px(context, 20);
		centerButton.setLayoutParams(centerParams);
		centerButton.setOnClickListener(this);
		centerButton.setId(2);

		closeButton = new ImageView(context);
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
				DisplayUtils.dip2px(context,20), DisplayUtils.dip2px(context,20));
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParams.topMargin = DisplayUtils.dip2px(context,15);
		closeParams.rightMargin = DisplayUtils.dip2px(context,15);
		// Sets the close icon from an image string embedded inline.
		AppListLoader
				.setBackgroundImage(context, (View) closeButton,
						"iVBORw0KGgoAAAANSUhEUgAAAC0AAAAtCAYAAAA6GuKaAAAABHNCSVQICAgIfAhkiAAAA19JREFUWIXlmc9r1FoUgL8ztk8pUppnu2jgJaMouLC6K4i79x91NeBeoav6H7kSwd1gBcEHj0mHuEhrZKj6tM0cF3MzLzOTZG4ymZbqB1lMknPvR+b+PBeuILJoAaq6BmwCDnATWAOuAavAGZAAX4FTIAaOReTrInXWklbVVeAvc63XKGIAHAFHInJWNbiStKquAHeB28BK1cpyOAf+Bf4RkXPbIGtpVd0GHgA3qrvN5T/gUEQ+2rw8V1pVW8AO4C0oZkOPkfyw7KVSadN2d4E/GxSbxyfgTVlbL5RW1T+Ax9TraIsyAF6LyI+8h628m6ZJ7HI5wph6d1X1Wt7DXGlGHc5ZmpIdjvGYYUbajBL+so0s8YzPBBPSZhzeKSsliiK/2+2+iON4pjBb4jje7na7L6Iosvk4O8ZrzPSXvgtcL4qOosjv9/vPkiS50+v1ntcRj+N4u9frPU+S5E6/339mIX7deM1Km+GtXRYdhuGeqq4DDIfDW1XFU+HhcHjL1LkehuGeRWjb+E1KM1pHrM6+/z+e5+23Wq2T9HcV8WlhgFardeJ53r6FdLrWyZUuxXGcj77vP60qXiTs+/5Tx3Gspu4ZabO8tBqTq4o3JAywbjzHX3qzQrC1eIPCKZtgpnFVfUSNBVGZFEDDwgCBiHRT6SfUXBTliYvIZ1PuRoPCAJ9E5FXaPNbqlpLXVFR1YwnCY89UeqFdSCqefuEsIvK5IWEwno1IXyAT0tb7szzSdp1tEimqulF3ys/hHBqQLuqI2aZSZ8ovYEK6Vh6iaMhrt9uddrvdqTvll/AtK33alHDa6epO+XM4zUrP9PpFhNN7SxCPs9LHTQsvSfx4LC0iXxjtgBsVblh8YDwnlqZH86KCIOjUXUsUiQdB0LGUHvtNS5cmA13XPRCRQVXhInERGbiue2ARepaVnkjWqOp94F5ZdBRFfhiGe57n7dedmuM43g6CoOO67sHW1lbPIuSDiLwvkl4B/qZkc3sJfAdeZtNkE7txk259e9FWcziczuvNJGtMutXmL7sIAhEJp28WpcXeYQbySyQGDvMe5EqLSAK8wWLsXhIDRuneJO/hr5WfTjFp34dY5EUaYPGTgCxX6swly5U73cpypc4R8yg4sV0x17m5sie2J+lq7bfiJ7gjX5PXxjQdAAAAAElFTkSuQmCC");
		closeButton.setLayoutParams(closeParams);
		closeButton.setOnClickListener(this);
		closeButton.setId(4);

		// Children added later draw on top, so the buttons and the close icon stay above the
		// carousel.
		container.addView(gallery);
		container.addView(indicatorLayout);
		container.addView(leftButton);
		container.addView(rightButton);
		container.addView(centerButton);
		container.addView(closeButton);

		container.setLayoutParams(containerParams);
		addView(container);

		RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		rootParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		setLayoutParams(rootParams);
		setId(0);

		// Clicks on the dimmed area outside the panel reach onClick with id 0. They launch an ad
		// only when clickMode is 1.
		setOnClickListener(this);
		setBackgroundColor(Color.BLACK);
		// 200 of 255 gives a mostly opaque black backdrop.
		this.getBackground().setAlpha(200);
		connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network state is captured here and again by onClick at click time. A device without
		// mobile network info counts as mobile disconnected.
		NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(
				ConnectivityManager.TYPE_MOBILE);
		mobileState = mobileInfo == null ? NetworkInfo.State.DISCONNECTED : mobileInfo.getState();
		wifiState = connectivityManager.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI).getState();
		// The scroll handle is set before any showAds call, so the
		// galleryHandle.onPositionChanged(0) call in showAds has a target.
		bindGalleryHandle();
		// adListener is inherited from BaseAdView. It is non-null here only if the base
		// constructor set it.
		if (adListener != null) {
			adListener.onCreated();
		}
	}

	/**
	 * Two-step click. The first click on an ad with a non-empty file URL starts a download, counts
	 * a CLICK and shows a short toast. Later clicks on the same URL only open the installed
	 * package, and do nothing if no launch intent exists. An empty or null URL does nothing.
	 */
	final void handleAdClick(final AdModel adModel) {
		String url = adModel.getFileUrl();
		if (!TextUtils.isEmpty(url)) {
			if (clickedUrls.contains(url)) {
				Intent intent = context.getPackageManager().getLaunchIntentForPackage(adModel.getPkgName());
				if (intent != null) {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			} else {
				clickedUrls.add(url);
				AdDownloader.download(context, adModel, ComeFrom.OUTAPP);
				AdReporter.count(adModel, CountType.CLICK, AdType.TS, ComeFrom.OUTAPP);
				Toast.makeText(context, "正在下载中......", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * A null or empty list clears the indicators but leaves the adapter's ads in place. Only the
	 * first ad gets a SHOW report and has its image URL recorded.
	 */
	private void showAds(List modelList, AdCallback callback) {
		if (gallery != null) {
			ads = modelList;
			// The adapter is created once and reused by later calls, which only swap its ads.
			if (adapter == null) {
				adapter = new GalleryAdapter(context);
				gallery.setAdapter(adapter);
			}
			if (ads == null || ads.isEmpty()) {
				indicatorLayout.removeAllViews();
			} else {
				AdReporter.count((AdModel) ads.get(0), CountType.SHOW, AdType.TS,ComeFrom.OUTAPP);
				shownImageUrls.add(((AdModel) ads.get(0)).getImgUrl());
				adapter.setAds(modelList);
				if (galleryHandle != null) {
					galleryHandle.onPositionChanged(0);
				}
				int adCount = adapter.getAdCount();
				// start in the middle so the gallery can scroll both ways
				int initialPosition = Integer.MAX_VALUE / 2;
				if (adCount > 0) {
					initialPosition -= (Integer.MAX_VALUE / 2) % adCount;
				}
				gallery.setSelection(initialPosition);

				//show indicator
				int activeIndicatorId = gallery.getSelectedItemPosition()
						% adapter.getAdCount();
				// When the dot count already matches, the existing views are kept and only their
				// images change, so no views are re-added.
				if (indicatorLayout.getChildCount() == adCount) {
					for (int i = 0; i < adCount; i++) {
						if (indicatorLayout.getChildAt(i) != null) {
							if (i == activeIndicatorId) {
								AppListLoader
										.setImage(context,
												(ImageView) indicatorLayout
														.getChildAt(i),
												"iVBORw0KGgoAAAANSUhEUgAAAB4AAAAeCAYAAAA7MK6iAAAABHNCSVQICAgIfAhkiAAAAiVJREFUSInF19FLU2EYx/Hv8wzXhYLLpd0EiVAai1Bz3gs27wVP/gsVqf0lTWr5L+SE3buE3aemhCNFkF10k9uxCXbRZOfpwilHsTzJdvxdnvfl/TxwOC+/IwTI07W1tt/V+oQiz0xIAn1ArLFcBfbEWPWwT7dikeX1kZHjq86Ufy0OFjZinlebM+Ql0B1kSIOKYhnVaHpzbKj63/CTldVpE0sDd4OAl+SHmMx9HU9+DARPZbORb/HedwIvrgmei8HCI7f0eslx6n+Fp7LZyE68N2sw2QzUh+T63ZLjx9W/YTt+P91sFMBgcvtO7/yFYU7yeOXzcxEufR9NG8CY3hofXTyDBwsbsbp3vAP0tBIG9iPa1r85NlRVAM+rzYWAAvQ0LCSRLUY1/us7Ab/TJqTsue33VLqOUiGiAN3SdZRSEU2FiAIgwoQKNhw2DDKsBg/Dh3mgQOcNwJ169Z7WRIHDG3APFdi9AXhXQdbDd+2Lmnn5sFlB8moHHXnADdEt1932ZS06iZpg78NSBftQdBI1BVCNpoH9ENxywzppIJtjQ1UzZlqtisnMafM8u0C2xkcXETKtU8n4G+e5m2ugUpoVyDXfJDdQKc36n52Dlxyn3u+WHIOFZqEGCxcbZmOYy9Mo9PNcvxLti8ls4ELvz2BhI1a34zcYr4B4QNBFyESk7e21fmH8Of1pE9EUZkmEPuB2Y/knxh4iq2Ze3g468kUnUbvqzD+pishpbEDPaAAAAABJRU5ErkJggg==");
							} else {
								AppListLoader
										.setImage(context,
												(ImageView) indicatorLayout
														.getChildAt(i),
												"iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAABHNCSVQICAgIfAhkiAAAALNJREFUOI2lk1EKAVEYRs+MmrITmSkWZT3yQFmKwh4o4UnZgwfUdLwMjdsgd766L3/fOXW7/4Ugal8dqwf1Wp19NeuH/TqYqVO19HNKda52m+DlFzDMWs3qgtkf8DNTgETNgS3Q+Xi/5pTAIAVGETAVM0rUA9CLEAAcE/UGZD+rzbmnkeCb4NRCcE6BRQvBKlELYEPcMw6B6EWavVS2XeWaJO4zBaJcnahH9a5e1F01K8L+A0Vvhb0lYqIUAAAAAElFTkSuQmCC");
							}
						}
					}
				} else {
					indicatorLayout.removeAllViews();
					ImageView[] indicators = new ImageView[adCount];
					for (int i = 0; i < adCount; i++) {
						indicators[i] = new ImageView(context);

						// The padding is in raw pixels, not dp, so the dot spacing changes with
						// screen density.
						indicators[i].setPadding(15, 15, 0, 15);
						if (i == activeIndicatorId) {
							AppListLoader
									.setImage(context,
											indicators[i],
											"iVBORw0KGgoAAAANSUhEUgAAAB4AAAAeCAYAAAA7MK6iAAAABHNCSVQICAgIfAhkiAAAAiVJREFUSInF19FLU2EYx/Hv8wzXhYLLpd0EiVAai1Bz3gs27wVP/gsVqf0lTWr5L+SE3buE3aemhCNFkF10k9uxCXbRZOfpwilHsTzJdvxdnvfl/TxwOC+/IwTI07W1tt/V+oQiz0xIAn1ArLFcBfbEWPWwT7dikeX1kZHjq86Ufy0OFjZinlebM+Ql0B1kSIOKYhnVaHpzbKj63/CTldVpE0sDd4OAl+SHmMx9HU9+DARPZbORb/HedwIvrgmei8HCI7f0eslx6n+Fp7LZyE68N2sw2QzUh+T63ZLjx9W/YTt+P91sFMBgcvtO7/yFYU7yeOXzcxEufR9NG8CY3hofXTyDBwsbsbp3vAP0tBIG9iPa1r85NlRVAM+rzYWAAvQ0LCSRLUY1/us7Ab/TJqTsue33VLqOUiGiAN3SdZRSEU2FiAIgwoQKNhw2DDKsBg/Dh3mgQOcNwJ169Z7WRIHDG3APFdi9AXhXQdbDd+2Lmnn5sFlB8moHHXnADdEt1932ZS06iZpg78NSBftQdBI1BVCNpoH9ENxywzppIJtjQ1UzZlqtisnMafM8u0C2xkcXETKtU8n4G+e5m2ugUpoVyDXfJDdQKc36n52Dlxyn3u+WHIOFZqEGCxcbZmOYy9Mo9PNcvxLti8ls4ELvz2BhI1a34zcYr4B4QNBFyESk7e21fmH8Of1pE9EUZkmEPuB2Y/knxh4iq2Ze3g468kUnUbvqzD+pishpbEDPaAAAAABJRU5ErkJggg==");
						} else {
							AppListLoader
									.setImage(context,
											indicators[i],
											"iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAABHNCSVQICAgIfAhkiAAAALNJREFUOI2lk1EKAVEYRs+MmrITmSkWZT3yQFmKwh4o4UnZgwfUdLwMjdsgd766L3/fOXW7/4Ugal8dqwf1Wp19NeuH/TqYqVO19HNKda52m+DlFzDMWs3qgtkf8DNTgETNgS3Q+Xi/5pTAIAVGETAVM0rUA9CLEAAcE/UGZD+rzbmnkeCb4NRCcE6BRQvBKlELYEPcMw6B6EWavVS2XeWaJO4zBaJcnahH9a5e1F01K8L+A0Vvhb0lYqIUAAAAAElFTkSuQmCC");
						}
						indicatorLayout.addView(indicators[i]);
					}
				}

				// bind click listeners
				gallery.setOnItemClickListener(new GalleryItemClickListener(this, callback));
				// Auto-slide and fling run only with two or more ads. A single ad stops any
				// running slide and ignores flings, so it stays in place.
				if (adCount > 1) {
					gallery.setIsIgnoreFling(false);
					gallery.setEnableAutoSlide(true);
					gallery.startAutoSlide();
				} else {
					gallery.stopAutoSlide();
					gallery.setIsIgnoreFling(true);
					gallery.setEnableAutoSlide(false);
				}
			}
		}
	}

	private void initAnimation() {
		fadeAnimation = new AlphaAnimation(0.0F, 1.0F);
		// 10000 ms, i.e. 10 seconds.
		fadeAnimation.setDuration(10000);
	}

	/**
	 * Fetches a fresh batch of ads. The set of shown URLs is cleared even when no request is sent.
	 */
	final void requestAds() {
		shownImageUrls.clear();
        SharedPreferences preferences = context.getSharedPreferences("INITSP", Context.MODE_PRIVATE);
        // A missing sdkStatus key counts as 1, so a request goes out unless another status was
        // stored or Init reports OUTAPP as banned.
        int status = preferences.getInt("sdkStatus", 1);
		if (status == 1 && !Init
				.isBan(ComeFrom.OUTAPP)) {
			// The request targets Init.getUrl() plus AdReporter.adPath with the OUTAPP parameters.
			// Both listeners hold this view, and the request is queued through RequestHelper.
			com.sytero.volley.toolbox.s request = new com.sytero.volley.toolbox.s(
					1,
					Init.getUrl()
							+ AdReporter.adPath,
					AdReporter.buildParams(ComeFrom.OUTAPP),
					new AdRequestSuccessListener(this),
					new AdRequestErrorListener(this));
			request.a(true);
			request.a((Object) AdReporter.adPath);
			RequestHelper.addRequest(request);
		}
	}

	private void bindGalleryHandle() {
		// The handle holds this view, so scroll events can reach its state.
		galleryHandle = new GalleryScrollHandle(this);
		gallery.setGalleryFlowHandle(galleryHandle);
	}

	@Override
	public void reload() {
		requestAds();
	}

	/**
	 * All three buttons share the image from ButtonImages.get(num). type 1, 2 or 3 shows only the
	 * left, center or right button. Any other type changes the image but leaves each button's
	 * visibility as it was.
	 */
	public void updateButtons(int type, int num) {
		String image = ButtonImages.get(num);
		AppListLoader.setBackgroundImage(context, (View) leftButton, image);
		AppListLoader.setBackgroundImage(context, (View) centerButton, image);
		AppListLoader.setBackgroundImage(context, (View) rightButton, image);
		switch (type) {
		case 1:
			leftButton.setVisibility(View.VISIBLE);
			centerButton.setVisibility(View.GONE);
			rightButton.setVisibility(View.GONE);
			break;
		case 2:
			leftButton.setVisibility(View.GONE);
			centerButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.GONE);
			break;
		case 3:
			leftButton.setVisibility(View.GONE);
			centerButton.setVisibility(View.GONE);
			rightButton.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void launchAd(AdModel adModel, int time) {
		// A null model is ignored.
		if (adModel == null) {
			return;
		}
		// If the package is installed, its launcher activity starts in a new task. Otherwise
		// AdLaunchTask runs on a new background thread with this view and the model.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(
				adModel.getPkgName());
		if (intent != null) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			new Thread(new AdLaunchTask(this, adModel)).start();
		}
	}

	@Override
	public void show() {
		if (this != null) {
			setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only stops the auto-slide. Scrolling by hand and the view's visibility are not affected.
	 */
	public void stopGallery(){
		if(gallery != null){
			gallery.stopAutoSlide();
		}
	}

	@Override
	public void onClick(View v) {
		// Maps the looping carousel position back to an ad index, e.g. position 1073741824 with 3
		// ads gives 1. This needs adapter and ads to be set by showAds with a non-empty list, and
		// is read before the close check.
		int activeIndicatorId = gallery.getSelectedItemPosition() % adapter.getAdCount();
		final AdModel adModel = (AdModel) ads.get(activeIndicatorId);
		int id = v.getId();
		// Closing hides the overlay, cancels the fade and stops the slide, then posts a message
		// with what = 1 to OutApplicationView.handler.
		if (id == closeButton.getId()){
			setVisibility(View.GONE);//不显示
			fadeAnimation.cancel();
			stopGallery();//停止外推滚动轮播
			Message message = new Message();
			message.what = 1;
			OutApplicationView.handler.sendMessage(message);//发送消息至handler处理
		}else{
			// The states are read again here, at click time. A click acts only if mobile or wifi
			// is connected or connecting. Both branches behave the same.
			NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(
					ConnectivityManager.TYPE_MOBILE);
			mobileState = mobileInfo == null ? NetworkInfo.State.DISCONNECTED : mobileInfo.getState();
			wifiState = connectivityManager.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI).getState();
			// Mobile is checked first. Wifi is consulted only when mobile is neither connected nor
			// connecting. With no network, the click does nothing and no toast or report is made.
			if (mobileState == NetworkInfo.State.CONNECTED
					|| mobileState == NetworkInfo.State.CONNECTING) {
				// In mode 0, a click on the background (id 0) is ignored and only the three action
				// buttons launch the current ad.
				switch (clickMode) {
					case 0:
						if (id == rightButton.getId()
								|| id == centerButton.getId()
								|| id == leftButton.getId()) {
							launchAd(adModel, activeIndicatorId);
						}
						break;
					case 1:
						launchAd(adModel, activeIndicatorId);
						break;
				}
			} else if ((wifiState == NetworkInfo.State.CONNECTED)
					|| (wifiState == NetworkInfo.State.CONNECTING)) {
				switch (this.clickMode) {
					case 0:
						if (id == rightButton.getId()
								|| id == centerButton.getId()
								|| id == leftButton.getId()) {
							launchAd(adModel, activeIndicatorId);
						}
						break;
					case 1:
						launchAd(adModel, activeIndicatorId);
						break;
				}
			}
		}
	}

}

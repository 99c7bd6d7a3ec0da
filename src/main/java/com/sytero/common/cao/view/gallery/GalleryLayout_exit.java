/*
 * Builds a centred square pop-up gallery of app ads for the exit point, laid out entirely in code:
 * a GalleryFlow, a row of indicator dots, three bottom buttons and a close button. requestAds
 * queues a network request whose success and error handlers are given this layout, and deliverAds
 * is the package-level route into showAds. showAds fills the GalleryAdapter, selects the first ad,
 * redraws the dots and turns auto slide on or off. onClick maps the flow's current position back
 * to an entry of adList, then calls onAdClick, which launches the installed app or starts a
 * DownloadTask, but only while mobile or wifi is connected or connecting.
 */
package com.sytero.common.cao.view.gallery;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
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
import com.sytero.common.cao.helper.AdCache;
import com.sytero.common.cao.helper.RequestQueueHelper;
import com.sytero.common.cao.manager.download.AdDownloader;
import com.sytero.common.cao.utils.AppListLoader;
import com.sytero.common.cao.utils.DisplayUtils;
import com.sytero.common.cao.utils.ImageResources;
import com.sytero.common.cao.view.BaseAdView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Acts as its own click listener for the buttons and the backdrop, and as the AdCallback passed
 * into item clicks.
 */
public class GalleryLayout_exit extends BaseAdView implements View.OnClickListener, AdCallback {
   private ConnectivityManager connectivityManager;
   /**
    * Refreshed in initView and again on every onClick, so onClick always acts on the state at
    * click time.
    */
   NetworkInfo.State mobileState;
   NetworkInfo.State wifiState;
   private GalleryFlow.OnFlowListener galleryFlowHandle;
   private RelativeLayout container;
   GalleryAdapter adapter = null;
   /**
    * Holds the last list passed to showAds; onClick indexes it with the flow position modulo the
    * adapter's ad count.
    */
   List adList;
   /**
    * In mode 0 only the three bottom buttons open an ad; in mode 1 any click that reaches onClick
    * does, including the backdrop. It defaults to 0.
    */
   int clickMode;
   Context context;
   int displayCount = 1;
   private GalleryFlow galleryFlow;
   /**
    * Gets the first ad's image URL on each showAds and is emptied by requestAds, so each new batch
    * starts with an empty set.
    */
   Set shownImageUrls = new HashSet();
   private Handler handler = new Handler();
   /**
    * URLs already handed to AdDownloader by handleAdClick; a second click on the same URL tries to
    * launch the app instead of downloading again.
    */
   private Set downloadingUrls = new HashSet();
   int index = 0;
   Handler messageHandler = new MessageHandler(this);
   private ImageView leftButton;
   private ImageView rightButton;
   private ImageView centerButton;
   private ImageView closeButton;
   LinearLayout indicatorLayout;

   public GalleryLayout_exit(Context context) {
      this(context, null);
   }

   public GalleryLayout_exit(Context context, AttributeSet set) {
      this(context, set, 0);
   }

   public GalleryLayout_exit(Context context, AttributeSet set, int style) {
      super(context, set, style);
      this.context = context;
      this.initView(set, style);
   }

   private void initView(AttributeSet set, int style) {
      // The view starts GONE and is made visible through show2.
      this.setVisibility(View.GONE);
      // Uses the shorter screen side for both width and height, so the container is square in
      // either orientation. For example, a 1080×1920 screen gives a 1080×1080 container.
      DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
      int width = dm.widthPixels;
      if(dm.widthPixels > dm.heightPixels) {
         width = dm.heightPixels;
      }

      this.container = new RelativeLayout(this.context);
      RelativeLayout.LayoutParams containerParam = new RelativeLayout.LayoutParams(width, width);
      containerParam.addRule(RelativeLayout.CENTER_IN_PARENT);
      this.galleryFlow = new GalleryFlow(this.context);
      RelativeLayout.LayoutParams flowParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      flowParam.addRule(RelativeLayout.CENTER_IN_PARENT);
      flowParam.topMargin = DisplayUtils.dpToPx(this.context, 5.0F);
      this.galleryFlow.setLayoutParams(flowParam);
      this.indicatorLayout = new LinearLayout(this.context);
      RelativeLayout.LayoutParams indicatorParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DisplayUtils.dpToPx(this.context, 25.0F));
      indicatorParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      indicatorParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
      this.indicatorLayout.setLayoutParams(indicatorParam);
      this.indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
      this.indicatorLayout.setGravity(Gravity.CENTER);
      // The three bottom buttons share one size (135×40 dp) and sit at left, centre and right.
      // They start visible until updateButtons picks one.
      this.leftButton = new ImageView(this.context);
      RelativeLayout.LayoutParams leftParam = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(this.context, 135.0F), DisplayUtils.dpToPx(this.context, 40.0F));
      leftParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      leftParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      leftParam.leftMargin = DisplayUtils.dpToPx(this.context, 12.0F);
      leftParam.bottomMargin = DisplayUtils.dpToPx(this.context, 12.0F);
      this.leftButton.setLayoutParams(leftParam);
      this.leftButton.setOnClickListener(this);
      // onClick compares view ids, so these fixed ids matter: left 1, centre 2, right 3, close 4,
      // and the layout itself 0.
      this.leftButton.setId(1);
      this.rightButton = new ImageView(this.context);
      RelativeLayout.LayoutParams rightParam = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(this.context, 135.0F), DisplayUtils.dpToPx(this.context, 40.0F));
      rightParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      rightParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      rightParam.bottomMargin = DisplayUtils.dpToPx(this.context, 12.0F);
      rightParam.rightMargin = DisplayUtils.dpToPx(this.context, 12.0F);
      this.rightButton.setLayoutParams(rightParam);
      this.rightButton.setOnClickListener(this);
      this.rightButton.setId(3);
      this.centerButton = new ImageView(this.context);
      RelativeLayout.LayoutParams centerParam = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(this.context, 135.0F), DisplayUtils.dpToPx(this.context, 40.0F));
      centerParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
      centerParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      centerParam.bottomMargin = DisplayUtils.dpToPx(this.context, 12.0F);
      this.centerButton.setLayoutParams(centerParam);
      this.centerButton.setOnClickListener(this);
      this.centerButton.setId(2);
      this.closeButton = new ImageView(this.context);
      RelativeLayout.LayoutParams closeParam = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(this.context, 20.0F), DisplayUtils.dpToPx(this.context, 20.0F));
      closeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      closeParam.topMargin = DisplayUtils.dpToPx(this.context, 5.0F);
      String closebase64 = "iVBORw0KGgoAAAANSUhEUgAAAC0AAAAtCAYAAAA6GuKaAAAABHNCSVQICAgIfAhkiAAAA19JREFUWIXlmc9r1FoUgL8ztk8pUppnu2jgJaMouLC6K4i79x91NeBeoav6H7kSwd1gBcEHj0mHuEhrZKj6tM0cF3MzLzOTZG4ymZbqB1lMknPvR+b+PBeuILJoAaq6BmwCDnATWAOuAavAGZAAX4FTIAaOReTrInXWklbVVeAvc63XKGIAHAFHInJWNbiStKquAHeB28BK1cpyOAf+Bf4RkXPbIGtpVd0GHgA3qrvN5T/gUEQ+2rw8V1pVW8AO4C0oZkOPkfyw7KVSadN2d4E/GxSbxyfgTVlbL5RW1T+Ax9TraIsyAF6LyI+8h628m6ZJ7HI5wph6d1X1Wt7DXGlGHc5ZmpIdjvGYYUbajBL+so0s8YzPBBPSZhzeKSsliiK/2+2+iON4pjBb4jje7na7L6Iosvk4O8ZrzPSXvgtcL4qOosjv9/vPkiS50+v1ntcRj+N4u9frPU+S5E6/339mIX7deM1Km+GtXRYdhuGeqq4DDIfDW1XFU+HhcHjL1LkehuGeRWjb+E1KM1pHrM6+/z+e5+23Wq2T9HcV8WlhgFardeJ53r6FdLrWyZUuxXGcj77vP60qXiTs+/5Tx3Gspu4ZabO8tBqTq4o3JAywbjzHX3qzQrC1eIPCKZtgpnFVfUSNBVGZFEDDwgCBiHRT6SfUXBTliYvIZ1PuRoPCAJ9E5FXaPNbqlpLXVFR1YwnCY89UeqFdSCqefuEsIvK5IWEwno1IXyAT0tb7szzSdp1tEimqulF3ys/hHBqQLuqI2aZSZ8ovYEK6Vh6iaMhrt9uddrvdqTvll/AtK33alHDa6epO+XM4zUrP9PpFhNN7SxCPs9LHTQsvSfx4LC0iXxjtgBsVblh8YDwnlqZH86KCIOjUXUsUiQdB0LGUHvtNS5cmA13XPRCRQVXhInERGbiue2ARepaVnkjWqOp94F5ZdBRFfhiGe57n7dedmuM43g6CoOO67sHW1lbPIuSDiLwvkl4B/qZkc3sJfAdeZtNkE7txk259e9FWcziczuvNJGtMutXmL7sIAhEJp28WpcXeYQbySyQGDvMe5EqLSAK8wWLsXhIDRuneJO/hr5WfTjFp34dY5EUaYPGTgCxX6swly5U73cpypc4R8yg4sV0x17m5sie2J+lq7bfiJ7gjX5PXxjQdAAAAAElFTkSuQmCC";
      // The close icon's image comes from the inline string above, applied as the background
      // through AppListLoader.
      AppListLoader.setBackground(this.context, (View)this.closeButton, closebase64);
      this.closeButton.setLayoutParams(closeParam);
      this.closeButton.setOnClickListener(this);
      this.closeButton.setId(4);
      // The close button starts hidden.
      this.closeButton.setVisibility(View.GONE);
      this.container.addView(this.galleryFlow);
      this.container.addView(this.indicatorLayout);
      this.container.addView(this.leftButton);
      this.container.addView(this.rightButton);
      this.container.addView(this.centerButton);
      this.container.addView(this.closeButton);
      this.container.setLayoutParams(containerParam);
      this.addView(this.container);
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      params.addRule(RelativeLayout.CENTER_IN_PARENT);
      this.setLayoutParams(params);
      this.setId(0);
      // Clicks on the backdrop also reach onClick with id 0, which opens the current ad only when
      // clickMode is 1.
      this.setOnClickListener(this);
      this.connectivityManager = (ConnectivityManager)this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
      // onClick reads both network states again at click time. A device without mobile network
      // info counts as mobile disconnected.
      NetworkInfo mobileInfo = this.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
      // A null TYPE_MOBILE entry counts as DISCONNECTED, so onClick falls through to the wifi
      // check.
      this.mobileState = mobileInfo == null ? NetworkInfo.State.DISCONNECTED : mobileInfo.getState();
      this.wifiState = this.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
      // The flow handle must be bound before showAds runs, because showAds calls onItemSelected(0)
      // on it when ads arrive.
      this.bindFlowHandle();
      // Notifies the listener inherited from BaseAdView, if one is set when the constructor runs.
      if(this.adListener != null) {
         this.adListener.onViewCreated();
      }

   }

   /**
    * Acts only when the ad has a non-empty file URL. The first call for a URL records it, starts a
    * download tagged EXIT, reports a CLICK and shows a short toast saying the download is in
    * progress. Later calls for the same URL launch the app by its package name if it is installed,
    * and do nothing otherwise.
    */
   final void handleAdClick(AdModel adModel) {
      String url = adModel.getFileUrl();
      if(!TextUtils.isEmpty(url)) {
         if(this.downloadingUrls.contains(url)) {
            Intent intent = this.context.getPackageManager().getLaunchIntentForPackage(adModel.getPkgName());
            if(intent != null) {
               // Android requires NEW_TASK when starting an activity from a context that may not
               // be an Activity.
               intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               this.context.startActivity(intent);
            }
         } else {
            this.downloadingUrls.add(url);
            AdDownloader.download(this.context, adModel, ComeFrom.EXIT);
            AdReporter.report(adModel, CountType.CLICK, AdType.TS, ComeFrom.EXIT);
            Toast.makeText(this.context, "正在下载中......", Toast.LENGTH_SHORT).show();
         }
      }

   }

   // lets helper classes of this package reach the private showAds
   static void deliverAds(GalleryLayout_exit layout, List ads, AdCallback adCallback) {
      layout.showAds(ads, adCallback);
   }

   /**
    * Does nothing if galleryFlow is null. The list is stored even when it is null or empty; in
    * that case only the dots are cleared and the adapter keeps its old ads.
    */
   private void showAds(List ads, AdCallback adCallback) {
      if(this.galleryFlow != null) {
         this.adList = ads;
         if(ads != null && !ads.isEmpty()) {
            AdModel firstAd = (AdModel)this.adList.get(0);
            // Only the first ad is tagged EXIT, cached (unless FOLLOW_PUSH is banned), reported as
            // a SHOW and recorded in shownImageUrls here.
            firstAd.setComefrom(ComeFrom.EXIT.toString());
            if(!Init.isBan(ComeFrom.FOLLOW_PUSH)) {
               AdCache.getInstance(this.context).add(firstAd);
            }

            AdReporter.report((AdModel)this.adList.get(0), CountType.SHOW, AdType.TS, ComeFrom.EXIT);
            this.shownImageUrls.add(((AdModel)this.adList.get(0)).getImgUrl());
         }
         // The adapter is created once and reused, so later batches only replace its ads through
         // setAds.
         if(this.adapter == null) {
            this.adapter = new GalleryAdapter(this.context);
            this.galleryFlow.setAdapter(this.adapter);
         }

         if(ads == null || ads.isEmpty()) {
            this.indicatorLayout.removeAllViews();
         } else {
            this.adapter.setAds(ads);
            if(this.galleryFlowHandle != null) {
               this.galleryFlowHandle.onItemSelected(0);
            }

            // Later steps take positions modulo this count, which repeats the ads across a very
            // large index range.
            int count = this.adapter.getAdCount();
            // start in the middle of the virtual range, aligned to the first ad
            int start = count > 0 ? Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % count : Integer.MAX_VALUE / 2;
            this.galleryFlow.setSelection(start);
            // Reads the position back from the flow rather than reusing start, then reduces it to
            // an ad index.
            int selected = this.galleryFlow.getSelectedItemPosition() % this.adapter.getAdCount();
            // Reuses the existing dots when their number matches the ad count and only swaps each
            // dot between the selected and unselected image. Otherwise it clears the row and
            // builds one dot per ad.
            if(this.indicatorLayout.getChildCount() == count) {
               for(int pos = 0; pos < count; ++pos) {
                  if(this.indicatorLayout.getChildAt(pos) != null) {
                     if(pos == selected) {
                        AppListLoader.setImage(this.context, (ImageView)this.indicatorLayout.getChildAt(pos), "iVBORw0KGgoAAAANSUhEUgAAAB4AAAAeCAYAAAA7MK6iAAAABHNCSVQICAgIfAhkiAAAAiVJREFUSInF19FLU2EYx/Hv8wzXhYLLpd0EiVAai1Bz3gs27wVP/gsVqf0lTWr5L+SE3buE3aemhCNFkF10k9uxCXbRZOfpwilHsTzJdvxdnvfl/TxwOC+/IwTI07W1tt/V+oQiz0xIAn1ArLFcBfbEWPWwT7dikeX1kZHjq86Ufy0OFjZinlebM+Ql0B1kSIOKYhnVaHpzbKj63/CTldVpE0sDd4OAl+SHmMx9HU9+DARPZbORb/HedwIvrgmei8HCI7f0eslx6n+Fp7LZyE68N2sw2QzUh+T63ZLjx9W/YTt+P91sFMBgcvtO7/yFYU7yeOXzcxEufR9NG8CY3hofXTyDBwsbsbp3vAP0tBIG9iPa1r85NlRVAM+rzYWAAvQ0LCSRLUY1/us7Ab/TJqTsue33VLqOUiGiAN3SdZRSEU2FiAIgwoQKNhw2DDKsBg/Dh3mgQOcNwJ169Z7WRIHDG3APFdi9AXhXQdbDd+2Lmnn5sFlB8moHHXnADdEt1932ZS06iZpg78NSBftQdBI1BVCNpoH9ENxywzppIJtjQ1UzZlqtisnMafM8u0C2xkcXETKtU8n4G+e5m2ugUpoVyDXfJDdQKc36n52Dlxyn3u+WHIOFZqEGCxcbZmOYy9Mo9PNcvxLti8ls4ELvz2BhI1a34zcYr4B4QNBFyESk7e21fmH8Of1pE9EUZkmEPuB2Y/knxh4iq2Ze3g468kUnUbvqzD+pishpbEDPaAAAAABJRU5ErkJggg==");
                     } else {
                        AppListLoader.setImage(this.context, (ImageView)this.indicatorLayout.getChildAt(pos), "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAABHNCSVQICAgIfAhkiAAAALNJREFUOI2lk1EKAVEYRs+MmrITmSkWZT3yQFmKwh4o4UnZgwfUdLwMjdsgd766L3/fOXW7/4Ugal8dqwf1Wp19NeuH/TqYqVO19HNKda52m+DlFzDMWs3qgtkf8DNTgETNgS3Q+Xi/5pTAIAVGETAVM0rUA9CLEAAcE/UGZD+rzbmnkeCb4NRCcE6BRQvBKlELYEPcMw6B6EWavVS2XeWaJO4zBaJcnahH9a5e1F01K8L+A0Vvhb0lYqIUAAAAAElFTkSuQmCC");
                     }
                  }
               }
            } else {
               this.indicatorLayout.removeAllViews();
               ImageView[] dots = new ImageView[count];

               for(int pos = 0; pos < count; ++pos) {
                  dots[pos] = new ImageView(this.context);
                  // The padding is in raw pixels (15 on left, top and bottom, none on the right),
                  // so dot spacing changes with screen density.
                  dots[pos].setPadding(15, 15, 0, 15);
                  if(pos == selected) {
                     AppListLoader.setImage(this.context, dots[pos], "iVBORw0KGgoAAAANSUhEUgAAAB4AAAAeCAYAAAA7MK6iAAAABHNCSVQICAgIfAhkiAAAAiVJREFUSInF19FLU2EYx/Hv8wzXhYLLpd0EiVAai1Bz3gs27wVP/gsVqf0lTWr5L+SE3buE3aemhCNFkF10k9uxCXbRZOfpwilHsTzJdvxdnvfl/TxwOC+/IwTI07W1tt/V+oQiz0xIAn1ArLFcBfbEWPWwT7dikeX1kZHjq86Ufy0OFjZinlebM+Ql0B1kSIOKYhnVaHpzbKj63/CTldVpE0sDd4OAl+SHmMx9HU9+DARPZbORb/HedwIvrgmei8HCI7f0eslx6n+Fp7LZyE68N2sw2QzUh+T63ZLjx9W/YTt+P91sFMBgcvtO7/yFYU7yeOXzcxEufR9NG8CY3hofXTyDBwsbsbp3vAP0tBIG9iPa1r85NlRVAM+rzYWAAvQ0LCSRLUY1/us7Ab/TJqTsue33VLqOUiGiAN3SdZRSEU2FiAIgwoQKNhw2DDKsBg/Dh3mgQOcNwJ169Z7WRIHDG3APFdi9AXhXQdbDd+2Lmnn5sFlB8moHHXnADdEt1932ZS06iZpg78NSBftQdBI1BVCNpoH9ENxywzppIJtjQ1UzZlqtisnMafM8u0C2xkcXETKtU8n4G+e5m2ugUpoVyDXfJDdQKc36n52Dlxyn3u+WHIOFZqEGCxcbZmOYy9Mo9PNcvxLti8ls4ELvz2BhI1a34zcYr4B4QNBFyESk7e21fmH8Of1pE9EUZkmEPuB2Y/knxh4iq2Ze3g468kUnUbvqzD+pishpbEDPaAAAAABJRU5ErkJggg==");
                  } else {
                     AppListLoader.setImage(this.context, dots[pos], "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAABHNCSVQICAgIfAhkiAAAALNJREFUOI2lk1EKAVEYRs+MmrITmSkWZT3yQFmKwh4o4UnZgwfUdLwMjdsgd766L3/fOXW7/4Ugal8dqwf1Wp19NeuH/TqYqVO19HNKda52m+DlFzDMWs3qgtkf8DNTgETNgS3Q+Xi/5pTAIAVGETAVM0rUA9CLEAAcE/UGZD+rzbmnkeCb4NRCcE6BRQvBKlELYEPcMw6B6EWavVS2XeWaJO4zBaJcnahH9a5e1F01K8L+A0Vvhb0lYqIUAAAAAElFTkSuQmCC");
                  }

                  this.indicatorLayout.addView(dots[pos]);
               }
            }

            // A new item click handler is set on each delivery so it carries the adCallback of
            // that call.
            this.galleryFlow.setOnItemClickListener(new ItemClickHandler(this, adCallback));
            // With a single ad, flinging is ignored and auto slide is stopped and disabled, so the
            // gallery stays still. With two or more, both are enabled and sliding starts.
            if(count > 1) {
               this.galleryFlow.setIsIgnoreFling(false);
               this.galleryFlow.setEnableAutoSlide(true);
               this.galleryFlow.startAutoSlide();
            } else {
               this.galleryFlow.stopAutoSlide();
               this.galleryFlow.setIsIgnoreFling(true);
               this.galleryFlow.setEnableAutoSlide(false);
            }
         }
      }

   }

   /**
    * Clears shownImageUrls first, even when no request is sent. The request is queued only when
    * the stored sdkStatus is 1 (a missing value also counts as 1) and INAPP is not banned. The
    * outcome goes to RequestSuccessHandler or RequestErrorHandler, both given this layout.
    */
   final void requestAds() {
      this.shownImageUrls.clear();
      SharedPreferences sp = this.context.getSharedPreferences("INITSP", Context.MODE_PRIVATE);
      if(sp.getInt("sdkStatus", 1) == 1 && !Init.isBan(ComeFrom.INAPP)) {
         // The URL is Init.getUrl() with AdReporter.adPath appended, and the parameters come from
         // AdReporter.buildParams for EXIT.
         com.sytero.volley.toolbox.s request = new com.sytero.volley.toolbox.s(1, Init.getUrl() + AdReporter.adPath, AdReporter.buildParams(ComeFrom.EXIT), new RequestSuccessHandler(this), new RequestErrorHandler(this));
         request.a(true);
         // AdReporter.adPath is also passed as an argument here, as well as being part of the URL.
         request.a((Object)AdReporter.adPath);
         RequestQueueHelper.addRequest(request);
      }

   }

   private void bindFlowHandle() {
      // Stored in a field as well as given to the flow, because showAds calls it directly.
      galleryFlowHandle = new FlowHandle(this);
      this.galleryFlow.setGalleryFlowHandle(galleryFlowHandle);
   }

   @Override
   public void reloadAds() {
      this.requestAds();
   }

   /**
    * All three buttons always get the image for imgType. amount 1 shows only the left button, 2
    * only the centre and 3 only the right. Any other value leaves the current visibilities
    * unchanged.
    */
   public void updateButtons(int amount, int imgType) {
      String image = ImageResources.getButtonImage(imgType);
      AppListLoader.setBackground(this.context, (View)this.leftButton, image);
      AppListLoader.setBackground(this.context, (View)this.centerButton, image);
      AppListLoader.setBackground(this.context, (View)this.rightButton, image);
      switch(amount) {
         case 1:
            this.leftButton.setVisibility(View.VISIBLE);
            this.centerButton.setVisibility(View.GONE);
            this.rightButton.setVisibility(View.GONE);
            break;
         case 2:
            this.leftButton.setVisibility(View.GONE);
            this.centerButton.setVisibility(View.VISIBLE);
            this.rightButton.setVisibility(View.GONE);
            break;
         case 3:
            this.leftButton.setVisibility(View.GONE);
            this.centerButton.setVisibility(View.GONE);
            this.rightButton.setVisibility(View.VISIBLE);
      }

   }

   @Override
   public void onAdClick(AdModel adModel, int position) {
      if(adModel != null) {
         Intent intent = this.context.getPackageManager().getLaunchIntentForPackage(adModel.getPkgName());
         if(intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
         } else {
            (new Thread(new DownloadTask(this, adModel))).start();
         }
      }

   }

   @Override
   public void show2() {
      // Makes the view visible; initView leaves it GONE until this is called.
      if(this != null) {
         this.setVisibility(View.VISIBLE);
      }

   }

   /**
    * Both wrappers tolerate a null galleryFlow; onClick uses stopAutoSlide when the close button
    * is pressed.
    */
   public void startAutoSlide() {
      if(this.galleryFlow != null) {
         this.galleryFlow.startAutoSlide();
      }

   }

   public void stopAutoSlide() {
      if(this.galleryFlow != null) {
         this.galleryFlow.stopAutoSlide();
      }

   }

   @Override
   public void onClick(View view) {
      // The ad index and both network states are worked out before the id is checked, so even a
      // close click reads adList and the adapter.
      int i = this.galleryFlow.getSelectedItemPosition() % this.adapter.getAdCount();
      AdModel adModel = (AdModel)this.adList.get(i);
      int id = view.getId();
      NetworkInfo mobileInfo = this.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
      this.mobileState = mobileInfo == null ? NetworkInfo.State.DISCONNECTED : mobileInfo.getState();
      this.wifiState = this.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
      // Closing hides the view and stops sliding, then posts HideTask on this view's handler after
      // 10 seconds (10000 ms).
      if(id == this.closeButton.getId()) {
         this.setVisibility(View.GONE);
         this.stopAutoSlide();
         this.handler.postDelayed(new HideTask(this), 10000L);
      } else if(this.mobileState == NetworkInfo.State.CONNECTED || this.mobileState == NetworkInfo.State.CONNECTING) {
         switch(this.clickMode) {
            case 0:
               if(id == this.rightButton.getId() || id == this.centerButton.getId() || id == this.leftButton.getId()) {
                  this.onAdClick(adModel, i);
               }
               break;
            // Mode 1 sends any view's click to onAdClick, including the backdrop with id 0.
            case 1:
               this.onAdClick(adModel, i);
         }
      } else if(this.wifiState == NetworkInfo.State.CONNECTED || this.wifiState == NetworkInfo.State.CONNECTING) {
         switch(this.clickMode) {
            case 0:
               if(id == this.rightButton.getId() || id == this.centerButton.getId() || id == this.leftButton.getId()) {
                  this.onAdClick(adModel, i);
               }
               break;
            case 1:
               this.onAdClick(adModel, i);
         }
      }

   }

}

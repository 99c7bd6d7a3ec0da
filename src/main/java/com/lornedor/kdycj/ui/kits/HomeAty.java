/*
 * Home menu: onCreate inflates the layout, wires each menu row to open another screen, pins a
 * banner ad to the bottom of mainLayout and starts loading one interstitial ad that the click
 * handlers share. Three rows (jiabijiezhaoLine, zwgLine, sosLine) check that interstitial first: a
 * ready ad is shown instead of navigating, otherwise a new load is requested and the target screen
 * opens. initViews runs before startChapin assigns interAd, which works only because the handlers
 * read the field on a later click, after onCreate has finished. onPause and onResume report the
 * screen's visibility to the Umeng analytics agent.
 */
package com.lornedor.kdycj.ui.kits;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.umeng.analytics.MobclickAgent;
import com.lornedor.kdycj.MainActivity;
import com.lornedor.kdycj.R;

import org.json.JSONObject;

public class HomeAty extends Activity {

    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Assigned in startChapin and read by the click handlers; null until onCreate reaches
     * startChapin.
     */
    private InterstitialAd interAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ui_home);

        // Must come after setContentView, since initViews looks up the menu rows in the inflated
        // layout.
        initViews();

        // create the banner ad (this is just
        // a regular android view) and add it to your original layout
        RelativeLayout your_original_layout = findViewById(R.id.mainLayout);

        AdSettings.setKey(new String[]{"baidu", "中国"});

        String adPlaceID = "YOUR_BANNER_AD_PLACE_ID";
        AdView adView = new AdView(this, adPlaceID);

        // 设置监听器
        adView.setListener(new AdViewListener() {
            @Override
            public void onAdSwitch() {
            }

            @Override
            public void onAdShow(JSONObject info) {
            }

            @Override
            public void onAdReady(AdView adView) {
            }

            @Override
            public void onAdFailed(String reason) {
            }

            @Override
            public void onAdClick(JSONObject info) {
            }

            @Override
            public void onAdClose(JSONObject info) {
            }
        });
        // Full width and content height, aligned to the parent's bottom edge, so the banner sits
        // along the bottom of mainLayout.
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        your_original_layout.addView(adView, rllp);

        startChapin();
    }

    /**
     * Builds the interstitial with a listener whose callbacks do nothing and starts its first
     * load, so no code reacts when the ad arrives or closes; readiness is only polled through
     * isAdReady in the row click handlers.
     */
    private void startChapin() {
        String adPlaceId = "YOUR_INTERSTITIAL_AD_PLACE_ID";
        interAd = new InterstitialAd(this, adPlaceId);

        // 设置监听器
        interAd.setListener(new InterstitialAdListener() {
            @Override
            public void onAdReady() {
            }

            @Override
            public void onAdFailed(String arg0) {
            }

            @Override
            public void onAdClick(InterstitialAd arg0) {
            }
            // 插屏广告展示时调用
            @Override
            public void onAdPresent() {
            }

            // 插屏广告被关闭时调用
            @Override
            public void onAdDismissed() {
            }
        });

        // 加载插屏广告数据
        interAd.loadAd();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume so the agent can time each visit to this
        // screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    private void initViews() {
        LinearLayout jiabijiezhaoLine = findViewById(R.id.jiabijiezhaoLine);
        jiabijiezhaoLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // When the ad is ready, this tap only shows it and CameraActivity is not opened;
                // the user has to tap again to reach it.
                if (interAd.isAdReady()) {
                    //显示插屏广告
                    interAd.showAd(HomeAty.this);
                } else {
                    // Requests the next interstitial before navigating, so a later tap on any
                    // gated row may find an ad ready.
                    interAd.loadAd();
                    Intent intent = new Intent(HomeAty.this, CameraActivity.class);
                    startActivity(intent);
                }
            }
        });

        LinearLayout zwgLine = findViewById(R.id.zwgLine);
        zwgLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (interAd.isAdReady()) {
                    //显示插屏广告
                    interAd.showAd(HomeAty.this);

                } else {
                    interAd.loadAd();
                    Intent intent = new Intent(HomeAty.this, ZwgAty.class);
                    startActivity(intent);
                }
            }
        });

        LinearLayout waterLine = findViewById(R.id.waterLine);
        waterLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Not gated by the interstitial: always opens WaterAty directly.
                Intent intent = new Intent(HomeAty.this, WaterAty.class);
                startActivity(intent);
            }
        });

        LinearLayout knowledgeLine = findViewById(R.id.knowledgeLine);
        knowledgeLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //app/src/main/assets/www/zhishi.html
                String url = "file:///android_asset/www/zhishi.html";
                Intent intent = new Intent(HomeAty.this, WebLoadAty.class);
                // WebLoadAty receives the page address under the "_weburl" extra; this one points
                // at a page bundled in the app's assets.
                intent.putExtra("_weburl", url);
                startActivity(intent);
            }
        });

        LinearLayout sosLine = findViewById(R.id.sosLine);
        sosLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //显示插屏广告
                if (interAd.isAdReady()) {
                    interAd.showAd(HomeAty.this);
                } else {
                    // Same gate as the other ad rows; only without a ready ad does the remote page
                    // open in WebLoadAty.
                    interAd.loadAd();
                    String url = "http://203.0.113.10:81/jrdb/yujing.html";
                    Intent intent = new Intent(HomeAty.this, WebLoadAty.class);
                    intent.putExtra("_weburl", url);
                    startActivity(intent);
                }
            }
        });

        LinearLayout convertLine = findViewById(R.id.convertLine);
        convertLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String url = "http://www.baidu.com/";
                // Opens the amount-to-text converter in DxxAty without any ad check.
                Intent intent = new Intent(HomeAty.this, DxxAty.class);
                intent.putExtra("_weburl", url);
                startActivity(intent);
            }
        });

        TextView helpBtn = findViewById(R.id.helpBtn);
        helpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Opens HelpAty with no ad check.
                Intent intent = new Intent(HomeAty.this, HelpAty.class);
                startActivity(intent);
            }
        });
    }
}

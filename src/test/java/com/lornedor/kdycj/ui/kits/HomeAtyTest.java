/*
 * Robolectric tests for HomeAty's entries and ads. One test checks the bottom banner, each entry's
 * target screen and web address, and the analytics session counted on pause. The other test checks
 * that a ready interstitial takes the first tap on each gated entry.
 */
package com.lornedor.kdycj.ui.kits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdView;
import com.baidu.mobads.InterstitialAd;
import com.lornedor.kdycj.R;
import com.umeng.analytics.MobclickAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeAtyTest {

    @After
    public void noFill() {
        // setFill is static, so it is reset after every test to keep a ready interstitial from
        // carrying into the next one.
        InterstitialAd.setFill(false);
    }

    /**
     * Clicks an entry and returns the intent it started, or null when the click started nothing.
     */
    private static Intent tap(HomeAty home, int entry) {
        home.findViewById(entry).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void eachEntryOpensItsScreen() {
        ActivityController<HomeAty> controller = Robolectric.buildActivity(HomeAty.class).setup();
        HomeAty home = controller.get();

        RelativeLayout mainLayout = home.findViewById(R.id.mainLayout);
        // Child index 1 of mainLayout must be the AdView, with a rule that pins it to the parent's
        // bottom.
        RelativeLayout.LayoutParams banner = (RelativeLayout.LayoutParams) mainLayout.getChildAt(1).getLayoutParams();
        assertEquals(AdView.class, mainLayout.getChildAt(1).getClass());
        assertEquals(RelativeLayout.TRUE, banner.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);

        assertEquals(CameraActivity.class.getName(), tap(home, R.id.jiabijiezhaoLine).getComponent().getClassName());
        assertEquals(ZwgAty.class.getName(), tap(home, R.id.zwgLine).getComponent().getClassName());
        assertEquals(WaterAty.class.getName(), tap(home, R.id.waterLine).getComponent().getClassName());
        assertEquals(DxxAty.class.getName(), tap(home, R.id.convertLine).getComponent().getClassName());
        assertEquals(HelpAty.class.getName(), tap(home, R.id.helpBtn).getComponent().getClassName());
        Intent knowledge = tap(home, R.id.knowledgeLine);
        assertEquals(WebLoadAty.class.getName(), knowledge.getComponent().getClassName());
        // Bundled and remote pages both open in WebLoadAty; only the _weburl extra differs.
        assertEquals("file:///android_asset/www/zhishi.html", knowledge.getStringExtra("_weburl"));
        Intent sos = tap(home, R.id.sosLine);
        assertEquals(WebLoadAty.class.getName(), sos.getComponent().getClassName());
        assertEquals("http://203.0.113.10:81/jrdb/yujing.html", sos.getStringExtra("_weburl"));

        // Pausing must record exactly one more analytics session under HomeAty's class name.
        int sessions = MobclickAgent.getSessionCount(HomeAty.class.getName());
        controller.pause();
        assertEquals(sessions + 1, MobclickAgent.getSessionCount(HomeAty.class.getName()));
    }

    @Test
    public void readyInterstitialIsShownInsteadOfTheGatedScreenOnce() {
        InterstitialAd.setFill(true);
        HomeAty home = Robolectric.buildActivity(HomeAty.class).setup().get();

        // The gated entries, paired by index with the screens they open.
        int[] gated = {R.id.jiabijiezhaoLine, R.id.zwgLine, R.id.sosLine};
        Class<?>[] screens = {CameraActivity.class, ZwgAty.class, WebLoadAty.class};
        for (int i = 0; i < gated.length; i++) {
            // With an ad ready, the first tap shows it and starts no activity.
            assertNull(tap(home, gated[i]));
            // the ad was used up: this tap opens the screen and loads the next ad
            assertEquals(screens[i].getName(), tap(home, gated[i]).getComponent().getClassName());
        }
    }
}

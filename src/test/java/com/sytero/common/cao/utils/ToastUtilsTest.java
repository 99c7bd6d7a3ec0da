package com.sytero.common.cao.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {

    @Test
    public void textIsShownAtTheBottomAndTakenAwayAfterItsTime() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowWindowManagerImpl windowManager =
                (ShadowWindowManagerImpl) shadowOf((WindowManager) app.getSystemService(Context.WINDOW_SERVICE));

        ToastUtils.makeText(app, "saved", 1500).show();
        assertEquals(1, windowManager.getViews().size());
        ViewGroup view = (ViewGroup) windowManager.getViews().get(0);
        assertEquals("saved", ((TextView) view.getChildAt(0)).getText().toString());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertEquals(1, windowManager.getViews().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(windowManager.getViews().isEmpty());
    }
}

package com.lornedor.kdycj.ui.kits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lornedor.kdycj.R;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LightScreensTest {

    private static int colorOf(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static void backCloses(Activity activity) {
        activity.findViewById(R.id.backBtn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void waterBacklightStepsThroughColoursUntilDestroyed() {
        ActivityController<WaterAty> controller = Robolectric.buildActivity(WaterAty.class).setup();
        View mainLine = controller.get().findViewById(R.id.mainLine);

        // red rises first, one step a tick, then green
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        int first = colorOf(mainLine);
        assertTrue(Color.red(first) > 128 && Color.green(first) == 128 && Color.blue(first) == 128);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        int later = colorOf(mainLine);
        assertTrue(Color.red(later) == 255 && Color.green(later) > 128 && Color.blue(later) == 128);

        backCloses(controller.get());
        controller.pause().stop().destroy();
        int stopped = colorOf(mainLine);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(stopped, colorOf(mainLine));
    }

    @Test
    public void uvLightAndHelpOpenAndClose() {
        ZwgAty zwg = Robolectric.setupActivity(ZwgAty.class);
        int purple = colorOf(zwg.findViewById(R.id.zwgLine1));
        assertTrue(Color.blue(purple) > Color.green(purple) && Color.red(purple) > Color.green(purple));
        backCloses(zwg);

        HelpAty help = Robolectric.setupActivity(HelpAty.class);
        ArrayList<View> found = new ArrayList<>();
        help.getWindow().getDecorView().findViewsWithText(found, help.getString(R.string.home_zhishi_tip), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        assertNotEquals(0, ((TextView) found.get(0)).getText().length());
        backCloses(help);
    }
}

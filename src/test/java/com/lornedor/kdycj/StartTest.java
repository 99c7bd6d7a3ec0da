/*
 * Robolectric check of the app's start. MainActivity must start HomeAty, and HomeAty built from
 * that same intent must set up without error.
 */
package com.lornedor.kdycj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lornedor.kdycj.ui.kits.HomeAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: the launcher opens HomeAty. README's start command runs this. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensHome() {
        Activity main = Robolectric.setupActivity(MainActivity.class);
        // Robolectric records started intents instead of launching them, so the next one is read
        // from the shadow.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeAty.class.getName(), next.getComponent().getClassName());

        HomeAty home = Robolectric.buildActivity(HomeAty.class, next).setup().get();
        TextView help = home.findViewById(R.id.helpBtn);
        // Only prints; the help text is not asserted, so the test fails only on a wrong target or
        // a crash during setup.
        System.out.println(home.getString(R.string.app_name) + ": HomeAty is up, " + help.getText());
    }
}

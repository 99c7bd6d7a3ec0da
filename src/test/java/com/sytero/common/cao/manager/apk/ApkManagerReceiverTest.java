package com.sytero.common.cao.manager.apk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sytero.common.cao.Await;
import com.sytero.common.cao.Init;
import com.sytero.common.cao.SControls;
import com.sytero.common.cao.api.AdModel;
import com.sytero.common.cao.api.AppInfos;
import com.sytero.common.cao.api.ComeFrom;
import com.sytero.common.cao.helper.AdModelHelperManager;
import com.sytero.common.cao.helper.AppInfosHelper;
import com.sytero.common.cao.uninstallApp.UninstallActivity;
import com.sytero.common.cao.uninstallApp.UninstallListView;

import adserver.AdServer;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ApkManagerReceiverTest {
    private static final String PKG = "com.example.promo";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private AdServer server;

    @Before
    public void recordADownloadedAd() throws Exception {
        server = new AdServer(folder.getRoot());
        Init.init(app, server.start());
        AdModel ad = new AdModel();
        ad.setToken("tok-promo");
        ad.setAdType("TS");
        ad.setPkgName(PKG);
        ad.setComefrom("INAPP");
        ad.setAdcodeid(7);
        ad.setAppName("Promo");
        ad.setIsInstall("1");
        new AdModelHelperManager(app).insert(ad);
    }

    @After
    public void stopServer() {
        server.stop();
        SControls.activity = null;
    }

    private void broadcast(String action, String pkg) throws Exception {
        deliver(new Intent(action, Uri.parse("package:" + pkg)));
    }

    /** As the system does: the receiver that the manifest registers for the event gets it. */
    private void deliver(Intent intent) throws Exception {
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, intent);
    }

    private String lastReport() {
        JSONObject event = server.getReports().get(server.getReports().size() - 1);
        return event.optString("token") + " " + event.optString("countType") + " " + event.optString("source");
    }

    private void installPackage(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = "/data/app/" + pkg + ".apk";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void installMarksTheAdReportsOpensTheAppAndInstallsTheNextDownload() throws Exception {
        installPackage(PKG, "Promo");
        ComponentName main = new ComponentName(PKG, PKG + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        SControls.activity = Robolectric.setupActivity(Activity.class);
        AppInfosHelper.getInstance(app).add(new AppInfos(7, "Promo", PKG, null, "/sdcard/promo.apk", 1));
        AppInfosHelper.getInstance(app).add(new AppInfos(8, "Next", "com.example.next", null, "/sdcard/next.apk", 1));
        long before = System.currentTimeMillis() / 1000;

        broadcast(Intent.ACTION_PACKAGE_ADDED, PKG);

        AdModel model = new AdModelHelperManager(app).getByPkgName(PKG);
        assertEquals("0", model.getIsInstall());
        assertTrue(Long.parseLong(model.getInstallTime()) >= before);
        // newest first: the install of the next download, after the installed app was opened
        assertEquals(Uri.parse("file:///sdcard/next.apk"), shadowOf(app).getNextStartedActivity().getData());
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
        Intent shortcut = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.android.launcher.action.UNINSTALL_SHORTCUT", shortcut.getAction());
        assertEquals("Promo", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Await.until(() -> !server.getReports().isEmpty());
        assertEquals("tok-promo INSTALL INAPP", lastReport());
    }

    @Test
    public void removalReportsAndOpensTheUninstallScreenOnlyWhenSet() throws Exception {
        broadcast(Intent.ACTION_PACKAGE_REMOVED, PKG);
        Await.until(() -> !server.getReports().isEmpty());
        assertEquals("tok-promo UNINSTALL INAPP", lastReport());
        assertNull(shadowOf(app).getNextStartedActivity());

        Init.setBan(ComeFrom.TRIGGER_REMIND, true);
        broadcast(Intent.ACTION_PACKAGE_REMOVED, PKG);
        assertEquals(UninstallActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // an update removes the old version first, and the app stays: no uninstall
        deliver(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + PKG)).putExtra(Intent.EXTRA_REPLACING, true));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void replaceShowsItsToast() throws Exception {
        broadcast(Intent.ACTION_PACKAGE_REPLACED, PKG);
        assertEquals("\u6709\u5e94\u7528\u88ab\u66ff\u6362", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uninstallScreenListsAppsKeepsBackAndClosesWhenThereAreNone() {
        ActivityController<UninstallActivity> none = Robolectric.buildActivity(UninstallActivity.class).setup();
        assertTrue(none.get().isFinishing());

        installPackage("com.example.other", "Other");
        UninstallActivity screen = Robolectric.buildActivity(UninstallActivity.class).setup().get();
        assertFalse(screen.isFinishing());
        ListView list = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(UninstallListView.class, list.getClass());
        assertEquals(1, list.getAdapter().getCount());
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        assertEquals("Other", ((TextView) row.getChildAt(1)).getText().toString());
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(screen.isFinishing());
    }
}

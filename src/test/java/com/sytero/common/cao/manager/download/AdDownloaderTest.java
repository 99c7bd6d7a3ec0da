package com.sytero.common.cao.manager.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.sytero.common.cao.Await;
import com.sytero.common.cao.Config;
import com.sytero.common.cao.Init;
import com.sytero.common.cao.api.AdModel;
import com.sytero.common.cao.api.AppInfos;
import com.sytero.common.cao.api.ComeFrom;
import com.sytero.common.cao.helper.AdModelHelperManager;
import com.sytero.common.cao.helper.AppInfosHelper;
import com.sytero.common.cao.helper.DownModelHelperManager;

import adserver.AdServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;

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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdDownloaderTest {
    private static final String PKG = "com.example.promo";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private AdServer server;
    private byte[] apk;
    private AdModel ad;

    @Before
    public void serveAPackage() throws Exception {
        // a package file that aapt made: the build's own resources
        apk = Files.readAllBytes(new File("target/resources.ap_").toPath());
        Files.write(new File(folder.getRoot(), "promo.apk").toPath(), apk);
        server = new AdServer(folder.getRoot());
        String url = server.start();
        Init.init(app, url);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        ad = new AdModel();
        ad.setToken("tok-promo");
        ad.setAdType("TS");
        ad.setPkgName(PKG);
        ad.setAppName("Promo");
        ad.setAdcodeid(7);
        ad.setFileUrl(url + "promo.apk");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private File download() throws Exception {
        AdDownloader.download(app, ad, ComeFrom.INAPP);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(ad.getPkgName(), ((AdModel) start.getSerializableExtra("downModel")).getPkgName());
        Robolectric.buildService(DownLoadService.class, start).create().startCommand(0, 1);

        Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), PKG + ".apk");
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(file), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        return file;
    }

    @Test
    public void fileArrivesWholeAndIsRecordedReportedAndInstalled() throws Exception {
        File file = download();
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));

        AdModel recorded = new AdModelHelperManager(app).getByPkgName(PKG);
        assertEquals("1", recorded.getIsInstall());
        assertEquals("tok-promo", recorded.getToken());
        assertEquals("INAPP", recorded.getComefrom());
        assertFalse(new DownModelHelperManager(app).hasDownModels());
        AppInfos waiting = AppInfosHelper.getInstance(app).next();
        assertEquals(file.getAbsolutePath(), waiting.getPath());
        assertEquals(app.getString(com.lornedor.kdycj.R.string.app_name), waiting.getAppName());

        Await.until(() -> server.getReports().size() == 1);
        JSONObject event = server.getReports().get(0);
        assertEquals("tok-promo DOWNLOAD TS INAPP", event.getString("token") + " " + event.getString("countType")
                + " " + event.getString("adType") + " " + event.getString("source"));
    }

    @Test
    public void onXiaomiTheLabelIsTheInstalledAppsOrItsPackageName() throws Exception {
        Config.manufacturer = "Xiaomi";
        try {
            download();
        } finally {
            Config.manufacturer = Build.MANUFACTURER;
        }
        AppInfos waiting = AppInfosHelper.getInstance(app).next();
        assertEquals(PKG, waiting.getAppName());
        assertNotNull(waiting.getIcon());
    }

    @Test
    public void recordedPartialDownloadResumesFromItsProgress() throws Exception {
        int block = apk.length / 3;
        int saved = block / 2;
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        try (FileOutputStream partial = new FileOutputStream(new File(dir, PKG + ".apk"))) {
            partial.write(apk, 0, saved);
        }
        DownModelHelperManager downModels = new DownModelHelperManager(app);
        downModels.insertModel(ad);
        downModels.updateDownProgress(PKG, saved, 1);

        File file = download();
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertTrue(server.getRanges().contains("bytes=" + saved + "-" + (block - 1)));
        assertFalse(server.getRanges().contains("bytes=0-" + (block - 1)));
    }

    @Test
    public void aPartThatFailedBeforeItsFirstBytesIsTheOnlyOneFetchedAgain() throws Exception {
        int block = apk.length / 3;
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        // parts 2 and 3 arrived, part 1 failed before it wrote anything
        try (RandomAccessFile partial = new RandomAccessFile(new File(dir, PKG + ".apk"), "rw")) {
            partial.seek(block);
            partial.write(apk, block, apk.length - block);
        }
        DownModelHelperManager downModels = new DownModelHelperManager(app);
        downModels.insertModel(ad);
        downModels.updateDownProgress(PKG, 2 * block, 2);
        downModels.updateDownProgress(PKG, apk.length, 3);
        downModels.updateThreadNumber(PKG, 1);

        File file = download();
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertTrue(server.getRanges().contains("bytes=0-" + (block - 1)));
        assertFalse(server.getRanges().contains("bytes=" + block + "-" + (2 * block - 1)));
    }

    @Test
    public void aSecondDownloadInTheSameServiceLeavesTheFirstItsOwnProgress() throws Exception {
        AdModel other = new AdModel();
        other.setToken("tok-other");
        other.setAdType("TS");
        other.setPkgName("com.example.other");
        other.setAppName("Other");
        other.setFileUrl(ad.getFileUrl());
        DownModelHelperManager downModels = new DownModelHelperManager(app);
        downModels.insertModel(other);
        downModels.updateDownProgress("com.example.other", apk.length / 6, 1);

        AdDownloader.download(app, ad, ComeFrom.INAPP);
        AdDownloader.download(app, other, ComeFrom.INAPP);
        ServiceController<DownLoadService> service = Robolectric.buildService(DownLoadService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);

        Await.until(() -> !downModels.hasDownModels());
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), PKG + ".apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }
}

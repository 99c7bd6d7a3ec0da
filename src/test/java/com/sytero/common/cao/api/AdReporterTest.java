package com.sytero.common.cao.api;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sytero.common.cao.Await;
import com.sytero.common.cao.Init;
import com.sytero.common.cao.helper.DBHelperManager;

import adserver.AdServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdReporterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    private static void report(String token, CountType countType, ComeFrom comeFrom) {
        AdModel ad = new AdModel();
        ad.setToken(token);
        AdReporter.report(ad, countType, AdType.TS, comeFrom);
    }

    private List<String> storedTokens() {
        List<String> tokens = new ArrayList<>();
        for (Object row : new DBHelperManager(app).queryAll()) {
            tokens.add(((AdCountModel) row).getToken());
        }
        return tokens;
    }

    @Test
    public void reportReachesTheServerAndIsCleared() throws Exception {
        AdServer server = new AdServer(folder.getRoot());
        Init.init(app, server.start());
        try {
            report("tok1", CountType.DOWNLOAD, ComeFrom.WINDOW);
            Await.until(() -> server.getReports().size() == 1);
            JSONObject event = server.getReports().get(0);
            assertEquals("tok1", event.getString("token"));
            assertEquals("DOWNLOAD", event.getString("countType"));
            assertEquals("TS", event.getString("adType"));
            assertEquals("WINDOW", event.getString("source"));
            Await.until(() -> storedTokens().isEmpty());
        } finally {
            server.stop();
        }
    }

    @Test
    public void eventsStayWhileTheServerIsDownAndAreStoredOncePerTokenAndSource() throws Exception {
        AdServer server = new AdServer(folder.getRoot());
        Init.init(app, server.start());
        server.stop();

        report("tok1", CountType.INSTALL, ComeFrom.INAPP);
        report("tok1", CountType.UNINSTALL, ComeFrom.INAPP);
        report("tok2", CountType.INSTALL, ComeFrom.INAPP);
        Await.until(() -> storedTokens().contains("tok2"));
        assertEquals(List.of("tok1", "tok2"), storedTokens());

        AdServer up = new AdServer(folder.getRoot());
        Init.init(app, up.start());
        try {
            report("tok3", CountType.INSTALL, ComeFrom.EXIT);
            Await.until(() -> up.getReports().size() == 3);
            List<String> sent = new ArrayList<>();
            for (JSONObject event : up.getReports()) {
                sent.add(event.getString("token") + " " + event.getString("countType") + " " + event.getString("source"));
            }
            assertEquals(List.of("tok1 INSTALL INAPP", "tok2 INSTALL INAPP", "tok3 INSTALL EXIT"), sent);
            Await.until(() -> storedTokens().isEmpty());
        } finally {
            up.stop();
        }
    }
}

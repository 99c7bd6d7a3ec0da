package com.lornedor.kdycj.ui.kits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.lornedor.kdycj.R;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebLoadAtyTest {

    private static WebLoadAty open(HomeAty home, int entry) {
        home.findViewById(entry).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(WebLoadAty.class, intent).setup().get();
    }

    @Test
    public void knowledgeAndSosPagesLoadFromHome() throws Exception {
        HomeAty home = Robolectric.setupActivity(HomeAty.class);

        WebLoadAty knowledge = open(home, R.id.knowledgeLine);
        WebView webView = knowledge.findViewById(R.id.webView1);
        assertEquals("file:///android_asset/www/zhishi.html", shadowOf(webView).getLastLoadedUrl());
        try (InputStream page = knowledge.getAssets().open("www/zhishi.html")) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("水印"));
        }
        knowledge.findViewById(R.id.backBtn).performClick();
        assertTrue(knowledge.isFinishing());

        WebLoadAty sos = open(home, R.id.sosLine);
        assertEquals("http://203.0.113.10:81/jrdb/yujing.html",
                shadowOf((WebView) sos.findViewById(R.id.webView1)).getLastLoadedUrl());
    }
}

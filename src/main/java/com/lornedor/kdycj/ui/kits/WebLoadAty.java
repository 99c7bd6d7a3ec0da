/*
 * Shows one web page in a WebView, using the address passed in the launching intent, with a back
 * button that finishes the screen.
 */
package com.lornedor.kdycj.ui.kits;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.lornedor.kdycj.R;

public class WebLoadAty extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ui_web);

        WebView webView = findViewById(R.id.webView1);
        // The page address comes from HomeAty under the "_weburl" extra.
        webView.loadUrl(getIntent().getStringExtra("_weburl"));

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }
}

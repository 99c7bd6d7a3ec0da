/*
 * Shows the ui_zwg layout full screen with only its back button wired; everything displayed comes
 * from the layout, not from code.
 */
package com.lornedor.kdycj.ui.kits;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lornedor.kdycj.R;

/**
 * 紫外光：整屏紫光(zwgLine1)
 */
public class ZwgAty extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ui_zwg);

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }
}

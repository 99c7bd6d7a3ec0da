/*
 * Static help screen built from the ui_help layout; its back button just finishes the activity,
 * returning to whichever screen started it.
 */
package com.lornedor.kdycj.ui.kits;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lornedor.kdycj.R;

public class HelpAty extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ui_help);

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }
}

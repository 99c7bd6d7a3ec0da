/*
 * Launcher entry that immediately starts HomeAty and finishes itself, so Back from the home screen
 * leaves the app instead of returning here.
 */
package com.lornedor.kdycj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lornedor.kdycj.ui.kits.HomeAty;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startActivity(new Intent(this, HomeAty.class));
        finish();
    }
}

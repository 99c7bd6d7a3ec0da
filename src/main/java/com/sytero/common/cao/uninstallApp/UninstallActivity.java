/*
 * Shows, as its whole content, a list view built from the app list that AppListLoader returns, or
 * closes itself at once when that list is null or empty. While it is open, back presses are
 * swallowed, and the running instance is published in a static field where other code can reach
 * it.
 */
package com.sytero.common.cao.uninstallApp;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.sytero.common.cao.utils.AppListLoader;

import java.util.List;

public class UninstallActivity extends Activity{

	/**
	 * Set to the newest instance in onCreate; nothing in this class clears it.
	 */
	public static Activity currentActivity ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		currentActivity  =  this ;
		List appList  =  AppListLoader. loadAppList(this) ;
		if  (appList  !=  null  &&  appList.size() > 0)  {
			RelativeLayout . LayoutParams layoutParams   =   new RelativeLayout . LayoutParams ( RelativeLayout.LayoutParams.WRAP_CONTENT  ,   RelativeLayout.LayoutParams.WRAP_CONTENT  ) ;
			UninstallListView uninstallListView  =  new UninstallListView(this , appList,   false ) ;
			uninstallListView.setLayoutParams(layoutParams) ;
			super.setContentView(uninstallListView) ;
		}
		else  {
            finish() ;
		}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back key-down is consumed here; every other key or action goes to the default
        // handling. Returning true keeps the default back handling from running, so back does not
        // close the screen.
        if  (keyCode  !=  KeyEvent .  KEYCODE_BACK  ||  event.getAction()  !=  KeyEvent .  ACTION_DOWN)  {
            return  super.onKeyDown(keyCode  ,  event) ;
		}

        return  true ;
	}
}

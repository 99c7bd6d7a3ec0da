/*
 * Reacts to install and uninstall broadcasts for packages that have an ad record.
 * handlePackageChange matches the broadcast's "package:" data string against the records from
 * AdModelHelperManager. On install it stores the install flag and time, reports the install,
 * starts the app and asks the launcher to drop a shortcut. On uninstall it reports and may show an
 * uninstall dialog. After any add or full removal, matched or not, AppLauncher.launch runs; a
 * replacement only shows a toast.
 */
package com.sytero.common.cao.manager.apk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.sytero.common.cao.Init;
import com.sytero.common.cao.SControls;
import com.sytero.common.cao.api.AdModel;
import com.sytero.common.cao.api.AdReporter;
import com.sytero.common.cao.api.AdType;
import com.sytero.common.cao.api.ComeFrom;
import com.sytero.common.cao.api.CountType;
import com.sytero.common.cao.helper.AdModelHelperManager;
import com.sytero.common.cao.helper.AppInfosHelper;
import com.sytero.common.cao.utils.AppLauncher;

import java.util.List;

public class ApkManagerReceiver extends BroadcastReceiver {
private int installEvent=0;
private int uninstallEvent=1;

@Override
public void onReceive(final Context context, Intent intent) {
	if(Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())){
		handlePackageChange(context,intent, installEvent);
	
	}else if(Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)){
		handlePackageChange(context,intent,uninstallEvent);
		
	}else if(Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())){
		Toast.makeText(context, "\u6709\u5e94\u7528\u88ab\u66ff\u6362",Toast.LENGTH_LONG).show();
	}
}
    /**
     * Does nothing unless SControls.activity is set. The shortcut is identified by its title
     * together with a MAIN/LAUNCHER intent aimed at that activity's class.
     */
    private void removeShortcut(Context context,String title){
    	if (SControls.activity != null) {
    	Intent removeShortcutIntent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
		// 快捷方式名称
		removeShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);     
		Log.e("ApkManagerReceiver", title);
		Intent myIntent = new Intent();
		myIntent.setClass(context, SControls.activity.getClass());
		myIntent.setAction("android.intent.action.MAIN");
		myIntent.addCategory("android.intent.category.LAUNCHER");
		removeShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
				myIntent);
		context.sendBroadcast(removeShortcutIntent);
    	}
	}
	public synchronized void handlePackageChange(final Context context, Intent intent, int event) {
		// The data string reads "package:" followed by the name, which is why the prefix is added
		// before comparing.
		String pkgName = intent.getDataString();
		AdModelHelperManager manager = new AdModelHelperManager(context);
		AdModel adModel = null;
		List<AdModel> adModels = manager.queryAll();
		if(adModels != null && adModels.size() > 0) {
			for(int i = 0; i < adModels.size(); i++) {
				AdModel candidate = adModels.get(i);
				// Stops at the first record whose trimmed package name matches. A record with a
				// null package name throws here.
				if(candidate != null && ("package:"+candidate.getPkgName().trim()).equals(pkgName)) {
					adModel = candidate;
					AppInfosHelper.getInstance(context).onPackageEvent(adModel.getAdcodeid());
					break;
				}
			}
		}
		if(adModel != null) {
				// Re-reads the record by package name, so the update below starts from the stored
				// fields.
				AdModel model = manager.getByPkgName(adModel.getPkgName());
				if(model != null) {
					// Records whose install flag is null are ignored for both events.
					if(model.getIsInstall() != null) {
						//已安装模型
						
						if(event == installEvent){
							//这里只进行了本次安装事件的安装时间纠正
							//安装时间统一为秒
							model.setIsInstall("0");
							// Stored in whole seconds; for example, 12345678 ms becomes "12345".
							model.setInstallTime(""+System.currentTimeMillis()/1000);
							manager.updateInstallInfo(model);
							Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(model.getPkgName());
							// The install is reported and the app started only when the package
							// has a launch intent. Shortcut removal and onPackageEvent run either
							// way.
							if (launchIntent != null) {
								launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								AdReporter.report(model, CountType.INSTALL, AdType.get(model.getAdType()),ComeFrom.get(model.getComefrom()));
								context.startActivity(launchIntent);
							}
							//安装完成移除快捷方式
							removeShortcut(context,model.getAppName());
							AppInfosHelper.getInstance(context).onPackageEvent(model.getAdcodeid());
						}else if(event == uninstallEvent){
							
							AdReporter.report(model, CountType.UNINSTALL, AdType.get(model.getAdType()),ComeFrom.get(model.getComefrom()));
							//卸载事件通知、卸载问卷
							if(context.getSharedPreferences("INITSP", Context.MODE_PRIVATE).getInt("sdkStatus", 1)==1){
                    	    if(Init.isBan(ComeFrom.TRIGGER_REMIND))
                            	SControls.createUninstallDialog(context);
							}
						}
					}
				}
			
		}
		// Runs for every add or full removal. The method is synchronized only on this receiver
		// instance.
		AppLauncher.launch(context);
	}
}

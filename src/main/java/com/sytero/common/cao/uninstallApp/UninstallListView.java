/*
 * ListView over a raw list of AppInfos, with its adapter built inline. Each row is a horizontal
 * LinearLayout holding a 96-pixel-square icon and the app label. When showSize is true, the label
 * is followed by the package size from Android's short file-size formatter.
 */
package com.sytero.common.cao.uninstallApp;

import android.content.Context;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sytero.common.cao.api.AppInfos;

import java.util.List;

/**
 * 应用列表，每行一个应用的图标和名称；showSize为true时名称后附安装包大小
 */
public class UninstallListView extends ListView {

	/**
	 * Every element of appList must be an AppInfos, since getView casts it. The adapter reads the
	 * list directly on each call rather than copying it.
	 */
	public UninstallListView(final Context context, final List appList, final boolean showSize) {
		super(context);
		setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return appList.size();
			}

			@Override
			public Object getItem(int position) {
				return appList.get(position);
			}

			@Override
			public long getItemId(int position) {
				// The position doubles as the id, so ids follow list order rather than the app.
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				AppInfos app = (AppInfos) appList.get(position);
				// convertView is not reused; each call builds a new row.
				LinearLayout row = new LinearLayout(context);
				row.setGravity(Gravity.CENTER_VERTICAL);
				ImageView icon = new ImageView(context);
				icon.setImageDrawable(app.getIcon());
				// 96 here and the 24 padding are raw pixels, not dp, so their on-screen size
				// changes with screen density.
				row.addView(icon, new LinearLayout.LayoutParams(96, 96));
				TextView name = new TextView(context);
				name.setText(showSize ? app.getAppName() + "  " + Formatter.formatShortFileSize(context, app.getFileSize()) : app.getAppName());
				name.setPadding(24, 0, 0, 0);
				row.addView(name);
				return row;
			}
		});
	}
}

/*
 * Builds a toast-like popup by hand. makeText wraps the text in a black LinearLayout and stores it
 * together with a duration. show then adds that view to the WindowManager as a toast-type window
 * near the bottom of the screen, and posts a ToastHider on a Handler to run after duration
 * milliseconds. makeText must run first, because show does nothing while the view is null.
 */
package com.sytero.common.cao.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ToastUtils {

	WindowManager windowManager;

	View view;
	private Context appContext;
	/**
	 * Milliseconds to wait before ToastHider runs; the value goes straight to postDelayed.
	 */
	private int duration;

	public ToastUtils( Context context)
	{
		super();
		// Keeps the application context, so the object does not hold on to an Activity that is
		// passed in.
		this.appContext = context.getApplicationContext();
		this.windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
	}


	/**
	 * 此处创建Toast
	 */
	@SuppressWarnings("ResourceType")
	public static ToastUtils makeText(Context context, CharSequence text, int duration)
	{

		ToastUtils toast = new ToastUtils(context);

		//加载自定义的view

		LinearLayout toastView = new LinearLayout(context);
		toastView.setId(10);
		toastView.setOrientation(LinearLayout.VERTICAL);
		toastView.setBackgroundColor(Color.BLACK);
		toastView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		TextView tv = new TextView(context);
		tv.setId(11);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(14.0f);


		tv.setShadowLayer(2.75f, 1f, 1f, Color.parseColor("#bb000000"));
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		//设置要显示的文字
		tv.setText(text);
		//把TextView加入到自定义的view里
		toastView.addView(tv);

		toast.view = toastView;

		toast.duration = duration;
		return toast;

	}

	public void show() {


		if (view != null) {
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.gravity =  Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			// Width and height are raw pixels, unlike the y offset, which is converted from dip,
			// so the window is 350 by 100 px whatever the text length.
			params.height = 100;
			params.width = 350;


			// Not focusable and not touchable, so input keeps going to whatever is underneath the
			// popup.
			params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
			params.format = PixelFormat.TRANSLUCENT;
			params.windowAnimations = android.R.style.Animation_Toast;
			params.y = dipToPx(this.appContext, 64.0f);
			params.type = WindowManager.LayoutParams.TYPE_TOAST;

			this.windowManager.addView(this.view, params);
			// new Handler() binds to the calling thread's Looper, so show must be called on a
			// thread that has one, such as the main thread.
			new Handler().postDelayed(new ToastHider(this), this.duration);
		}

	}

	public static int dipToPx(Context context, float dipValue) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3 dip at density 1.5 is 4.5,
		// plus 0.5 is 5.0, giving 5 instead of 4.
		return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}



}

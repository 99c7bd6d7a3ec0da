package com.sytero.common.cao.floatsssWindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytero.common.cao.api.AdModel;
import com.sytero.common.cao.api.AdReporter;
import com.sytero.common.cao.api.AdType;
import com.sytero.common.cao.api.AppInfos;
import com.sytero.common.cao.api.ComeFrom;
import com.sytero.common.cao.api.CountType;
import com.sytero.common.cao.manager.download.AdDownloader;
import com.sytero.common.cao.utils.AppLauncher;
import com.sytero.common.cao.utils.AppListLoader;
import com.sytero.common.cao.utils.DisplayUtils;
import com.sytero.common.cao.utils.ToastUtils;
import com.sytero.imageloader.ImageCacheProvider;
import com.sytero.imageloader.loader.ImageFetcher;
import com.sytero.imageloader.loader.ImageLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This is the expanded floating window. It shows a title bar with a close icon, a GO row with the
 * first ad's description, and a 4-column grid of ads followed by installed apps. The lists are
 * read from FloatWindowState when the window is constructed.
 */
public class WindowBigViews extends RelativeLayout implements View.OnClickListener{
	private ImageView closeButton;
	private TextView goButton;
	public static int layoutHeight;
	public static int layoutWidth;
	List adModels;
	List installedApps;
	private Set downloadingUrls = new HashSet();
	Context context;

	public WindowBigViews(Context context) {
		super(context);
		this.context = context;
		loadAdLists();
		buildLayout();
	}
	
	
	/**
	 * Builds the whole view tree. It must run after loadAdLists(), because the marquee text and
	 * the grid adapter read adModels and installedApps.
	 */
	private void buildLayout(){
		// 获取屏幕信息
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // px is the shorter screen side, so the panel fits in both orientations. For example,
        // 1080x1920 gives px = 1080, a panel of 864 wide by 756 high.
        int px = dm.widthPixels;
        if (dm.widthPixels > dm.heightPixels) {
        	px = dm.heightPixels;
        }

        //总的竖向布局
    	LinearLayout mainLayout = new LinearLayout(context);
    	LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(
	                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
    	mainLayout.setOrientation(LinearLayout.VERTICAL);

		// 定义背景条样式
        RelativeLayout blankLayout = new RelativeLayout(context);
        LayoutParams blankLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, DisplayUtils.dpToPx(context, 40));
        blankLayout.setBackgroundColor(Color.GREEN);
        blankLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        
		// 中间文本部分
		TextView hotTextView = new TextView(context);
		LayoutParams hotTextViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		hotTextView.setText("热门推荐");
		hotTextView.setTextColor(Color.WHITE);
		hotTextView.setTextSize(20);
		hotTextViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		hotTextView.setLayoutParams(hotTextViewParams);

		//关闭键部分 ICON
		closeButton = new ImageView(context);
		LayoutParams cButtonParams = new LayoutParams(DisplayUtils.dpToPx(context, 20), DisplayUtils.dpToPx(context, 20));
		AppListLoader.loadBase64Image(context, closeButton,
				"iVBORw0KGgoAAAANSUhEUgAAAC0AAAAtCAYAAAA6GuKaAAAABHNCSVQICAgIfAhkiAAAA19JREFUWIXlmc9r1FoUgL8ztk8pUppnu2jgJaMouLC6K4i79x91NeBeoav6H7kSwd1gBcEHj0mHuEhrZKj6tM0cF3MzLzOTZG4ymZbqB1lMknPvR+b+PBeuILJoAaq6BmwCDnATWAOuAavAGZAAX4FTIAaOReTrInXWklbVVeAvc63XKGIAHAFHInJWNbiStKquAHeB28BK1cpyOAf+Bf4RkXPbIGtpVd0GHgA3qrvN5T/gUEQ+2rw8V1pVW8AO4C0oZkOPkfyw7KVSadN2d4E/GxSbxyfgTVlbL5RW1T+Ax9TraIsyAF6LyI+8h628m6ZJ7HI5wph6d1X1Wt7DXGlGHc5ZmpIdjvGYYUbajBL+so0s8YzPBBPSZhzeKSsliiK/2+2+iON4pjBb4jje7na7L6Iosvk4O8ZrzPSXvgtcL4qOosjv9/vPkiS50+v1ntcRj+N4u9frPU+S5E6/339mIX7deM1Km+GtXRYdhuGeqq4DDIfDW1XFU+HhcHjL1LkehuGeRWjb+E1KM1pHrM6+/z+e5+23Wq2T9HcV8WlhgFardeJ53r6FdLrWyZUuxXGcj77vP60qXiTs+/5Tx3Gspu4ZabO8tBqTq4o3JAywbjzHX3qzQrC1eIPCKZtgpnFVfUSNBVGZFEDDwgCBiHRT6SfUXBTliYvIZ1PuRoPCAJ9E5FXaPNbqlpLXVFR1YwnCY89UeqFdSCqefuEsIvK5IWEwno1IXyAT0tb7szzSdp1tEimqulF3ys/hHBqQLuqI2aZSZ8ovYEK6Vh6iaMhrt9uddrvdqTvll/AtK33alHDa6epO+XM4zUrP9PpFhNN7SxCPs9LHTQsvSfx4LC0iXxjtgBsVblh8YDwnlqZH86KCIOjUXUsUiQdB0LGUHvtNS5cmA13XPRCRQVXhInERGbiue2ARepaVnkjWqOp94F5ZdBRFfhiGe57n7dedmuM43g6CoOO67sHW1lbPIuSDiLwvkl4B/qZkc3sJfAdeZtNkE7txk259e9FWcziczuvNJGtMutXmL7sIAhEJp28WpcXeYQbySyQGDvMe5EqLSAK8wWLsXhIDRuneJO/hr5WfTjFp34dY5EUaYPGTgCxX6swly5U73cpypc4R8yg4sV0x17m5sie2J+lq7bfiJ7gjX5PXxjQdAAAAAElFTkSuQmCC");
		cButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		cButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeButton.setLayoutParams(cButtonParams);
		closeButton.setOnClickListener(this);
		// The ids 9, 10 and 11 must stay distinct. onClick tells the buttons apart by id, and the
		// RIGHT_OF and LEFT_OF rules below refer to hotView and goButton by id.
		closeButton.setId(9);
		
		//背景条中的组件加入背景条
		blankLayout.addView(hotTextView);
		blankLayout.addView(closeButton);
		blankLayout.setLayoutParams(blankLayoutParams);
		
		//第二排背景布局
		RelativeLayout twoLayout = new RelativeLayout(context);
		LayoutParams twoLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, DisplayUtils.dpToPx(context, 40));
		
		TextView hotView = new TextView(context);
		LayoutParams hotViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		hotView.setText("热");
		hotView.setBackgroundColor(Color.RED);
		hotView.setTextColor(Color.WHITE);
		hotView.setTextSize(15);
		hotViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		hotViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		hotViewParams.leftMargin = DisplayUtils.dpToPx(context, 10);
		hotView.setLayoutParams(hotViewParams);
	    hotView.setId(10);
		
		goButton = new TextView(context);
		LayoutParams goButtonParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		goButton.setText("GO");
		goButton.setBackgroundColor(Color.GREEN);
		goButton.setTextColor(Color.WHITE);
		goButton.setTextSize(18);
		goButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		goButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		goButtonParams.rightMargin = DisplayUtils.dpToPx(context, 10);
		goButton.setLayoutParams(goButtonParams);
	    goButton.setId(11);
	    goButton.setOnClickListener(this);
		
	    TextView textView = new TextView(context);
		LayoutParams textViewParams = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		textView.setText("\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d");
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(20);
		// The text sits between the "热" label on the left and the GO button on the right, with 5dp
		// margins on each side.
		textViewParams.addRule(RelativeLayout.RIGHT_OF,hotView.getId());
		textViewParams.addRule(RelativeLayout.LEFT_OF, goButton.getId());
		textViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		textViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textViewParams.rightMargin = DisplayUtils.dpToPx(context, 5);
        textViewParams.leftMargin = DisplayUtils.dpToPx(context, 5);
        // A marquee only scrolls on a single-line view that has focus or selection, so these three
        // settings go together.
        textView.setSingleLine();    
        textView.setFocusableInTouchMode(true);  
        textView.setFocusable(true);
        textView.setEllipsize(TextUtils.TruncateAt.valueOf("MARQUEE"));
		textView.setLayoutParams(textViewParams);
		// The placeholder text set above is always replaced here: by the first ad's description
		// when it is non-empty, otherwise by an empty string.
		if (adModels != null && adModels.size() > 0) {
			if (!TextUtils.isEmpty(((AdModel)adModels.get(0)).getDesc())){
				textView.setText(((AdModel)adModels.get(0)).getDesc());
			}else {
				textView.setText("");
			}
		}else {
			textView.setText("");
		}
		
		twoLayout.addView(hotView);
		twoLayout.addView(goButton);
		twoLayout.addView(textView);
		twoLayout.setBackgroundColor(Color.WHITE);
		twoLayout.setLayoutParams(twoLayoutParams);
		
		// gridview的配置
		GridView appGridView = new GridView(context);
		RelativeLayout.LayoutParams grideViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		appGridView.setNumColumns(4);
		appGridView.setHorizontalSpacing(1);
		appGridView.setVerticalSpacing(1);
		appGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		appGridView.setBackgroundColor(Color.WHITE);
		grideViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		grideViewParams.rightMargin = DisplayUtils.dpToPx(context, 10);
		grideViewParams.leftMargin = DisplayUtils.dpToPx(context, 10);
		appGridView.setLayoutParams(grideViewParams);
   	
    	mainLayout.addView(blankLayout);
    	mainLayout.addView(twoLayout);
    	mainLayout.addView(appGridView);
    	mainLayout.setLayoutParams(mainParams);
    	
        // 浮窗的主体 layout
        RelativeLayout floatLayout = new RelativeLayout(context);
        // The panel is 0.8 x px wide and 0.7 x px high, cast down to whole pixels.
        RelativeLayout.LayoutParams floatLayoutParams = new RelativeLayout.LayoutParams((int)(px * 0.8),
                (int)(px * 0.7));
        int w = (int) DisplayUtils.getScreenWidth(context);
        // The panel is right-aligned only when the stored x equals the screen width exactly. Any
        // other x aligns it left and centres it vertically. With no stored position it is centred
        // on both axes.
        if (FloatWindowState.position  != null) {
        	if (FloatWindowState.position.x == w) {
        		floatLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}else {
				floatLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			}
        	floatLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		}else {
			 floatLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		}
       
        // The 10dp side margins apply on top of whichever edge or centre rule was chosen above.
        floatLayoutParams.leftMargin = DisplayUtils.dpToPx(context, 10);
        floatLayoutParams.rightMargin = DisplayUtils.dpToPx(context, 10);

        floatLayout.addView(mainLayout);
        floatLayout.setLayoutParams(floatLayoutParams);

        // 设置主体的大小
        addView(floatLayout);
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        rootParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(rootParams);
        
        // These read back the FILL_PARENT params set just above, so both fields hold the
        // FILL_PARENT constant rather than a measured pixel size.
        layoutHeight = getLayoutParams().height;
        layoutWidth = getLayoutParams().width;
        
        appGridView.setAdapter(new AdGridAdapter(context));
        appGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// Grid positions below adModels.size() are ads and the rest are installed apps.
				// This split must match getCount() and getView().
				if (position < adModels.size()) {
					AdModel model = (AdModel)adModels.get(position);
					downloadAd(model);
				}else {
					// Installed apps are indexed after the ads. For example, with 3 ads, position
					// 5 maps to installedApps index 2.
					AppInfos app = (AppInfos)installedApps.get(position - adModels.size());
					AppLauncher.launchApp(context, app);
				}
			}
		});
        
	}
	
	/**
	 * A URL already in downloadingUrls is skipped. Otherwise the URL is recorded, the download
	 * starts, a toast is shown, a CLICK is reported with ComeFrom.WINDOW, and the shared state is
	 * refreshed.
	 */
	final void downloadAd(AdModel ad) {
		String downloadUrl = ad.getFileUrl();
		if (downloadingUrls.contains(downloadUrl)) {
			return;
		}
		downloadingUrls.add(downloadUrl);
		AdDownloader.download(context, ad, ComeFrom.WINDOW);
		ToastUtils.makeText(context, "正在下载中......", 1500).show();
		AdReporter.report(ad, CountType.CLICK, AdType.TS, ComeFrom.WINDOW);
		refresh();
	}
	
	private void loadAdLists(){
		installedApps = FloatWindowState.installedApps;
		adModels = FloatWindowState.adModels;
	}
	
	/**
	 * Empties downloadingUrls, then reloads the ad and app lists held by FloatWindowState.
	 */
	final void refresh() {
		if (downloadingUrls != null) {
			downloadingUrls.clear();
		}
		FloatWindowState.reloadAds(context);
		FloatWindowState.reloadApps(context);
	}
	
	
	public class AdGridAdapter extends BaseAdapter{
		private Context context;
		public AdGridAdapter(Context context){
			this.context = context;
		}

		@Override
		public int getCount() {
			// When installedApps is null, only ads are counted. The item click listener and
			// getView() rely on this same ads-then-apps ordering.
			return installedApps == null ? adModels.size() : (adModels.size() + installedApps.size());
		}

		@Override
		public Object getItem(int position) {
			// This returns null. Callers take items straight from adModels and installedApps by
			// position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageLoader imageLoader = new ImageFetcher(WindowBigViews.this.context);
			imageLoader.setCache(ImageCacheProvider.getCache(WindowBigViews.this.context));
			AbsListView.LayoutParams itemParams;
			AbsListView.LayoutParams itemImageParams;
			AbsListView.LayoutParams itemTextParams;
			LinearLayout itemLayout = new LinearLayout(WindowBigViews.this.context);
			itemParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
			// Each cell shows a 50dp icon above a single-line name 50dp wide.
			itemLayout.setOrientation(LinearLayout.VERTICAL);
			//加载ad图标
			ImageView itemImage = new ImageView(WindowBigViews.this.context);
			itemImageParams = new AbsListView.LayoutParams(DisplayUtils.dpToPx(WindowBigViews.this.context, 50), DisplayUtils.dpToPx(WindowBigViews.this.context, 50));
			itemImage.setScaleType(ImageView.ScaleType.FIT_XY);
			itemImage.setLayoutParams(itemImageParams);
		    //加载ad名字
			TextView itemText = new TextView(WindowBigViews.this.context);
			itemTextParams = new AbsListView.LayoutParams(DisplayUtils.dpToPx(WindowBigViews.this.context, 50), AbsListView.LayoutParams.WRAP_CONTENT);
			itemText.setSingleLine(true);
			itemText.setLayoutParams(itemTextParams);
			
			itemLayout.addView(itemImage);
			itemLayout.addView(itemText);
			itemLayout.setLayoutParams(itemParams);
			// Ad cells load their logo through the image loader, with the embedded image as the
			// default.
			if (position < adModels.size()){
				AdModel appInfo = (AdModel)adModels.get(position);
				imageLoader.display(appInfo.getLogo(), itemImage,
						"iVBORw0KGgoAAAANSUhEUgAAAIAAAACACAIAAABMXPacAAAAA3NCSVQICAjb4U/gAAAJ+UlEQVR4nO1d25ajKhAVUfESY9L5/z+aT5nEGGNUBDkPnM7KmgmoCGJ63A95aG25bC5VRVEFfv365WywB9d2Bf51bARYxkaAZWwEWMZGgGVsBFjGRoBlbARYxkaAZWwEWMZGgGVsBFjGRoBlbARYxkaAZXi2KzAKvu97ngchhBB63v91hhACABzHYYxRSvkfCSGUUkopIaTrOms1Ho2VEgAACL7x7HHJy893/niZEIK/wRgzVd0ZWBcBAIAwDMMwDIJAywc9z/M8L45jx3Ewxk3TNE2zKibWQkAQBFEUIYT4qmKoiCAI0jTFGD8eD4yxoYImwT4BYRgmSTK4zugCAAAhhBAihFRV1TTNMuWKYJOAKIqSJIEQWind87wsy3a7XVVVdV1bqYNji4AgCPb7va2ufwWEcL/fJ0lyu92sLEpLE+C6bpqmYRguXK4cEMLj8dg0TVmWfd8vWfSiBCCEsixT2GYZY13XUUr5LxdjXsV83/cdxwEAQAh93+e/UwsKwxAhVBRF27ZTa6iM5QhI05SLgyPBOx1j3LYtIUT+8isZzwXd8zyEUBAE48kAABwOh8fjUZbl+KrOwRIEQAizLOODdAx0CeyEEC7qTFUv4jj2fb8oiqeCbQ7GCfB9/3A4uO4oo1Nd11VVaW82Y6yu67quIYRJkkRRNPgvvu9/fX1dr1fT9gyzBARBcDgcBqc/76CqqkxvgJTS2+12v985DfKKua57PB6v16tR6cigNTQMw+PxONj7GOPz+byk+NH3fVmW5/N5sGcBAMfj0ajMZmoGhGGYZZn8HUppWZZLihx/lJ7nOUIoTVO5RsIbYkhnNkJAEASDvd+2bVEU1u1ibdtijLMsQwhJXsuyrO97E2uR/iWI77ryd8qyvF6v1nufgzF2vV4H5c7D4TBekBsPzQRwlVKy7jPGLpfL4/HQW+58PB6Py+UiGRN8P9BuPtFMgFzR7fv+crms9qCq67rL5SKRBQAAg0vrVOgkIE1TySSllF4ul0Gd1i4IIZfLRaKI+L6fpqnGErURgBCSWBr42F9AsZwPPlAk8yCOY/mOPQl6CHBdVzI3GWN5ni9sZZyDvu/zPJfsB1mWjdTtB6HnK7vdTrL053m+8pXnbxBC8jwXPQUA7HY7LQVpIIAf54qelmW52l1Xjq7rJLJpFEVaPAc0ECDZlNq2XaHEOR6Px0OiqGvZjecSEEWR6Dy97/uiKGZ+3zqKohDtXp7njTGsyjGXgCRJRI9ut9tKdN05YIzdbjfRU0nzR2IWAWEYijRDfpI15+PrAbcXvX0EIZxpK51FgEgSkI+aT4RkNs+cBOoEIIREw7+u64/QucaDUiryHeInz8pfVidAsv9UVaX82dVC0qg5W7EiAa7rimiv6/qDlN7x6PteNAkQQsqKseK/SXYec8M/iqLT6fT19aXLd3oqJE1T3oo1E4AxNrT6Z1m23+89z+MHPlY4oJSKxKFFCQAAiMzOhg5OEUKvLTRhlx8JUQMVHPE4VAgQjT7GmCEC/u5u13XnK0EKkLiLqU1KnQR0XWdC9RXd2phvBlAAd5h8+8g+AYZUX9FIhxBqPBgZD1EzFyLg9UbcHzBBAN91RU9FqjhCyNyVG1EzPc9T2AYm11LUsNe7ohohX+j5HbzX055XZ8imaUyYY7l//Nu+9n1/qu/Q5BkgIsDEqYtE3XviD6P8fr9/ds0Y7zw1iBqrMO0mEyCy/5ggII7jwUkdBMFTC/37xhm/c6G9YqLGKngNaZsBJtafkXIO3wlEgqmuw9tXiBq7BAEio4d2AqIoGmlg4TqayDFgprXyLUSNVbAIaSNAuwFu/H0m3u8SY4D2SSBqrE0C9KpgXLwZ//7r3vv2a3rVZpsEiKCXgKkOB4O7xaT7gYPQ2FgVRezt3zUuQa7rancE12s7EhGgoIitMWDTGOlTAVaMd4OYTICIfF2+ko7u5eIJAIAuDkTjQ2Fp0tZrusZskiTmItYkSaJloGis4eTaiNZ6XXUyeiVRl1OtRllcGwFaRtaYAGUzEYbh/KqukQAtl6cW2Ce1TAJRY5cgQOTpP58A13WXOWqfPwlEjVWwx0yuh6iM+ZK7CavZW8yfBKLGLkGAaAbMJ2DJKE4Sr/oxEP2vwkUgbQTwYElTv/aEUenzLZSvV0AIRSuYwqHI5FHAGCOEvB0CCCHl+zBVVX2KR6nIuE0IWUgREx17WvFRWB6iZqpFktBJgLJ32AdB4hVonwAeGUzhgx+EMAxFg2w5AiTeYf8CAW//ruwVqKiPiHxAgyBYQzhWQ4AQilRFZadYzQQ4azW7a4GkaUsT0Pe9yENvvDfDZ8F1XdH607at8oGgek9JAl7/yEkgURXnxP5WJ6BtW5Hp4+dNAtd1Ref+lNI5Xsmzuul+v7/9OwBAb1Qj60jTVDT8RZ0wErMIaJpGNAk0piGxjiAIRKs/pXTmpaC5C4XEgCN3lvoUAAD2+73o6Xz71VwC6rqWHNHYukqnEVmWiTQbQsj81BsatkpJVCN5ILn1Qx4eTkuIew0EYIwlA0EeSnHNkAdIrOtaSyBdPcLi/X6XWEKOx+NiSZJ0wfO84/EoesoYmyn8PKGHAHlwLB5z9oM0Ax64XiJBSMJoTS5Ly1ecofBwrut+fX19BAeDVZUHkptcnK4POUMBEiGEp9Np5WuR53mn00li0JWHUlSA5iEpj0jPB9dq92SetkQy9hlj2u+9aiaAZ0UYjEG+Qtk0juPBuO95nmu/Cqd/Ue667nq9Sl7glqIxuWWWAU9dJbH2cBhK6GNkV8QYD05VhNDpdLLuSDGyGkVRGErlY2pL5CYquSkCQng4HNq2Lcty+SB/EMI0TceMgKIozCVdNSiTNE3T9/3gUsOT3S2TxoqD3xcbTGPlfGc3MZrGyqxQiDHO83wwmRUAII7jKIqapjGRyO0JnshN4lryCr7rfnYiN8dxuq47n8+Hw2FMavgoiqIo0p57XCFTOiHker3+hFSGjuNQSs/n8/hknq+5x7uuG5PM8y14kALf94MgmCRx/bRknhxlWfKMXeMTm/Lc47vdbpl0ts63qvUz09k6jtO27e/fv3e73dRwbwAAvnoYjRNX1/X9fv/JCZ0dx+n7/na71XXNg4AuXLoIhJDb7WYl04edLuA7cxRFf4dYWhiU0qqq5p8sKsPmGOQ5fsMwTJJk+dnAcz2b07BGwv4iwCXOIAjiOJ4qriiAMYYxfjweRtWr8bBPAAfGGGOsILBPKkKveqEFayGA45l7nIs9HHNWJ0II/saq+v2JdRHwBGOsbVsuj/NQsZ7nQQj5L3/nlZinpkYpJYTwX7VbcwtjpQS8gmthH5oNbhAfcEr+s7ERYBkbAZaxEWAZGwGWsRFgGRsBlrERYBkbAZaxEWAZGwGWsRFgGRsBlrERYBkbAZbxHxII7RNTffwLAAAAAElFTkSuQmCC");
				itemText.setText(appInfo.getAppName());
			}else {
				// App cells subtract the ad count to index installedApps. When an app has no icon
				// drawable, the embedded image is loaded instead.
				AppInfos appInfo = (AppInfos)installedApps.get(position - adModels.size());
				Drawable dicon = appInfo.getIcon();
				if (dicon != null) {
					itemImage.setImageDrawable(dicon);
				}else {
					AppListLoader.loadBase64Image(context, 
							itemImage, "iVBORw0KGgoAAAANSUhEUgAAAIAAAACACAIAAABMXPacAAAAA3NCSVQICAjb4U/gAAAJ+UlEQVR4nO1d25ajKhAVUfESY9L5/z+aT5nEGGNUBDkPnM7KmgmoCGJ63A95aG25bC5VRVEFfv365WywB9d2Bf51bARYxkaAZWwEWMZGgGVsBFjGRoBlbARYxkaAZWwEWMZGgGVsBFjGRoBlbARYxkaAZXi2KzAKvu97ngchhBB63v91hhACABzHYYxRSvkfCSGUUkopIaTrOms1Ho2VEgAACL7x7HHJy893/niZEIK/wRgzVd0ZWBcBAIAwDMMwDIJAywc9z/M8L45jx3Ewxk3TNE2zKibWQkAQBFEUIYT4qmKoiCAI0jTFGD8eD4yxoYImwT4BYRgmSTK4zugCAAAhhBAihFRV1TTNMuWKYJOAKIqSJIEQWind87wsy3a7XVVVdV1bqYNji4AgCPb7va2ufwWEcL/fJ0lyu92sLEpLE+C6bpqmYRguXK4cEMLj8dg0TVmWfd8vWfSiBCCEsixT2GYZY13XUUr5LxdjXsV83/cdxwEAQAh93+e/UwsKwxAhVBRF27ZTa6iM5QhI05SLgyPBOx1j3LYtIUT+8isZzwXd8zyEUBAE48kAABwOh8fjUZbl+KrOwRIEQAizLOODdAx0CeyEEC7qTFUv4jj2fb8oiqeCbQ7GCfB9/3A4uO4oo1Nd11VVaW82Y6yu67quIYRJkkRRNPgvvu9/fX1dr1fT9gyzBARBcDgcBqc/76CqqkxvgJTS2+12v985DfKKua57PB6v16tR6cigNTQMw+PxONj7GOPz+byk+NH3fVmW5/N5sGcBAMfj0ajMZmoGhGGYZZn8HUppWZZLihx/lJ7nOUIoTVO5RsIbYkhnNkJAEASDvd+2bVEU1u1ibdtijLMsQwhJXsuyrO97E2uR/iWI77ryd8qyvF6v1nufgzF2vV4H5c7D4TBekBsPzQRwlVKy7jPGLpfL4/HQW+58PB6Py+UiGRN8P9BuPtFMgFzR7fv+crms9qCq67rL5SKRBQAAg0vrVOgkIE1TySSllF4ul0Gd1i4IIZfLRaKI+L6fpqnGErURgBCSWBr42F9AsZwPPlAk8yCOY/mOPQl6CHBdVzI3GWN5ni9sZZyDvu/zPJfsB1mWjdTtB6HnK7vdTrL053m+8pXnbxBC8jwXPQUA7HY7LQVpIIAf54qelmW52l1Xjq7rJLJpFEVaPAc0ECDZlNq2XaHEOR6Px0OiqGvZjecSEEWR6Dy97/uiKGZ+3zqKohDtXp7njTGsyjGXgCRJRI9ut9tKdN05YIzdbjfRU0nzR2IWAWEYijRDfpI15+PrAbcXvX0EIZxpK51FgEgSkI+aT4RkNs+cBOoEIIREw7+u64/QucaDUiryHeInz8pfVidAsv9UVaX82dVC0qg5W7EiAa7rimiv6/qDlN7x6PteNAkQQsqKseK/SXYec8M/iqLT6fT19aXLd3oqJE1T3oo1E4AxNrT6Z1m23+89z+MHPlY4oJSKxKFFCQAAiMzOhg5OEUKvLTRhlx8JUQMVHPE4VAgQjT7GmCEC/u5u13XnK0EKkLiLqU1KnQR0XWdC9RXd2phvBlAAd5h8+8g+AYZUX9FIhxBqPBgZD1EzFyLg9UbcHzBBAN91RU9FqjhCyNyVG1EzPc9T2AYm11LUsNe7ohohX+j5HbzX055XZ8imaUyYY7l//Nu+9n1/qu/Q5BkgIsDEqYtE3XviD6P8fr9/ds0Y7zw1iBqrMO0mEyCy/5ggII7jwUkdBMFTC/37xhm/c6G9YqLGKngNaZsBJtafkXIO3wlEgqmuw9tXiBq7BAEio4d2AqIoGmlg4TqayDFgprXyLUSNVbAIaSNAuwFu/H0m3u8SY4D2SSBqrE0C9KpgXLwZ//7r3vv2a3rVZpsEiKCXgKkOB4O7xaT7gYPQ2FgVRezt3zUuQa7rancE12s7EhGgoIitMWDTGOlTAVaMd4OYTICIfF2+ko7u5eIJAIAuDkTjQ2Fp0tZrusZskiTmItYkSaJloGis4eTaiNZ6XXUyeiVRl1OtRllcGwFaRtaYAGUzEYbh/KqukQAtl6cW2Ce1TAJRY5cgQOTpP58A13WXOWqfPwlEjVWwx0yuh6iM+ZK7CavZW8yfBKLGLkGAaAbMJ2DJKE4Sr/oxEP2vwkUgbQTwYElTv/aEUenzLZSvV0AIRSuYwqHI5FHAGCOEvB0CCCHl+zBVVX2KR6nIuE0IWUgREx17WvFRWB6iZqpFktBJgLJ32AdB4hVonwAeGUzhgx+EMAxFg2w5AiTeYf8CAW//ruwVqKiPiHxAgyBYQzhWQ4AQilRFZadYzQQ4azW7a4GkaUsT0Pe9yENvvDfDZ8F1XdH607at8oGgek9JAl7/yEkgURXnxP5WJ6BtW5Hp4+dNAtd1Ref+lNI5Xsmzuul+v7/9OwBAb1Qj60jTVDT8RZ0wErMIaJpGNAk0piGxjiAIRKs/pXTmpaC5C4XEgCN3lvoUAAD2+73o6Xz71VwC6rqWHNHYukqnEVmWiTQbQsj81BsatkpJVCN5ILn1Qx4eTkuIew0EYIwlA0EeSnHNkAdIrOtaSyBdPcLi/X6XWEKOx+NiSZJ0wfO84/EoesoYmyn8PKGHAHlwLB5z9oM0Ax64XiJBSMJoTS5Ly1ecofBwrut+fX19BAeDVZUHkptcnK4POUMBEiGEp9Np5WuR53mn00li0JWHUlSA5iEpj0jPB9dq92SetkQy9hlj2u+9aiaAZ0UYjEG+Qtk0juPBuO95nmu/Cqd/Ue667nq9Sl7glqIxuWWWAU9dJbH2cBhK6GNkV8QYD05VhNDpdLLuSDGyGkVRGErlY2pL5CYquSkCQng4HNq2Lcty+SB/EMI0TceMgKIozCVdNSiTNE3T9/3gUsOT3S2TxoqD3xcbTGPlfGc3MZrGyqxQiDHO83wwmRUAII7jKIqapjGRyO0JnshN4lryCr7rfnYiN8dxuq47n8+Hw2FMavgoiqIo0p57XCFTOiHker3+hFSGjuNQSs/n8/hknq+5x7uuG5PM8y14kALf94MgmCRx/bRknhxlWfKMXeMTm/Lc47vdbpl0ts63qvUz09k6jtO27e/fv3e73dRwbwAAvnoYjRNX1/X9fv/JCZ0dx+n7/na71XXNg4AuXLoIhJDb7WYl04edLuA7cxRFf4dYWhiU0qqq5p8sKsPmGOQ5fsMwTJJk+dnAcz2b07BGwv4iwCXOIAjiOJ4qriiAMYYxfjweRtWr8bBPAAfGGGOsILBPKkKveqEFayGA45l7nIs9HHNWJ0II/saq+v2JdRHwBGOsbVsuj/NQsZ7nQQj5L3/nlZinpkYpJYTwX7VbcwtjpQS8gmthH5oNbhAfcEr+s7ERYBkbAZaxEWAZGwGWsRFgGRsBlrERYBkbAZaxEWAZGwGWsRFgGRsBlrERYBkbAZbxHxII7RNTffwLAAAAAElFTkSuQmCC");
				}
				itemText.setText(appInfo.getAppName());
			}
			return itemLayout;
		}
	}


	@Override
	public void onClick(View v) {
		// Clicks are routed by view id. Only the GO button and the close icon register this
		// listener.
		int id = v.getId();
		if (id == goButton.getId()) {
			// The GO button always acts on the first ad, the same one whose description scrolls in
			// the marquee. With no ads it only refreshes.
			AdModel ad = adModels.isEmpty() ? null : (AdModel)adModels.get(0);
			if (ad != null) {
				String pkgName = ad.getPkgName();
				Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
				if (intent != null) {
					// NEW_TASK is set because startActivity is called on the stored context, which
					// need not be an Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					return;
				}
				//查看应用是否安装
				List<AppInfos> appLists = AppListLoader.loadInstalledApps(context);
				
				// If there is no launch intent, the installed list is scanned for the package. A
				// match is launched through AppLauncher. No match, or a null or empty list, starts
				// the ad download instead.
				boolean is404 = true;
				if (appLists != null && appLists.size() > 0) {
					for (int i=0; i<appLists.size(); i++) {
						AppInfos app = (AppInfos)appLists.get(i);
						String appPackageName = app.getPackageName();
						if (appPackageName.equals(pkgName)) {
							AppLauncher.launchApp(context, app);
							is404 = false;
							break;
						}
					}
					if (is404) {
						downloadAd(ad);
					}
				}else{
					downloadAd(ad);
				}
			}
			// This runs after the install check and any download. It is skipped only when the
			// launch intent was started above, because that path returns early.
			refresh();
		}else if (id == closeButton.getId()) {
			setVisibility(View.GONE);
			refresh();
		}
		
	}
}

/*
 * Feeds a Gallery with ad images as an endless strip. When the number of ads is anything other
 * than exactly one, the adapter reports Integer.MAX_VALUE items and maps each position onto an ad
 * with position % adCount, so the ads repeat. With exactly one ad the count is 1 and nothing
 * repeats. setAds swaps the list and notifies the Gallery. getView turns each ad's image URL into
 * a square ImageView, which is filled by an ImageFetcher backed by the cache that
 * ImageCacheProvider returns.
 */
package com.sytero.common.cao.view.gallery;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.sytero.common.cao.api.AdModel;
import com.sytero.common.cao.utils.DisplayUtils;
import com.sytero.imageloader.ImageCacheProvider;
import com.sytero.imageloader.loader.ImageFetcher;
import com.sytero.imageloader.loader.ImageLoader;

import java.util.List;

/**
 * Gallery广告apdater
 * 
 */
public class GalleryAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * The list is held by reference, not copied, so setAds(null) clears the caller's list in place
	 * before dropping it.
	 */
	private List ads = null;
	/**
	 * Modulus that maps an endless gallery position to an ad. It is 5 until setAds gives a
	 * non-empty list, and it keeps the last size when ads are cleared or empty.
	 */
	private int adCount = 5;
	
	/**
	 * One params object is shared by every item view, so all items get the same square size.
	 */
	private Gallery.LayoutParams itemLayoutParams = null;
	
	public GalleryAdapter (Context context) {
		this.context = context;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int w_screen =  dm.widthPixels;
		int h_screen = dm.heightPixels;
		int shorterSide = (w_screen > h_screen) ? h_screen : w_screen;
		// Item side is the shorter screen side minus a 40 dip margin: on a 1080 x 1920 screen, if
		// dipToPx gives 120 px for 40 dip, items are 1080 - 120 = 960 px square.
		int width = shorterSide - DisplayUtils.dipToPx(context, 40.0F);
		DisplayUtils.dipToPx(context, 160.0F);
		itemLayoutParams = new Gallery.LayoutParams(width,width);
	}
	
	/**
	 * The real number of ads, unlike getCount, which may report Integer.MAX_VALUE; it is 0 when no
	 * list is set.
	 */
	public int getAdCount() {
		return ads == null ? 0 : ads.size();
	}
	
	public AdModel getAd (int position) {
		// Returns null when no list is set or when the wrapped index falls past the end. The
		// second case happens when the list is empty and adCount has kept an older size. Example:
		// with 3 ads, position 7 gives 7 % 3 = 1, the second ad.
		return ads == null || (position % adCount) >= ads.size() ? null : 
			(AdModel)ads.get(position % adCount);
	}
	
	public void setAds (List ads) {
		// Null clears and drops the old list but leaves adCount at its previous value; getAd and
		// getView then return nothing, because ads is null.
		if (ads == null) {
			if (this.ads != null) {
				this.ads.clear();
				this.ads = null;
			}
		} else {
			this.ads = ads;
			// An empty list is stored but adCount is left alone, so the modulo in the other
			// methods never divides by zero.
			if (!this.ads.isEmpty()) {
				adCount = this.ads.size();
			}
		}
		// Runs in every branch, so the Gallery rereads its count and views even when nothing
		// changed.
		super.notifyDataSetChanged();
	}
	
	@Override
	public int getCount () {
		// A null or empty list also reports Integer.MAX_VALUE, and getView then hands back blank
		// ImageViews for every position; only a single ad stops the loop.
		return ads == null || ads.size() != 1 ? Integer.MAX_VALUE : 1;
	}

	@Override
	public Object getItem (int position) {
		return getAd(position);
	}

	@Override
	public long getItemId (int position) {
		// Ids repeat every adCount positions, so positions showing the same ad share an id: with
		// the starting adCount of 5, positions 2 and 7 both give 2.
		return position % adCount;
	}

	@Override
	public View getView (int position, View convertView, ViewGroup parent) {
		String imageUrl = null;
		ImageView imageView = null;
		// A new ImageFetcher is built on every call and given the cache for this context.
		ImageLoader imageLoader = new ImageFetcher(context);
		imageLoader.setImageCache(ImageCacheProvider.getImageCache(context));
		// A recycled view is reused only when the ad exists and has an image URL. Otherwise
		// an empty ImageView is returned.
		if (ads != null && ads.size() > position % adCount) {
			AdModel adModel = (AdModel)ads.get(position % adCount);
			if (adModel != null) {

				// The URL is trimmed. A null URL leaves imageUrl null, which skips loading and
				// sends the call to the fallback below.
				imageUrl = adModel.getImgUrl() == null ? null : adModel.getImgUrl().
						trim();
				if (imageUrl != null) {
					// Casting a recycled view is sound here because every view this adapter
					// returns is an ImageView.
					if (convertView == null) {
						convertView = imageView = new ImageView(context);
					} else {
						imageView = (ImageView)convertView;
					}
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					imageView.setLayoutParams(itemLayoutParams);
					// Built on every call and passed to loadImage as its third argument, along
					// with the URL and the target view.
					String defaultView="iVBORw0KGgoAAAANSUhEUgAAAIAAAACACAIAAABMXPacAAAAA3NCSVQICAjb4U/gAAAJ+UlEQVR4nO1d25ajKhAVUfESY9L5/z+aT5nEGGNUBDkPnM7KmgmoCGJ63A95aG25bC5VRVEFfv365WywB9d2Bf51bARYxkaAZWwEWMZGgGVsBFjGRoBlbARYxkaAZWwEWMZGgGVsBFjGRoBlbARYxkaAZXi2KzAKvu97ngchhBB63v91hhACABzHYYxRSvkfCSGUUkopIaTrOms1Ho2VEgAACL7x7HHJy893/niZEIK/wRgzVd0ZWBcBAIAwDMMwDIJAywc9z/M8L45jx3Ewxk3TNE2zKibWQkAQBFEUIYT4qmKoiCAI0jTFGD8eD4yxoYImwT4BYRgmSTK4zugCAAAhhBAihFRV1TTNMuWKYJOAKIqSJIEQWind87wsy3a7XVVVdV1bqYNji4AgCPb7va2ufwWEcL/fJ0lyu92sLEpLE+C6bpqmYRguXK4cEMLj8dg0TVmWfd8vWfSiBCCEsixT2GYZY13XUUr5LxdjXsV83/cdxwEAQAh93+e/UwsKwxAhVBRF27ZTa6iM5QhI05SLgyPBOx1j3LYtIUT+8isZzwXd8zyEUBAE48kAABwOh8fjUZbl+KrOwRIEQAizLOODdAx0CeyEEC7qTFUv4jj2fb8oiqeCbQ7GCfB9/3A4uO4oo1Nd11VVaW82Y6yu67quIYRJkkRRNPgvvu9/fX1dr1fT9gyzBARBcDgcBqc/76CqqkxvgJTS2+12v985DfKKua57PB6v16tR6cigNTQMw+PxONj7GOPz+byk+NH3fVmW5/N5sGcBAMfj0ajMZmoGhGGYZZn8HUppWZZLihx/lJ7nOUIoTVO5RsIbYkhnNkJAEASDvd+2bVEU1u1ibdtijLMsQwhJXsuyrO97E2uR/iWI77ryd8qyvF6v1nufgzF2vV4H5c7D4TBekBsPzQRwlVKy7jPGLpfL4/HQW+58PB6Py+UiGRN8P9BuPtFMgFzR7fv+crms9qCq67rL5SKRBQAAg0vrVOgkIE1TySSllF4ul0Gd1i4IIZfLRaKI+L6fpqnGErURgBCSWBr42F9AsZwPPlAk8yCOY/mOPQl6CHBdVzI3GWN5ni9sZZyDvu/zPJfsB1mWjdTtB6HnK7vdTrL053m+8pXnbxBC8jwXPQUA7HY7LQVpIIAf54qelmW52l1Xjq7rJLJpFEVaPAc0ECDZlNq2XaHEOR6Px0OiqGvZjecSEEWR6Dy97/uiKGZ+3zqKohDtXp7njTGsyjGXgCRJRI9ut9tKdN05YIzdbjfRU0nzR2IWAWEYijRDfpI15+PrAbcXvX0EIZxpK51FgEgSkI+aT4RkNs+cBOoEIIREw7+u64/QucaDUiryHeInz8pfVidAsv9UVaX82dVC0qg5W7EiAa7rimiv6/qDlN7x6PteNAkQQsqKseK/SXYec8M/iqLT6fT19aXLd3oqJE1T3oo1E4AxNrT6Z1m23+89z+MHPlY4oJSKxKFFCQAAiMzOhg5OEUKvLTRhlx8JUQMVHPE4VAgQjT7GmCEC/u5u13XnK0EKkLiLqU1KnQR0XWdC9RXd2phvBlAAd5h8+8g+AYZUX9FIhxBqPBgZD1EzFyLg9UbcHzBBAN91RU9FqjhCyNyVG1EzPc9T2AYm11LUsNe7ohohX+j5HbzX055XZ8imaUyYY7l//Nu+9n1/qu/Q5BkgIsDEqYtE3XviD6P8fr9/ds0Y7zw1iBqrMO0mEyCy/5ggII7jwUkdBMFTC/37xhm/c6G9YqLGKngNaZsBJtafkXIO3wlEgqmuw9tXiBq7BAEio4d2AqIoGmlg4TqayDFgprXyLUSNVbAIaSNAuwFu/H0m3u8SY4D2SSBqrE0C9KpgXLwZ//7r3vv2a3rVZpsEiKCXgKkOB4O7xaT7gYPQ2FgVRezt3zUuQa7rat0R3K/tSESAgiK2xoBNY6RPBVgx3g1iMgEi8nX5Sjq6l4snAAC6OBCNGdXbzlqjzmm9AAkuzXltwCzvfnOK+cBNLO5xhBpqVNPhTUGL0yVsx5idN7ftSiNFYr/RfzBxK2wsZj0LbAj+bffb7QBXzYA3h1mijaizEVbKWxqx8L3+A0ytgBsIpYoqD6lM7RUyOYHZJJzSjlapiLN8+UMOjZsZ0bYqdXNkGgQr9cPtxB1i1CdjzvzZ+wG1pY+UxFAHIDq74jNs9wpEDSOc1OuAdW1hzgbFM1IVBmSs8c5pYOBDD3wbo34qp0i1FYpj5j8bBHUYQhGCNpaq8Mxk8MO3Mt/aMCHwDSsHMSMIfA2Cv9MXC4Y6UtpmuahMQtKuMD5BZAmDRJuVNdE2QTJ3OI8fD0VTrm2dEhRIuYVoVmEMR8jR6/s6VWUfPoyGl0GVvoSY2zjtS6iP35D5PnqJAY/Ef9bpHCuqMdjW5r0xMVaCGiQw7GTbh5yUemhAYVnYWmF1xv4R3UOt2cPBhZZuPyU6xCOY5/u7dVwIp8ZIbZYJzhyxnAsc/D2Vz/3VzB5qeYsx7bSVxuAy/nPFt+ikikgCE4bs9ieFuJM2lo4yDKmNnSVPB0/Uhhvi1XoEbxIWwAqoyFnBBpGbM9MUs+73b6YyJjgZkN6ANS4u/gOHYJ26ui6bhs2ljOHmOqSmvr+EYPUDe/Q4Xt+jTKESdkDWhBpc6vTPlhRbOjQ+yVHi1Sa9U8NCRNA4gtczgLljc6swGBQ/3Th8w6lJhEAn9+6LuUwEo2a1E5q3bjmmvL2hcMvQkc+JHqyO6GeGWAYdWG3EUWEpptnrthwYelJ1/yiFF2xXrZNT6ZpMD0W2zUrpIuBMYEk4hEGi22UTnxzM85XGfT7vewV8ejNy7Gd5Dus+UfpbM9kTfLv4JY43X1d19aVLOnu1Wd0MLb/xHA5bGFSoW5rSZy5BPqnd+2+lstwR7zHXuR13hnMZTNJ5JVo3rflbKMfCIiQ5WhnHswQt+C1L8rCxEhUb0JjBeLa4Tt/cCRzSkZkEMp7l8Dq5ZqDvYZvnxJ9pOPtf9rNgzSdt1Z+R39zq+wH4I0Ekp4vKuSdZIfE4Kus96PWKNeXP2Yhy6WmeyLzuF6oX4ePXMsXCs5wNnh+oBn3iDObbhM2m+0/t7SEgjQljZKF+hk7SiStqGWThKxg8yMv6t+YubTB8u1GHhOx5x3UTbQwdPx/uT9zEqXdYvlx/CUqGqdO6gqCGx8ltgXhxz8kKTfV/37PNHVGeRqWbCpnTEqqV2eWc2U1OX+hsRTw1YTVSE6xD68qkQe09Y6y92tVCY9+TS+DiW0iU+JezHQGUiLX6x74m+xVKz/VxJ6nz7EvHIOJBXYY5h3h4GtYtM8yWozmrh4ouUtUk1z9a1trFOhWyk7+8AD5BRDEZZNkTpFUFDE6cWr41nbrNNxi8UgSWUuWr4ClQMe8yNDhovZ2sMvOiw/0jjbh8OsC8ixVEv5CMQA8tMuN6MwuLwr9zpfePnvpWtWXtxfUfFUI7Y/wg+85+HVtVDX2HbJx+/MEnUkJsLvLMd4YkwYkPA+2jyLq+6D4cF4LDP9IFIT5E/h+TTGU8xJOiZFyY+NM7rMb52uqybdJAOIrVmRmA8SAWTwSF53uvsRXZ8AG5HFbFTo84W8Ydwz2pC9uI7dcb5Ag4SbIZaRN3ZDJQM3oGGZ4vp4JxthTIVcHtPQ5aVeVjx2Fq6bfpfPxlB6kdRFDVsX9iTI7y/2f7dVyqtPUy/XB+0cHMMeJ0hqKHRuJ+0ut2w3uvmzbRfbFAVcYP27Z4aN8sj3xqNAoJ2tEyv7fP36iRy6JmxNhD5VkVWbhpPaqYn8eemK1CDLh62wXGEZ5NEwTjdM9b/vmLuVl4F8aeIbtzy8sHQuXkf38zs6tZ4eJUOXJ/bKqQdnWXdMtxJxkg+HSaPeTz4e1aDPSWkLcPMX1aNGy8WuAvHjwcXerpE3J4J7yTqzhRqgZ9o/7mkf4/vo5ZvtLmDAO7Zf0cNfDSxeg5gw5MeqtWw8rWJXAbKPvxFY7RmaQTUvEtXpXl0bFeOfDeP3R0Ctn1ot+rLs29E8vMuX6PUswKlrb0ByFAlwDwEjhqNqLzN+Vnl0fXJzV/+7BeNKHFRQbIvKLQ08fOs8YfzjPjgVIlWivGLj4JiDPaMH2tjJcbXQ7jVQJnTgmN0D/1D3QJndRHJq6i5AAAAABJRU5ErkJggg==";
					imageLoader.loadImage(imageUrl, imageView, defaultView);
				}
			}
		}
		// 没有可显示的图片时返回一个空的ImageView
		if (convertView == null || imageUrl == null) {
			// A recycled view is replaced here too when imageUrl is null, so an old image never
			// stays on a position whose ad has none. The blank view still gets the square params,
			// so the Gallery keeps even item sizes.
			imageView = new ImageView(context);
			convertView = imageView;
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(itemLayoutParams);
		}
		return convertView;
	}
}

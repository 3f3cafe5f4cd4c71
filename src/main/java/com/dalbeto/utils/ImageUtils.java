package com.dalbeto.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalbeto.base.App;
import com.dalbeto.daily.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Image loading into views (file-cached, only on wifi when asked) and picture sizes. */
public class ImageUtils {
	private static final String IMAGE_DIR = "images";
	private static final int MAX_DECODE_SIZE = 1280;
	private static final ExecutorService sLoader = Executors.newFixedThreadPool(3);
	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

	public static void loadBitmapOnlyWifi(String url, ImageView imageView, boolean isOnlyWifi, int defaultResId) {
		loadBitmapOnlyWifi(url, imageView, isOnlyWifi, defaultResId, 0f);
	}

	/** Default picture, then the cached or downloaded image (not without wifi if isOnlyWifi); ratio > 0 sets height = width * ratio. */
	public static void loadBitmapOnlyWifi(final String url, final ImageView imageView, boolean isOnlyWifi,
			int defaultResId, float ratio) {
		if (defaultResId != 0) {
			imageView.setImageResource(defaultResId);
		} else {
			imageView.setImageDrawable(null);
		}
		if (ratio > 0) {
			ViewGroup.LayoutParams lp = imageView.getLayoutParams();
			int width = lp.width > 0 ? lp.width : DeviceParameter.getIntScreenWidth();
			lp.height = Math.round(width * ratio);
			imageView.setLayoutParams(lp);
		}
		imageView.setTag(R.id.image_url_tag, url);
		if (CheckUtils.isEmptyStr(url)) {
			return;
		}
		final File file = new File(FileUtils.getCacheFileUrl(IMAGE_DIR, String.valueOf(url.hashCode())));
		final boolean download = !file.exists() && !(isOnlyWifi && !isWifiConnected());
		if (!file.exists() && !download) {
			return;
		}
		sLoader.execute(new Runnable() {
			@Override
			public void run() {
				if (download) {
					downloadTo(url, file);
				}
				final Bitmap bitmap = file.exists() ? readImageFromFile(file) : null;
				if (bitmap == null) {
					return;
				}
				sMainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageView.getTag(R.id.image_url_tag))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static void downloadTo(String url, File file) {
		HttpURLConnection conn = null;
		File tmp = new File(file.getPath() + ".tmp");
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			tmp.renameTo(file);
		} catch (Exception e) {
			MLog.i("image download failed " + url + " " + e);
			tmp.delete();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static boolean isWifiConnected() {
		NetworkInfo info = ((ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** Decodes an image file, scaled down by powers of two to at most 1280 px a side. */
	public static Bitmap readImageFromFile(File file) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), opts);
		int sample = 1;
		while (opts.outWidth / sample > MAX_DECODE_SIZE || opts.outHeight / sample > MAX_DECODE_SIZE) {
			sample *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(file.getPath(), opts);
	}

	/** Copies the share logo into the image cache once, for sharing that needs a picture file. */
	public static void copyImageToSdcard(Context context) {
		File file = new File(FileUtils.getCacheFileUrl(IMAGE_DIR, "share_logo.png"));
		if (file.exists()) {
			return;
		}
		Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_logo);
		try {
			FileOutputStream out = new FileOutputStream(file);
			logo.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			MLog.i("copyImageToSdcard failed " + e);
		}
	}

	/** Sizes view to the screen width times widthRatio by the screen width times heightRatio. */
	public static void setViewSize(View view, float widthRatio, float heightRatio) {
		int base = DeviceParameter.getIntScreenWidth();
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.width = Math.round(base * widthRatio);
		lp.height = Math.round(base * heightRatio);
		view.setLayoutParams(lp);
	}

	/** Picture width in a live message: the screen less the 15 dp margins on each side. */
	public static int getLivingImageWidth(Context context) {
		return DeviceParameter.getIntScreenWidth() - DeviceParameter.dip2px(context, 30);
	}

	/** Picture width in a quoted live message, indented 30 dp more. */
	public static int getLivingReferenceImageWidth(Context context) {
		return getLivingImageWidth(context) - DeviceParameter.dip2px(context, 30);
	}

	/** 4:3 height of a live picture of the given width. */
	public static int getLivingImageHeight(int width) {
		return width * 3 / 4;
	}

	/** Topic card picture: the screen less the card's 10 dp margins. */
	public static int getTopicCardImageWidth(Context context) {
		return DeviceParameter.getIntScreenWidth() - DeviceParameter.dip2px(context, 20);
	}

	public static int getTopicCardImageHeight(Context context) {
		return Math.round(getTopicCardImageWidth(context) * 0.4f);
	}
}

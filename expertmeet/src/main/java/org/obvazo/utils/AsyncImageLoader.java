package org.obvazo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.obvazo.http.HttpsRequest;

/**
 * Loads images by URL through a disk cache (cachePath plus the URL's file name).
 * getImage returns a cached bitmap at once, or null and calls back later from a worker thread.
 */
public class AsyncImageLoader {

	public interface ICallBack {
		void callback(Bitmap bmp);
	}

	private static String cachePath = "";
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);

	public static void setCachePath(String path) {
		cachePath = path;
	}

	/**
	 * The bitmap if it is cached; else null, and callback receives the bitmap (null on failure)
	 * once it is downloaded.
	 */
	public static Bitmap getImage(final String url, final ICallBack callBack) {
		final String file = cachePath + FileUtils.GuessFileNameFromPath(url);
		Bitmap bmp = FileUtils.ReadBitmap(file);
		if (bmp != null) {
			return bmp;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				callBack.callback(download(url, file));
			}
		});
		return null;
	}

	/**
	 * As above; a bitmap that arrives later is set on imageView on its UI thread.
	 */
	public static Bitmap getImage(String url, final ImageView imageView) {
		return getImage(url, new ICallBack() {
			@Override
			public void callback(final Bitmap bmp) {
				if (bmp != null) {
					imageView.post(new Runnable() {
						@Override
						public void run() {
							imageView.setImageBitmap(bmp);
						}
					});
				}
			}
		});
	}

	private static Bitmap download(String url, String file) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			byte[] bytes = HttpsRequest.readBytes(conn.getInputStream());
			conn.disconnect();
			Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			if (bmp != null) {
				FileUtils.WriteFile(file, bytes);
			}
			return bmp;
		} catch (IOException e) {
			DebugUtils.d(e);
			return null;
		}
	}
}

package org.obvazo.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.obvazo.event.EventDispatcher;
import org.obvazo.utils.DebugUtils;

/**
 * Downloads url to storePath. "download_progress" fires from the download thread whenever the
 * percentage changes; "big_file_download_complete" fires on the UI thread once the file is whole.
 */
public class BigFileDownloadTask extends EventDispatcher implements Runnable {
	protected String url;
	protected String storePath;
	protected volatile boolean stopped = false;

	public BigFileDownloadTask(String url, String storePath) {
		this.url = url;
		this.storePath = storePath;
	}

	public void Stop() {
		stopped = true;
	}

	@Override
	public void run() {
		File file = new File(storePath);
		int percent = -1;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			long total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			long done = 0;
			int n;
			while (!stopped && (n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
				done += n;
				int p = total > 0 ? (int) (done * 100 / total) : 0;
				if (p != percent) {
					percent = p;
					DispatchEvent(new DownloadProgressEvent(p));
				}
			}
			out.close();
			in.close();
			conn.disconnect();
		} catch (IOException e) {
			DebugUtils.d(e);
			stopped = true;
		}
		if (stopped) {
			file.delete();
			return;
		}
		if (percent != 100) {
			DispatchEvent(new DownloadProgressEvent(100));
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				DispatchEvent(new BigFileDownloadEvent());
			}
		});
	}
}

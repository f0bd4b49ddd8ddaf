/*
 * Downloads the APK named by SystemDataHelper.GetUpgradePath into a cache folder, mirrors progress
 * in a non-cancelable dialog and opens the package installer on the saved file once the download
 * completes. Listeners and the optional cancel button are attached before the dialog shows and the
 * manager starts, so the first events already have a handler.
 */
package com.zentalor.expertmeet.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;

import org.obvazo.download.BigFileDownloadEvent;
import org.obvazo.download.BigFileDownloadTask;
import org.obvazo.download.DownLoadManager;
import org.obvazo.download.DownloadProgressEvent;
import org.obvazo.event.Event;
import org.obvazo.event.ICallBack;
import org.obvazo.utils.FileUtils;

public class UpgradeHelper {

	public static ProgressDialog CreateUpgradeDialog(Context context) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle("升级提示");
		progressDialog.setMessage("正在玩命升级中,请稍候......");
		progressDialog.setMax(100);
		progressDialog.setProgress(0);
		progressDialog.setIndeterminate(false);
		// Blocks back-key dismissal; the dialog closes at 100 percent or through the cancel button
		// that non-forced upgrades add.
		progressDialog.setCancelable(false);
		return progressDialog;
	}

	public static void StartDownload(Context context) {
		StartDownload(context, false);
	}

	public static void StartDownload(final Context context, final boolean isForceUpgrade) {
		final ProgressDialog progressDialog = CreateUpgradeDialog(context);
		final DownLoadManager downLoadManager = new DownLoadManager(1);
		String updateUrl = SystemDataHelper.GetUpgradePath();
		// No separator is inserted after the folder path; if the guessed name is app.apk, the file
		// is <folder>zentalor_client/dataCache/app.apk.
		final String storePath = FileUtils.GetFolderPath(context) + "zentalor_client/dataCache/" + FileUtils.GuessFileNameFromPath(updateUrl);
		BigFileDownloadTask dtUpgrade = new BigFileDownloadTask(updateUrl, storePath);
		dtUpgrade.AddEventListener("download_progress", new ICallBack<Event>() {
			@Override
			public void CallBackFunction(Event e) {
				final DownloadProgressEvent evt = (DownloadProgressEvent) e;
				// The empty background step only serves to reach onPostExecute, which runs on the
				// UI thread, so the dialog is updated there whichever thread fires the event.
				new AsyncTask<Void, Void, Void>() {
					protected Void doInBackground(Void... params) {
						// doing nothing here ...
						return null;
					}

					protected void onPostExecute(Void aVoid) {
						super.onPostExecute(aVoid);
						// update ui in main thread(ui thread)
						progressDialog.setProgress(evt.Percent);
						// 100 comes only once the whole file is in
						if (evt.Percent == 100) {
							progressDialog.dismiss();
						}

					}
				}.execute();
			}
		});
		dtUpgrade.AddEventListener("big_file_download_complete", new ICallBack<BigFileDownloadEvent>() {
			public void CallBackFunction(BigFileDownloadEvent e) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				// Needed when the context is not an Activity.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setDataAndType(Uri.fromFile(new File(storePath)), "application/vnd.android.package-archive");
				context.startActivity(i);
			}
		});
		if (!isForceUpgrade) {
			progressDialog.setButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int i) {
					// Stops the download; with no cancel button, a forced upgrade can't be stopped
					// from the dialog.
					downLoadManager.StopAll();
				}
			});
		}
		progressDialog.show();
		downLoadManager.AddTask(dtUpgrade);
		downLoadManager.StartDownload();
	}
}

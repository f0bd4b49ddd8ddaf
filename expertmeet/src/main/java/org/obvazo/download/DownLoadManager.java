package org.obvazo.download;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs its tasks, at most maxThreads at a time.
 */
public class DownLoadManager {
	protected ArrayList<BigFileDownloadTask> tasks = new ArrayList<BigFileDownloadTask>();
	protected ExecutorService executor;

	public DownLoadManager(int maxThreads) {
		executor = Executors.newFixedThreadPool(maxThreads);
	}

	public void AddTask(BigFileDownloadTask task) {
		tasks.add(task);
	}

	public void StartDownload() {
		for (BigFileDownloadTask task : tasks) {
			executor.execute(task);
		}
		executor.shutdown();
	}

	public void StopAll() {
		for (BigFileDownloadTask task : tasks) {
			task.Stop();
		}
		executor.shutdownNow();
	}
}

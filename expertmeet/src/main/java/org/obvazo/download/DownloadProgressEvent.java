package org.obvazo.download;

import org.obvazo.event.Event;

public class DownloadProgressEvent extends Event {
	public static final String DOWNLOAD_PROGRESS = "download_progress";

	/**
	 * 0 to 100.
	 */
	public int Percent;

	public DownloadProgressEvent(int percent) {
		super(DOWNLOAD_PROGRESS);
		Percent = percent;
	}
}

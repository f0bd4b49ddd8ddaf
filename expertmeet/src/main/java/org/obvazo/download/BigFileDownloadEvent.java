package org.obvazo.download;

import org.obvazo.event.Event;

public class BigFileDownloadEvent extends Event {
	public static final String BIG_FILE_DOWNLOAD_COMPLETE = "big_file_download_complete";

	public BigFileDownloadEvent() {
		super(BIG_FILE_DOWNLOAD_COMPLETE);
	}
}

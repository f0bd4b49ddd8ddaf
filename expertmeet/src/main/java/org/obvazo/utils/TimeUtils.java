package org.obvazo.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

	/**
	 * Formats epoch milliseconds with a SimpleDateFormat pattern in the default time zone.
	 */
	public static String getFormatMSTime(long millis, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}
}

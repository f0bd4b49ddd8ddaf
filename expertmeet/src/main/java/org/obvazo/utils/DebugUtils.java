/*
 * Logging helpers gated by showDebug. o prints to standard output, while i and e write to logcat
 * at info and verbose level. d logs the caller's file, line and method, and also appends to a file
 * on external storage when writeFileLog is set. GetStactTrace and PrintStackTrace render an
 * exception's trace as one string or as separate logcat error lines.
 */
package org.obvazo.utils;

import android.util.Log;

public class DebugUtils {
	/**
	 * Both flags are private with no setters, so they keep these values.
	 */
	private static Boolean showDebug = true;
	private static boolean writeFileLog = false;

	public static void o(Object _debugStr) {
		if (showDebug)
			System.out.println(_debugStr);
	}

	public static void i(Object _debugStr) {
		if (showDebug)
			Log.i("DEBUG(I):", _debugStr + "");
	}

	public static void e(Object _debugStr) {
		if (showDebug)
			Log.v("DEBUG(V)", _debugStr + "");
	}

	public static void d(Object _debugStr) {
		if (showDebug) {
			String methodInfo = "";
			StackTraceElement[] stackTraceElements = Thread.currentThread()
					.getStackTrace();
			// On Android, frames 0 and 1 belong to the stack-trace calls and frame 2 is d itself,
			// so frame 3 is d's caller; shorter traces log with no caller info.
			if (stackTraceElements.length >= 4) {
				StackTraceElement stackTraceElement = stackTraceElements[3];
				methodInfo += stackTraceElement.getFileName() + ":"
						+ stackTraceElement.getLineNumber() + ":<"
						+ stackTraceElement.getMethodName() + ">";
			}
			Log.d("DEBUG(D)", methodInfo + "\n" + _debugStr);
			if (writeFileLog) {
				String time = TimeUtils.getFormatMSTime(
						System.currentTimeMillis(), "[yyyy-MM-dd hh:mm:ss]");
				// Each entry is the timestamp, the caller info and the message, appended to a file
				// at the external storage root.
				FileUtils.AppendFile(CoreUtils.GetSDCardPath() + "finecklog.txt", time
						+" " + methodInfo + "\n" + _debugStr + "\n");
			}
		}
	}

	public static String GetStactTrace(Exception e){
		String ret = null;
		// Null input gives null; otherwise it returns toString followed by one line per frame.
		if(e==null) return ret;		
		ret = e.toString();		
		StackTraceElement[] stack = e.getStackTrace();
		for(int i=0;stack!=null&&i<stack.length;i++){
			ret += "\n" + stack[i].toString();
		}
		return ret;
	}
	
	/**
	 * Logs the exception and then each frame as separate error-level lines, unlike GetStactTrace,
	 * which joins them into one string.
	 */
	public static void PrintStackTrace(Exception e) {
		if (showDebug) {
			if (e != null) {
				Log.e("Wo", "Exception: " + e.toString());
				StackTraceElement[] stack = e.getStackTrace();
				for (int i = 0; stack != null && i < stack.length; i++) {
					Log.e("Wo", stack[i].toString());
				}
			}
		}
	}
}

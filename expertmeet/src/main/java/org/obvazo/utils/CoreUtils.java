/*
 * Static helpers for device, network, storage, package, resource and input-method queries. Many of
 * them share one Context stored by setContext, so setContext must run before they are used.
 * GetDisplay and the no-argument HideSoftInput cast that context to Activity, and GetWebviewScale
 * uses GetDisplay, so these need an Activity rather than an application context. The helpers build
 * on each other: getLocalIpAddress uses HasInternet and GetActiveNetWorkType, and the photo-path
 * helpers prefix their paths with GetSDCardPath.
 */
package org.obvazo.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class CoreUtils {

	private CoreUtils() {
	}

	/**
	 * Read by every context-based helper; null until setContext runs, and afterwards it holds
	 * whatever was set last.
	 */
	private static Context context = null;

	/**
	 * Replaces the context for every later call; pass an Activity if the helpers that cast to
	 * Activity will be used.
	 */
	public static synchronized void setContext(Context _context) {
		context = _context;
	}

	/**
	 * 获取手机IP地址
	 */
	public static String getLocalIpAddress() {
		// Without an active connection, the method falls straight through to the loopback string.
		if (CoreUtils.HasInternet()) {
			int type = CoreUtils.GetActiveNetWorkType();
			// Any active type other than Wi-Fi, mobile or otherwise, walks the network interfaces
			// instead of asking WifiManager.
			if (type != ConnectivityManager.TYPE_WIFI) {
				// Moblie Network
				try {
					for (Enumeration<NetworkInterface> en = NetworkInterface
							.getNetworkInterfaces(); en.hasMoreElements();) {

						NetworkInterface intf = en.nextElement();
						for (Enumeration<InetAddress> enumIpAddr = intf
								.getInetAddresses(); enumIpAddr
								.hasMoreElements();) {
							InetAddress inetAddress = enumIpAddr.nextElement();
							// Returns the first address that is neither loopback nor link-local;
							// it may be IPv4 or IPv6, depending on the order of interfaces and
							// addresses.
							if (!inetAddress.isLoopbackAddress()
									&& !inetAddress.isLinkLocalAddress()) {
								return inetAddress.getHostAddress();
							}
						}
					}
				} catch (SocketException ex) {
					Log.e("WifiPreference IpAddress", ex.toString());
				}
			} else {
				// WIFI
				try {
					WifiManager wifiManager = (WifiManager) context
							.getSystemService(Context.WIFI_SERVICE);
					// If Wi-Fi is disabled or an exception is caught, control drops to the
					// loopback default below.
					if (wifiManager.isWifiEnabled()) {
						WifiInfo wifiInfo = wifiManager.getConnectionInfo();
						int ipAddress = wifiInfo.getIpAddress();
						return intToIp(ipAddress);
					}
				} catch (Exception ex) {
					DebugUtils.PrintStackTrace(ex);
				}

			}
		}
		// Returned when there is no connection, no usable interface address, or the Wi-Fi branch
		// fails.
		return "127.0.0.1";
	}

	/**
	 * Reads the lowest byte as the first octet, e.g. 0x0100A8C0 becomes 192.168.0.1.
	 */
	private static String intToIp(int i) {

		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}

	public static String getCurrentTime() {
		// A new formatter per call means threads never share one SimpleDateFormat; it uses the
		// default time zone and a 24-hour clock.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		return formatter.format(curDate);
	}
	
	public static String getCurrent() {
		// Date-only counterpart of getCurrentTime, using the same default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		return formatter.format(curDate);
	}

	@SuppressWarnings("deprecation")
	public static Display GetDisplay() {
		// Throws ClassCastException unless the stored context is an Activity.
		return ((Activity) context).getWindowManager().getDefaultDisplay();
	}

	// 获取标题栏高度
	public static int GetTitleHeight(View v) {
		Rect r = new Rect();
		// r.top is where the window's visible area starts, below system decorations such as the
		// status bar.
		v.getWindowVisibleDisplayFrame(r);
		return r.top;
	}

	// 判断网络是否可用
	public static boolean HasInternet() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		// False both when no network is active and when one exists but is not yet connected.
		return (info != null && info.isConnected());
	}

	public static int GetActiveNetWorkType() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		// Requires an active network, because getActiveNetworkInfo returns null when there is
		// none; callers check HasInternet first, as getLocalIpAddress does.
		return info.getType();
	}

	// 获取webview的缩放比
	public static int GetWebviewScale() {
		// 获取当前屏幕宽度
		int width = CoreUtils.GetDisplay().getWidth();
		// default_width = 所有手机中最小宽度
		// default_scale = 所有手机中最小缩放比值
		int default_width = 320;
		// Multiplying before dividing keeps integer precision, e.g. width 720 gives 100*720/320 =
		// 225 and width 480 gives 150; fractions are truncated.
		int default_scale = 100;
		// 计算并返回适合比例
		return default_scale * width / default_width;
	}

	// 获取当前程序信息
	public static PackageInfo GetPackageInfo() {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			// Returns null only if this lookup throws NameNotFoundException, which is swallowed
			// here.
			packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return packageInfo;
	}

	// 获取当前软件版本
	public static int GetVersionCode() {
		return GetPackageInfo().versionCode;
	}

	// 获取当前软件版本名称
	public static String GetVersionName() {
		return GetPackageInfo().versionName;
	}

	// 获取当前软件包名
	public static String GetPackageName() {
		return GetPackageInfo().packageName;
	}

	// 关闭输入发
	public static void HideSoftInput(EditText edittext) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 asks for the keyboard to be hidden for the window holding edittext, however it
		// was shown.
		imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
	}

	/**
	 * Works on whichever view has focus in the stored Activity; HIDE_NOT_ALWAYS leaves up a
	 * keyboard that ShowSoftInput opened with SHOW_FORCED.
	 */
	public static void HideSoftInput() {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = ((Activity) context).getCurrentFocus();
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	// 调出输入法
	public static void ShowSoftInput(EditText edittext) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
		imm.showSoftInput(edittext, InputMethodManager.SHOW_FORCED);
	}

	// 获取手机IMEI
	public static String GetIMEI() {
		TelephonyManager Imei = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return Imei.getDeviceId();
	}

	// 获取手机号码
	public static String GetPhoneNumber() {
		TelephonyManager phoneMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Calls getLine1Number twice; an empty or null number becomes the empty string.
		return TextUtils.isEmpty(phoneMgr.getLine1Number()) ? "" : phoneMgr
				.getLine1Number();
	}

	// 获取手机可用内存状态
	public static void GetMemoryInfo() {
		// Only logs available memory, the low-memory flag and the threshold; nothing is returned.
		ActivityManager actvityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mInfo = new ActivityManager.MemoryInfo();
		actvityManager.getMemoryInfo(mInfo);
		Log.v(" minfo.availMem ", mInfo.availMem + "");
		Log.v(" minfo.lowMemory ", mInfo.lowMemory + "");
		Log.v(" minfo.threshold ", mInfo.threshold + "");
	}

	// 获取手机内存路径
	public static String GetMobileMemPath() {
		File path = context.getFilesDir();
		// The trailing separator lets callers append a file name directly.
		return path.getAbsolutePath() + File.separator;
	}

	// SDCard是否存在
	public static boolean IsSDCardExist() {
		String sdStatus = Environment.getExternalStorageState();
		// Both the MEDIA_MOUNTED and MEDIA_SHARED states count as present.
		if ((!TextUtils.isEmpty(sdStatus))
				&& (sdStatus.equals(Environment.MEDIA_MOUNTED) || sdStatus.equals(Environment.MEDIA_SHARED))) {
			return true;
		}
		return false;
	}

	// 获取手机SDCard路径
	public static String GetSDCardPath() {
		// Stays empty when no card is found, so callers that append a relative path end up with
		// just that relative path.
		String res = "";
		if (IsSDCardExist()) {
			File sdDir = Environment.getExternalStorageDirectory();
			res = sdDir.toString() + File.separator;
		}
		return res;
	}

	public static void ShowMessage(String msg) {
		// Toast needs a thread with a Looper, normally the UI thread.
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static void ShowMessage(int resourceId) {
		String msg = context.getResources().getString(resourceId);
		CoreUtils.ShowMessage(msg);
	}

	public static String GetResourceString(int resourceId) {
		return context.getResources().getString(resourceId);
	}

	public static float GetResourceDimen(int resourceId) {
		return context.getResources().getDimension(resourceId);
	}

	public static Drawable GetResourceDrawable(int resourceId) {
		return context.getResources().getDrawable(resourceId);
	}

	public static String GetSystemVersion() {
		// Fallback text for any SDK level outside the table, that is below 1 or above 15.
		String ver = "Higher than 4.0.3 or unknow system";
		HashMap<Integer, String> version = new HashMap<Integer, String>();
		version.put(1, "1.0");
		version.put(2, "1.1");
		version.put(3, "1.5");
		version.put(4, "1.6");
		version.put(5, "2.0");
		version.put(6, "2.0.1");
		version.put(7, "2.1");
		version.put(8, "2.2");
		version.put(9, "2.3");
		version.put(10, "2.3.3");
		version.put(11, "3.0");
		version.put(12, "3.1");
		version.put(13, "3.2");
		version.put(14, "4.0");
		version.put(15, "4.0.3");
		if (version.containsKey(Build.VERSION.SDK_INT)) {
			ver = version.get(Build.VERSION.SDK_INT);
		}
		return ver;
	}

	public static int GetSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static String ImageUriToPath(Uri uri) {
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(uri, null, null, null, null);
		int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
		// A new cursor sits before the first row, so it must move there before the DATA column can
		// be read.
		cursor.moveToFirst();
		String path = cursor.getString(index);
		cursor.close();
		return path;
	}

	public static Uri GetResizePhotoTempUri(String path) {
		Uri uri = null;
		if (CoreUtils.IsSDCardExist()) {
			String tmpPhoto = "tmpPhoto.jpg";
			// path is appended as is, so it should end with a separator, e.g. "pics/" gives
			// <card>/pics/tmpPhoto.jpg.
			String tmpDirPath = CoreUtils.GetSDCardPath() + path;
			File f = new File(tmpDirPath, tmpPhoto);
			try {
				// Creates an empty file only if none exists and the directory is already there; on
				// failure it just logs, and the URI is still returned. Without a card the method
				// returns null.
				f.createNewFile();
			} catch (IOException e) {
				DebugUtils.PrintStackTrace(e);
			}
			uri = Uri.fromFile(f);
		}
		return uri;
	}

	public static String GetResizePhotoTempPath(String path) {
		// Same location as GetResizePhotoTempUri, but as a plain path, with no card check and no
		// file creation.
		return CoreUtils.GetSDCardPath() + path + "tmpPhoto.jpg";
	}

	public static String GetPhotoPath(String path) {
		long systime = System.currentTimeMillis();
		// A millisecond timestamp names each photo; two calls in the same millisecond get the same
		// name.
		return CoreUtils.GetSDCardPath() + path + systime + ".jpg";
	}

	public static String FormatFloatNumber(String format, double number) {
		// format is a DecimalFormat pattern, e.g. "0.00" turns 3.14159 into "3.14" using the
		// default half-even rounding.
		DecimalFormat df = new DecimalFormat(format);// 设置保留位数
		return df.format(number);
	}

	public static String FormatFloatNumber(String format, String strNumber) {
		// Throws NumberFormatException for non-numeric text and NullPointerException for null.
		double number = Double.valueOf(strNumber);
		return CoreUtils.FormatFloatNumber(format, number);
	}

	public static void StartAppByPackageName(String packageName)
			throws PackageManager.NameNotFoundException {

		// Throws NameNotFoundException when the package is not installed, before any intent is
		// built.
		PackageInfo pi = context.getPackageManager().getPackageInfo(
				packageName, 0);
		Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		resolveIntent.setPackage(pi.packageName);
		List<ResolveInfo> apps = context.getPackageManager()
				.queryIntentActivities(resolveIntent, 0);
		// Uses the first launcher activity in the result list.
		ResolveInfo ri = apps.iterator().next();
		if (ri != null) {
			String packageName1 = ri.activityInfo.packageName;
			String className = ri.activityInfo.name;

			Intent intent = new Intent(Intent.ACTION_MAIN);
			// NEW_TASK is needed because the stored context may not be an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);

			ComponentName cn = new ComponentName(packageName1, className);

			intent.setComponent(cn);
			context.startActivity(intent);
		}
	}

	public static boolean isGPSOpen() {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// 判断GPS模块是否开启
		if (locationManager
				.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
			return true;
		}
		return false;
	}

	public static List<String> GetInstallAppPackageNames() {
		List<PackageInfo> listPI = context.getPackageManager().getInstalledPackages(0); 
		List<String> res = new ArrayList<String>();
		for (int i = 0; i < listPI.size(); i++) {
			PackageInfo pi = listPI.get(i);
			// Keeps only packages without FLAG_SYSTEM; updated system apps keep that flag, so they
			// are left out too.
			if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {// 非系统应用
				res.add(pi.packageName);
			}
		}
		return res;
	}
	
	/**
	 * Hashes val in the platform default charset and renders the 16-byte digest as 32 lowercase
	 * hex digits.
	 */
	public static String GetMD5(String val) throws NoSuchAlgorithmException{
		MessageDigest md5 = MessageDigest.getInstance("MD5");  
		md5.update(val.getBytes());  
		byte[] m = md5.digest();
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<m.length;i++){
			// Masking with 0xFF stops negative bytes from sign-extending, and single digits get a
			// leading zero, e.g. 0x0A becomes "0a" and -1 becomes "ff".
			String strHex = Integer.toHexString(m[i]&0xFF);
			if(strHex.length()==1){
				sb.append("0"+strHex);
			}else {
				sb.append(strHex);
			}
		}
		return sb.toString();
	}

}

package org.obvazo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtils {

	/**
	 * The app's folder on the SD card when one is mounted, else its internal files folder; ends
	 * with a separator.
	 */
	public static String GetFolderPath(Context context) {
		File dir = CoreUtils.IsSDCardExist() ? context.getExternalFilesDir(null) : null;
		if (dir == null) {
			dir = context.getFilesDir();
		}
		return dir.getAbsolutePath() + File.separator;
	}

	/**
	 * The last segment of a path or URL: "/img/a/b.jpg" gives "b.jpg".
	 */
	public static String GuessFileNameFromPath(String path) {
		if (path == null) {
			return "";
		}
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public static void CreatDir(String path) {
		new File(path).mkdirs();
	}

	public static boolean IsFileExist(String path) {
		return new File(path).exists();
	}

	/**
	 * PNG for a ".png" path, JPEG otherwise.
	 */
	public static void WriteFile(String path, Bitmap bmp) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			bmp.compress(path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			DebugUtils.PrintStackTrace(e);
		}
	}

	public static void WriteFile(String path, byte[] bytes) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			out.write(bytes);
			out.close();
		} catch (IOException e) {
			DebugUtils.PrintStackTrace(e);
		}
	}

	/**
	 * null when the file is missing or no image.
	 */
	public static Bitmap ReadBitmap(String path) {
		return new File(path).isFile() ? BitmapFactory.decodeFile(path) : null;
	}

	public static void AppendFile(String path, String content) {
		try {
			FileWriter writer = new FileWriter(path, true);
			writer.write(content);
			writer.close();
		} catch (IOException e) {
			DebugUtils.PrintStackTrace(e);
		}
	}
}

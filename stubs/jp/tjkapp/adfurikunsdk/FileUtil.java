package jp.tjkapp.adfurikunsdk;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the ad SDK's file helper. Under the app's files dir, adfurikun/getinfo_APPID.json
 * is the GetInfo cache of an app ID, and the time it was last written is the time its ad info was
 * last fetched; adfurikun/testmode.txt holds the test mode as a number.
 */
class FileUtil {
	private static final String DIR = "adfurikun";

	/** Path of the GetInfo cache file of appID. */
	static String getGetInfoFilePath(Context context, String appID) {
		return new File(new File(context.getFilesDir(), DIR), "getinfo_" + appID + ".json").getPath();
	}

	/** Time (ms since 1970) the ad info of appID was last fetched, or -1 when it never was. */
	static long getAdLastTime(Context context, String appID) {
		File file = new File(getGetInfoFilePath(context, appID));
		return file.isFile() ? file.lastModified() : -1;
	}

	/** Test mode written in the test mode file, or -1 when there is none. */
	static int getTestMode(Context context) {
		String text = loadStringFile(new File(new File(context.getFilesDir(), DIR), "testmode.txt").getPath());
		if (text == null) {
			return -1;
		}
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** Whole text (UTF-8) of the file at path, or null when it cannot be read. */
	static String loadStringFile(String path) {
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		try {
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return null;
		}
	}
}

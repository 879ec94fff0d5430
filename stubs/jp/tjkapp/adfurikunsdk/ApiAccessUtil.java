package jp.tjkapp.adfurikunsdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Stand-in for the ad SDK's API helper: the connection check and the reading of GetInfo text are
 * real. The ad server is not reached, so there is no GetInfo address.
 */
class ApiAccessUtil {
	/** Key of the list of ads in GetInfo text. */
	private static final String KEY_AD_INFO_DETAIL = "ad_info_detail";

	/** Address of the GetInfo API: empty, as no ad server is reached here. */
	static String getGetInfoBaseUrl() {
		return "";
	}

	/** True when the active network is connected. */
	static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Reads GetInfo text: a JSON object whose "ad_info_detail" array holds one object per ad,
	 * {"ad_info_detail": [{"name": "value", ...}, ...]}. Each ad becomes a map of its settings
	 * with the values as text.
	 *
	 * @param isCache true when the text comes from the cache file (only told in the log)
	 * @return the ad info, or null when there is no text or it cannot be read
	 */
	static AdInfo stringToAdInfo(Context context, String appID, String text, LogUtil log, boolean isCache) {
		if (text == null || text.length() == 0) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(text);
			AdInfo adInfo = new AdInfo();
			JSONArray details = json.optJSONArray(KEY_AD_INFO_DETAIL);
			if (details != null) {
				adInfo.adInfoDetailArray = new ArrayList<HashMap<String, String>>();
				for (int i = 0; i < details.length(); i++) {
					JSONObject detail = details.getJSONObject(i);
					HashMap<String, String> settings = new HashMap<String, String>();
					Iterator<String> names = detail.keys();
					while (names.hasNext()) {
						String name = names.next();
						settings.put(name, detail.getString(name));
					}
					adInfo.adInfoDetailArray.add(settings);
				}
			}
			log.debug(Constants.TAG_NAME, "getinfo[" + appID + "] read from " + (isCache ? "cache" : "server"));
			return adInfo;
		} catch (JSONException e) {
			log.debug_e(Constants.TAG_NAME, e);
			return null;
		}
	}
}

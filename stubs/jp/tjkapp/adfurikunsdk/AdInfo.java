package jp.tjkapp.adfurikunsdk;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for the ad SDK's ad delivery info: only the list of ads, each its settings by name, as
 * ApiAccessUtil.stringToAdInfo reads them from GetInfo text.
 */
class AdInfo {
	/** One entry per ad, mapping each setting's name to its value; null when the text has no list. */
	ArrayList<HashMap<String, String>> adInfoDetailArray = null;
}

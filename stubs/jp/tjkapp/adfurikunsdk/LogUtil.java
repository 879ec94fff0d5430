package jp.tjkapp.adfurikunsdk;

import android.util.Log;

/**
 * Stand-in for the ad SDK's log helper: lines go to android.util.Log under the given tag, and
 * only while debug output is switched on (it starts off).
 */
class LogUtil {
	private boolean mIsDebugable = false;

	void setIsDebugable(boolean isDebugable) {
		mIsDebugable = isDebugable;
	}

	void debug(String tag, String msg) {
		if (mIsDebugable) {
			Log.d(tag, msg);
		}
	}

	void debug_i(String tag, String msg) {
		if (mIsDebugable) {
			Log.i(tag, msg);
		}
	}

	void debug_e(String tag, Exception e) {
		if (mIsDebugable) {
			Log.e(tag, String.valueOf(e), e);
		}
	}
}

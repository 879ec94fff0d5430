package jp.tjkapp.adfurikunsdk;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Stand-in for the ad SDK's GetInfo request task: it runs as an AsyncTask, but the ad server is
 * not reached, so it makes no network call and answers its listener with no data (null). A
 * cancelled task does not answer.
 */
class GetInfoTask extends AsyncTask<Void, Void, AdInfo> {

	/** Told the ad info a request brought, or null when it brought none. */
	interface OnLoadListener {
		void onLoadFinish(AdInfo adInfo);
	}

	private final OnLoadListener mListener;
	private final String mAppID;
	private final LogUtil mLog;

	/** The context and user agent would go to the ad server, which is not reached here. */
	GetInfoTask(OnLoadListener listener, Context context, String appID, LogUtil log, String userAgent) {
		mListener = listener;
		mAppID = appID;
		mLog = log;
	}

	@Override
	protected AdInfo doInBackground(Void... params) {
		mLog.debug_i(Constants.TAG_NAME, "getinfo[" + mAppID + "]: no ad server here, no data");
		return null;
	}

	@Override
	protected void onPostExecute(AdInfo adInfo) {
		if (mListener != null) {
			mListener.onLoadFinish(adInfo);
		}
	}
}

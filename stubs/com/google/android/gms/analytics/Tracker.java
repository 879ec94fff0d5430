package com.google.android.gms.analytics;

import java.util.Map;

/**
 * Stand-in for Google Play services' analytics tracker: no analytics service is reached here, so
 * it only keeps the screen name and the last hit sent.
 */
public class Tracker {
	private String mScreenName;
	private Map<String, String> mLastHit;

	public void setScreenName(String screenName) {
		mScreenName = screenName;
	}

	public void send(Map<String, String> hit) {
		mLastHit = hit;
	}
}

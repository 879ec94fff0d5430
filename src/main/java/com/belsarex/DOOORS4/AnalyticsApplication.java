package com.belsarex.DOOORS4;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

/**
 * The manifest's application: it holds the one analytics tracker that every stage reports to.
 */
public class AnalyticsApplication extends Application {
	private Tracker mTracker;

	/** Made on first use and shared by every screen after that. */
	synchronized public Tracker getDefaultTracker() {
		// Created lazily under the method's lock, so screens asking at the same time get one
		// shared tracker.
		if (mTracker == null) {
			mTracker = new Tracker();
		}
		return mTracker;
	}
}

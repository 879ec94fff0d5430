package com.google.android.gms.ads;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Google Play services' ad request: it only carries the test devices that the
 * caller names, since no ad service is reached here.
 */
public final class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "B3EEABB8EE11C2BE770B684D95219ECB";

	final Set<String> testDevices;

	private AdRequest(Builder builder) {
		testDevices = builder.testDevices;
	}

	public static final class Builder {
		private final Set<String> testDevices = new HashSet<String>();

		public Builder addTestDevice(String deviceId) {
			testDevices.add(deviceId);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(this);
		}
	}
}

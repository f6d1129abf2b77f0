/*
 * Stand-in for the Google Mobile Ads request, which no reachable registry serves whole.
 * Nothing is ever requested, so the test-device ids that MyBookShelf adds are not kept.
 */
package com.google.android.gms.ads;

public class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "EMULATOR";

	public static class Builder {

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}

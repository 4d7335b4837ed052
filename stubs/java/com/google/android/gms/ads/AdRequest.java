// Stand-in for the ad network's SDK (com.google.android.gms.ads): only what AdmobLoader calls.
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}

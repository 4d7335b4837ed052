// Stand-in for the ad network's SDK (com.google.android.gms.ads): only what AdmobLoader calls.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}

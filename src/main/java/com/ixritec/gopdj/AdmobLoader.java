/*
 * Loads an interstitial and a banner ad for an activity and shows the interstitial once it is
 * ready. The constructor starts both requests, reloads after every close so later showInterstitial
 * calls find a fresh ad, and schedules a one-time automatic show. The context passed in must be an
 * Activity whose layout holds the banner view.
 */
package com.ixritec.gopdj;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobLoader {
	private final static boolean enabled = true;

	public InterstitialAd interstitial;

	public AdmobLoader(final Context ctx, int vid) {
		interstitial = new InterstitialAd(ctx);
		interstitial.setAdUnitId(ctx.getString(R.string.banner_inter));
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		// Each id in this array is registered as a test device on both the interstitial and the
		// banner request.
		String[] testers = ctx.getResources().getStringArray(R.array.testersId);
		for (int i = 0; i < testers.length; i++) {
			adRequestBuilder.addTestDevice(testers[i]);
		}
		final AdRequest adRequest = adRequestBuilder.build();
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			}

			@Override
			public void onAdClosed() {
				interstitial.loadAd(adRequest);
			}
		});
		interstitial.loadAd(adRequest);
		final Handler adShow = new Handler();
		Runnable runAd = new Runnable() {

			@Override
			public void run() {
				// Stops polling once the activity is closing, so no ad is shown over a finishing
				// screen.
				if (((Activity) ctx).isFinishing()) {
					return;
				}
				if (interstitial.isLoaded()) {
					interstitial.show();
				} else {
					// This polls every 2 s until the first interstitial loads or the activity
					// finishes. The first check runs 5 s after construction.
					adShow.postDelayed(this, 2000);
				}
			}

		};
		// delay to run
		adShow.postDelayed(runAd, 5000);

		AdView adView = (AdView) ((Activity) ctx).findViewById(vid);
		AdRequest.Builder adRequestBannerBuilder = new AdRequest.Builder();

		for (int i = 0; i < testers.length; i++) {
			adRequestBannerBuilder.addTestDevice(testers[i]);
		}
		AdRequest adRequestBanner = adRequestBannerBuilder.build();
		// Start loading the ad in the background.
		adView.loadAd(adRequestBanner);

	}

	/**
	 * Does nothing while no ad has finished loading, so callers may call it at any time.
	 */
	public void showInterstitial() {
		if (interstitial != null) {
			if (interstitial.isLoaded()) {
				interstitial.show();
			}

		}

	}
}

package com.ixritec.gopdj;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands a recording to Android's share sheet. Sharing needs nothing kept across the activity's
 * lifecycle, so the calls MainActivity forwards do nothing.
 */
public class Sharer {
	private final Activity activity;

	public Sharer(Activity activity, String folder) {
		this.activity = activity;
	}

	public void shareAudio(String title, String text, String hash, String url, Uri audio) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("audio/*");
		send.putExtra(Intent.EXTRA_STREAM, audio);
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, text + " " + hash + " " + url);
		activity.startActivity(Intent.createChooser(send, title));
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}

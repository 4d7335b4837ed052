/*
 * Fetches a self-ad as JSON on a background thread and later shows it in a dialog on the main
 * thread. requestData adds the package name and version name to the stat_url resource and stores
 * the parsed answer in ad. showAD reads that field after its delay and does nothing while it is
 * still null. The two methods share only that field, so an ad appears only if the fetch has
 * finished before showAD's delay runs out.
 */
package com.ixritec.gopdj;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Sends the app's stat to the studio's server and shows the self-ad (title, text and the link of
 * the promoted app) that it answers with.
 */
public class SendStat {
	private final Activity activity;
	/**
	 * Written on the fetch thread and read on the main thread; volatile makes the finished object
	 * visible there, and null means no ad yet or none at all.
	 */
	private volatile JSONObject ad;

	public SendStat(Activity activity) {
		this.activity = activity;
	}

	public void requestData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String pkg = activity.getPackageName();
					Uri uri = Uri.parse(activity.getString(R.string.stat_url)).buildUpon()
							.appendQueryParameter("package", pkg)
							.appendQueryParameter("version", activity.getPackageManager()
									.getPackageInfo(pkg, 0).versionName).build();
					HttpURLConnection conn = (HttpURLConnection) new URL(uri.toString())
							.openConnection();
					// A server that does not answer within five seconds raises an exception here,
					// which the catch below turns into no ad.
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(5000);
					InputStream in = conn.getInputStream();
					// The \\A delimiter makes the whole body one token; an empty body makes next()
					// throw, which also ends in the catch with ad left null.
					ad = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
					in.close();
				} catch (Exception e) {
					// No server, no self-ad: the app goes on without one.
					Log.w("SendStat", "no self-ad: " + e);
				}
			}
		}).start();
	}

	public void showAD(int ms) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				// Read once, so the title, text and link all come from the same object even if a
				// later requestData replaces ad.
				final JSONObject shown = ad;
				if (shown == null) {
					return;
				}
				new AlertDialog.Builder(activity).setTitle(shown.optString("title"))
						.setMessage(shown.optString("text"))
						.setPositiveButton(activity.getString(R.string.ad_open),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										activity.startActivity(new Intent(Intent.ACTION_VIEW,
												Uri.parse(shown.optString("link"))));
									}
								}).setNegativeButton(activity.getString(R.string.ad_close), null)
						.show();
			}
		}, ms);
	}
}

/*
 * Checks the ads MainActivity puts up. A banner fills as soon as the activity starts. An
 * interstitial comes up 5000 ms later and again on every third return from the drums, and none
 * comes up after the activity finishes. A self-ad comes from a server started as a child JVM from
 * stubs/server/AdServer.java on the port of stat_url. With no server running, no self-ad shows and
 * the list still works.
 */
package com.ixritec.gopdj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends AppTestBase {
	@Test
	public void bannerLoadsAndAnInterstitialShowsAfterFiveSecondsThenOnEveryThirdDrumVisit() {
		start();
		assertTrue(((TextView) view(R.id.adViewLayout)).getText().length() > 0);
		// Steps of 4900 and 100 ms pin the first interstitial to exactly 5000 ms: nothing at 4900,
		// a showing dialog at 5000.
		idle(4900);
		assertNull(ShadowDialog.getLatestDialog());
		idle(100);
		Dialog first = ShadowDialog.getLatestDialog();
		assertTrue(first.isShowing());
		first.dismiss();
		// Each pass checks before its visit that the first dialog is still the latest, so visits
		// one and two bring none; only the return from visit three brings a new one.
		for (int visit = 1; visit <= 3; visit++) {
			assertEquals(first, ShadowDialog.getLatestDialog());
			click(R.id.btn_start);
			click(R.id.btn_back_menu);
		}
		assertNotSame(first, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void noInterstitialShowsOnceTheActivityFinishes() {
		start();
		activity.finish();
		// Ten seconds take the looper well past the 5000 ms mark, so a dialog would have come up
		// had finish not stopped it.
		idle(10000);
		assertNull(ShadowDialog.getLatestDialog());
	}

	/** Visits the list twice: the first visit is not due for the self-ad, the second is. */
	private void visitTheListTwice() {
		click(R.id.btn_start);
		click(R.id.btn_ok);
		// Gives a delayed self-ad time to come up; on the first visit none may appear.
		idle(500);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		click(R.id.btn_back_menu2);
		click(R.id.btn_start);
		click(R.id.btn_ok);
		idle(500);
	}

	@Test
	public void theListShowsTheServedSelfAdOnEveryOtherVisit() throws Exception {
		// The server listens on the port that the app's stat_url names, so the app's request
		// reaches it.
		String port = String.valueOf(Uri.parse(RuntimeEnvironment.getApplication()
				.getString(R.string.stat_url)).getPort());
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/server/AdServer.java", port, "stubs/server/selfad.json")
				.redirectErrorStream(true).start();
		try {
			BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
			// Waiting for the "listening" line ensures the server is up before the app sends its
			// stat.
			assertTrue(out.readLine().startsWith("listening"));
			start();
			// The server prints each query it gets, which shows that the request carried the
			// package and the version.
			assertTrue(out.readLine().contains("package=com.ixritec.gopdj&version=1.0"));
			// The fetch runs on a real thread rather than the looper, so only real time lets it
			// store the parsed answer before the list is visited.
			Thread.sleep(500);
			visitTheListTwice();
			JSONObject served = new JSONObject(Files.readString(Path.of("stubs/server/selfad.json")));
			AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(served.getString("title"), shadowOf(ad).getTitle());
			ad.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// The dialog button's click runs through a posted message, so the looper must run once
			// before the started intent is recorded.
			idle(0);
			assertEquals(Uri.parse(served.getString("link")),
					shadowOf(activity).getNextStartedActivity().getData());
		} finally {
			// Kills the child JVM even when an assertion fails, so it does not keep holding the
			// port.
			server.destroy();
		}
	}

	@Test
	public void withoutTheServerNoSelfAdShowsAndTheListStillWorks() {
		start();
		visitTheListTwice();
		// With nothing listening the connection fails, ad stays null and showAD returns without a
		// dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(R.id.screen_result, shown());
	}
}

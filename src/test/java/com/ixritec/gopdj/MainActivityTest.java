/*
 * Drives MainActivity through its screens and checks what a user sees and hears: the menu under
 * its loading cover, the 16 drum pads with their samples and images, holding a pad to loop it, the
 * music across pause and resume, and recording with its clock. It also covers the back buttons and
 * keys and the more-apps link. Each test starts through AppTestBase and steps the main looper by
 * hand, so delayed work runs only when a test idles.
 */
package com.ixritec.gopdj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {
	@Test
	public void startsOnTheMenuAndHidesLoadingOnceASampleLoads() throws Exception {
		start();
		assertEquals(View.VISIBLE, view(R.id.screen_menu).getVisibility());
		assertEquals(View.INVISIBLE, view(R.id.screen_drum).getVisibility());
		assertEquals(View.INVISIBLE, view(R.id.screen_result).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.loading).getVisibility());
		// While the loading cover lies over the menu, a tap where the start button lies does not
		// reach it, so the menu stays.
		tapOver(view(R.id.btn_start));
		assertEquals(R.id.screen_menu, shown());
		loadSamples();
		assertEquals(View.INVISIBLE, view(R.id.loading).getVisibility());
		assertTrue(players.get(0).isLooping());
		// Once the samples have loaded and the cover is hidden, the same tap reaches the start
		// button.
		tapOver(view(R.id.btn_start));
		assertEquals(R.id.screen_drum, shown());
	}

	/** Taps the window where the view lies, so whatever lies on top of it gets the tap. */
	private void tapOver(View target) {
		int[] at = new int[2];
		target.getLocationInWindow(at);
		// An offset of 5 px puts the point inside the view's top-left corner; the decor view hands
		// the event to whichever view is topmost there.
		touch(activity.getWindow().getDecorView(), MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5);
		touch(activity.getWindow().getDecorView(), MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5);
	}

	@Test
	public void aTapPlaysThePadsSampleOnceWithThePressedImage() throws Exception {
		start();
		click(R.id.btn_start);
		assertEquals(R.id.screen_drum, shown());
		assertTrue(players.get(0).isPlaying());
		ViewGroup drums = (ViewGroup) view(R.id.drums);
		assertEquals(16, drums.getChildCount());
		// The pads are expected four to a row, each as tall as a quarter of the grid's width; the
		// last one stands for them all.
		assertEquals(drums.getWidth() / 4, drums.getChildAt(15).getLayoutParams().height);
		View pad = drums.getChildAt(9);
		touch(pad, MotionEvent.ACTION_DOWN);
		assertEquals(R.drawable.drum2_02, image(pad));
		ShadowSoundPool sounds = shadowOf((SoundPool) field("sounds"));
		// Pad 9 plays s3 with loop 0, which SoundPool plays once; that s13 did not play pins which
		// sample this position is wired to.
		assertEquals(0, sounds.getResourcePlaybacks(R.raw.s3).get(0).loop);
		assertFalse(sounds.wasResourcePlayed(R.raw.s13));
		touch(pad, MotionEvent.ACTION_UP);
		assertEquals(R.drawable.drum2_01, image(pad));
	}

	@Test
	public void holdingAPadTogglesItsLoop() throws Exception {
		start();
		click(R.id.btn_start);
		View pad = ((ViewGroup) view(R.id.drums)).getChildAt(13);
		ShadowSoundPool sounds = shadowOf((SoundPool) field("sounds"));
		touch(pad, MotionEvent.ACTION_DOWN);
		// The hold is timed with a real sleep rather than idle, so the app judges it by the wall
		// clock; 310 ms counts as a hold.
		Thread.sleep(310);
		touch(pad, MotionEvent.ACTION_MOVE);
		touch(pad, MotionEvent.ACTION_UP);
		// Playback 0 of s15 is the press's single play; playback 1, with loop -1, repeats until
		// stopped.
		assertEquals(-1, sounds.getResourcePlaybacks(R.raw.s15).get(1).loop);
		assertEquals(R.drawable.drum3_01a, image(pad));

		// A short tap on a looping pad shows the looping pressed image and leaves the loop
		// running.
		touch(pad, MotionEvent.ACTION_DOWN);
		assertEquals(R.drawable.drum3_02a, image(pad));
		touch(pad, MotionEvent.ACTION_UP);
		assertEquals(R.drawable.drum3_01a, image(pad));

		touch(pad, MotionEvent.ACTION_DOWN);
		Thread.sleep(310);
		touch(pad, MotionEvent.ACTION_UP);
		// The second hold ends the loop. Four playbacks in all means three presses plus the one
		// loop started by the first hold; the second hold starts none.
		assertEquals(R.drawable.drum3_01, image(pad));
		assertEquals(4, sounds.getResourcePlaybacks(R.raw.s15).size());
	}

	@Test
	public void leavingTheAppPausesTheDrumsMusicUntilItReturns() {
		start();
		click(R.id.btn_start);
		// Pausing and stopping the activity stands for the user leaving the app.
		controller.pause().stop();
		assertFalse(players.get(0).isPlaying());
		controller.start().resume();
		assertTrue(players.get(0).isPlaying());
	}

	@Test
	public void recordWritesAnAmrFileAndTicksAClock() throws Exception {
		start();
		click(R.id.btn_start);
		click(R.id.btn_record);
		ShadowMediaRecorder recorder = shadowOf((MediaRecorder) field("mediaRecorder"));
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
		File out = new File(recorder.getOutputPath());
		assertEquals(folder(), out.getParentFile());
		assertTrue(out.getName().matches("gop_\\d{13}\\.amr"));
		assertEquals(R.drawable.but_rec_act, image(view(R.id.btn_record)));
		TextView clock = (TextView) view(R.id.txt_record);
		assertEquals("00:00", clock.getText().toString());
		// One second of looper time moves the clock from 00:00 to 00:01.
		idle(1000);
		assertEquals("00:01", clock.getText().toString());

		click(R.id.btn_record);
		// A second tap stops recording, releases the recorder and hides the clock.
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
		assertEquals(View.INVISIBLE, clock.getVisibility());
		assertEquals(R.drawable.but_rec, image(view(R.id.btn_record)));
	}

	@Test
	public void backButtonsAndKeysStepDownToTheMenuAndMenuKeyDoesNothing() throws Exception {
		start();
		click(R.id.btn_start);
		click(R.id.btn_back_menu);
		assertEquals(R.id.screen_menu, shown());
		click(R.id.btn_start);
		click(R.id.btn_ok);
		assertEquals(R.id.screen_result, shown());
		click(R.id.btn_back_menu2);
		assertEquals(R.id.screen_menu, shown());

		click(R.id.btn_start);
		click(R.id.btn_ok);
		// The menu key leaves the list screen showing.
		key(KeyEvent.KEYCODE_MENU);
		assertEquals(R.id.screen_result, shown());
		// Back steps list to drums to menu, and only Back on the menu finishes the activity.
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(R.id.screen_drum, shown());
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(R.id.screen_menu, shown());
		assertFalse(activity.isFinishing());
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void moreAppsOpensTheStoreOrElseTheBrowser() throws Exception {
		start();
		// With this set, startActivity fails for an intent nothing resolves, which forces the
		// app's fallback path.
		shadowOf(activity.getApplication()).checkActivities(true);
		Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExampleStudio"));
		Intent web = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://play.google.com/store/search?q=pub:ExampleStudio"));
		// Only the web address resolves at first, so the button must fall back to it.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
		click(R.id.btn_more);
		assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());

		// Once the store scheme also resolves, the store address wins.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(store, new ResolveInfo());
		click(R.id.btn_more);
		assertEquals(store.getData(), shadowOf(activity).getNextStartedActivity().getData());
	}

	private void key(int code) {
		// Sends both the down and the up event of a real key press, then runs whatever they
		// posted.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		idle(0);
	}
}

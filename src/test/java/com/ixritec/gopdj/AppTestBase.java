package com.ixritec.gopdj;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts MainActivity the way Android does and plays the host's part that Robolectric leaves out. */
public abstract class AppTestBase {
	/** Every MediaPlayer the app creates, in order: the first is the background music. */
	protected final List<MediaPlayer> players = new ArrayList<>();
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	@Before
	public void host() {
		// Robolectric's MediaPlayer opens no media without this: each source lasts two seconds.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	protected void start() {
		controller = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible();
		activity = controller.get();
		idle(0);
		activity.onWindowFocusChanged(true);
	}

	/** Tells the app's SoundPool that each of its samples has loaded. */
	protected void loadSamples() throws Exception {
		SoundPool sounds = (SoundPool) field("sounds");
		for (Field sample : R.raw.class.getFields()) {
			if (sample.getName().matches("s\\d+")) {
				shadowOf(sounds).notifyResourceLoaded(sample.getInt(null), true);
			}
		}
	}

	/** The folder MainActivity records into and lists: Music/<folder>. */
	protected File folder() {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC),
				activity.getString(R.string.folder));
	}

	protected Object field(String name) throws Exception {
		Field field = MainActivity.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(activity);
	}

	protected void idle(long ms) {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	protected View view(int id) {
		return activity.findViewById(id);
	}

	protected void click(int id) {
		view(id).performClick();
		idle(0);
	}

	/** The screen a user sees: the screens are stacked with the menu on top and the list lowest. */
	protected int shown() {
		for (int id : new int[] { R.id.screen_menu, R.id.screen_drum, R.id.screen_result }) {
			if (view(id).getVisibility() == View.VISIBLE) {
				return id;
			}
		}
		return 0;
	}

	protected void touch(View v, int action) {
		touch(v, action, 1, 1);
	}

	protected void touch(View v, int action, float x, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		idle(0);
	}

	protected int image(View v) {
		return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
	}
}

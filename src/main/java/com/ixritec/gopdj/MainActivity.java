/*
 * Runs a drum-pad screen with looping samples, background music, microphone recording and a list
 * of saved recordings. setGameState switches three screens: 0 menu, 1 drum pads, 2 recordings
 * list, and the back key steps down one state. Samples are loaded into a SoundPool in initApp, and
 * the pad grid is built on first window focus; both index the same sounds_id, sounds_state and
 * sounds_playbacks lists. Recordings are saved as AMR files in a folder under public Music and
 * re-listed, newest first, each time state 2 is entered. Ad opportunities are counted through
 * showAd, which shows the interstitial on every third call.
 */
package com.ixritec.gopdj;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.media.SoundPool.OnLoadCompleteListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

@SuppressLint("DefaultLocale")
public class MainActivity extends ActionBarActivity implements OnClickListener,
		OnTouchListener {
	private String TAG;

	/**
	 * showAd shows the interstitial on each third call; adcnt counts the calls since the last
	 * show.
	 */
	private final int AD_CNT = 3;
	private int adcnt = 0;
	/**
	 * Counts result-screen visits that skipped the interstitial; the stat ad is shown when this
	 * count is even.
	 */
	private int selfAdCnt = 1;
	private Sharer sharer;
	private AdmobLoader admobLoader;
	private SendStat WAStat;

	// game vars
	private int gameState = 0;
	private int prevGameState = 0;

	private SoundPool sounds;
	private MediaPlayer back_music;
	/**
	 * Indexes line up across the three lists: sample id, toggle state (0 off, 1 looping) and the
	 * SoundPool stream id of the running loop.
	 */
	private ArrayList<Integer> sounds_id = new ArrayList<Integer>();
	private ArrayList<Integer> sounds_state = new ArrayList<Integer>();
	private ArrayList<Integer> sounds_playbacks = new ArrayList<Integer>();

	/**
	 * Static, so shared by all pads: the time of the last press or toggle, and whether the finger
	 * has lifted since the last toggle.
	 */
	private static long lastTime = 0;
	private static boolean upped = true;
	/**
	 * Pads per row, and also the divisor that maps a pad index to its row.
	 */
	private static int IN_ROW = 4;

	// record vars
	private MediaRecorder mediaRecorder;

	private Uri audio = null;

	private File directory;
	private File[] files;

	private boolean isRecording = false;

	private boolean catalogCreated;

	// playing record var
	private MediaPlayer pl = null;

	// for sharing var
	private Bitmap share_pic;

	/**
	 * Seconds elapsed in the current recording, shown and advanced by tRun.
	 */
	long recorded = 0;
	private Handler tHdl = new Handler();
	/**
	 * Shows the count before incrementing it, so the text reads 00:00 at start; reposting itself
	 * every second keeps it running until recordStop removes it.
	 */
	private Runnable tRun = new Runnable() {
		@Override
		public void run() {
			((TextView) findViewById(R.id.txt_record)).setText(formatStr(recorded));
			recorded++;
			tHdl.postDelayed(tRun, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_main);

		initApp();
	}

	private void initApp() {
		TAG = getString(R.string.tag);
		sharer = new Sharer(this, getString(R.string.folder));
		admobLoader = new AdmobLoader(this, R.id.adViewLayout);
		WAStat = new SendStat(this);
		WAStat.requestData();

		// Allows up to five streams at once, on the music stream.
		sounds = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);

		// The order of these loads fixes which sample each pad plays: pad i plays
		// sounds_id.get(i).
		sounds_id.add(sounds.load(this, R.raw.s12, 1));
		sounds_id.add(sounds.load(this, R.raw.s1, 1));
		sounds_id.add(sounds.load(this, R.raw.s11, 1));

		sounds_id.add(sounds.load(this, R.raw.s4, 1));
		sounds_id.add(sounds.load(this, R.raw.s2, 1));
		sounds_id.add(sounds.load(this, R.raw.s5, 1));

		sounds_id.add(sounds.load(this, R.raw.s8, 1));
		sounds_id.add(sounds.load(this, R.raw.s6, 1));
		sounds_id.add(sounds.load(this, R.raw.s10, 1));

		sounds_id.add(sounds.load(this, R.raw.s3, 1));
		sounds_id.add(sounds.load(this, R.raw.s13, 1));
		sounds_id.add(sounds.load(this, R.raw.s16, 1));

		sounds_id.add(sounds.load(this, R.raw.s9, 1));
		sounds_id.add(sounds.load(this, R.raw.s15, 1));
		sounds_id.add(sounds.load(this, R.raw.s17, 1));

		sounds_id.add(sounds.load(this, R.raw.s14, 1));
		sounds_id.add(sounds.load(this, R.raw.s7, 1));

		// Both state lists get twice as many entries as there are samples, all 0 (off).
		for (int i = 0; i < sounds_id.size() * 2; i++) {
			sounds_state.add(0);
			sounds_playbacks.add(0);
		}

		back_music = MediaPlayer.create(this, R.raw.music);
		back_music.setVolume(0.5f, 0.5f);
		back_music.setLooping(true);

		// Recordings folder; mkdirs returns false without error when it already exists.
		directory = new File(Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
				+ "/" + getString(R.string.folder) + "/");
		directory.mkdirs();

		setGameState(0);
		// The overlay and the screens eat the touches that no control of theirs takes.
		for (int id : new int[] { R.id.loading, R.id.screen_menu, R.id.screen_drum, R.id.screen_result })
			findViewById(id).setOnTouchListener(this);
		// The loading overlay is hidden when any one sample finishes loading.
		sounds.setOnLoadCompleteListener(new OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId,
					int status) {
				findViewById(R.id.loading).setVisibility(View.INVISIBLE);
			}
		});
	}

	/**
	 * isRecording is set before anything can fail; on any exception recordStop clears the flag and
	 * resets the button image and the timer.
	 */
	public void recordStart() {
		try {
			isRecording = true;
			releaseRecorder();
			// The millisecond timestamp gives each take its own name, so the delete below matters
			// only on a name clash.
			String filename = "gop_" + System.currentTimeMillis() + ".amr";

			File outFile = new File(directory, filename);
			if (outFile.exists()) {
				outFile.delete();
			}

			audio = Uri.fromFile(outFile);
			Log.e(TAG, outFile.getAbsolutePath());

			((ImageView) findViewById(R.id.btn_record))
					.setImageResource(R.drawable.but_rec_act);

			findViewById(R.id.txt_record).setVisibility(View.VISIBLE);
			
			recorded = 0;
			// Removing pending posts before posting again keeps a single timer loop running.
			tHdl.removeCallbacks(tRun);
			((TextView) findViewById(R.id.txt_record)).setText(formatStr(recorded));
			tHdl.post(tRun);

			// MediaRecorder needs the source, output format and encoder set in this order, before
			// setOutputFile and prepare.
			mediaRecorder = new MediaRecorder();
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder
					.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mediaRecorder
					.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mediaRecorder.setAudioEncodingBitRate(16);
			mediaRecorder.setAudioSamplingRate(44100);
			mediaRecorder.setOutputFile(outFile.getAbsolutePath());
			mediaRecorder.prepare();

			mediaRecorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			recordStop();
		}

	}
	
	/**
	 * Turns seconds into minutes and seconds, e.g. 75 gives "01:15"; minutes are not capped, so
	 * 3600 gives "60:00".
	 */
	private String formatStr(long s) {
		return String.format("%02d:%02d", s/60, s%60);
	}

	/**
	 * Also called when nothing is recording (menu, results, destroy, failed start); stop then
	 * throws, or mediaRecorder is null, and the catch swallows it.
	 */
	public void recordStop() {
		findViewById(R.id.txt_record).setVisibility(View.INVISIBLE);
		tHdl.removeCallbacks(tRun);
		
		((ImageView) findViewById(R.id.btn_record))
				.setImageResource(R.drawable.but_rec);
		isRecording = false;

		try {
			mediaRecorder.stop();
		} catch (Exception e) {

		}
		releaseRecorder();
	}

	private void releaseRecorder() {
		if (mediaRecorder != null) {
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}

	private void setGameState(int state) {
		setGameState(state, false);

	}

	/**
	 * Each branch sets the screen visibility for its state and pauses or resumes the sound to
	 * match.
	 */
	private void setGameState(int state, boolean back) {
		switch (state) {
		default:
			// any state other than the drum or result screen falls back to the menu
			recordStop();
			resetAllBtns();

			prevGameState = gameState;
			gameState = 0;

			findViewById(R.id.screen_menu).setVisibility(View.VISIBLE);

			sounds.autoPause();
			if (back_music.isPlaying()) {
				back_music.pause();
			}
			break;
		case 1:
			// Entering the drum screen counts as one ad opportunity.
			showAd();
			resetAllBtns();
			findViewById(R.id.screen_menu).setVisibility(View.INVISIBLE);
			findViewById(R.id.screen_result).setVisibility(View.INVISIBLE);
			findViewById(R.id.screen_drum).setVisibility(View.VISIBLE);
			// autoResume restarts only the streams that autoPause paused, so looping pads carry on
			// after a trip to the menu.
			sounds.autoResume();
			if (!back_music.isPlaying())
				back_music.start();
			
			findViewById(R.id.txt_record).setVisibility(View.INVISIBLE);

			gameState = 1;
			break;
		case 2:
			// Trace from a fresh start: the drum screen leaves adcnt at 1, and 1 % 3 is not 0, so
			// the self-ad branch runs; showAd counts here only when adcnt is a multiple of 3.
			if (adcnt % AD_CNT == 0) {
				showAd();
			} else {
				if (selfAdCnt % 2 == 0) {
					WAStat.showAD(500);
				}
				selfAdCnt++;
			}
			recordStop();
			resetAllBtns();

			// Files are collected recursively, then sorted newest first by modification time.
			List<File> tmp = getListFiles(directory);
			files = tmp.toArray(new File[tmp.size()]);
			Arrays.sort(files, new Comparator<File>() {

				@Override
				public int compare(File f1, File f2) {
					if (f1.lastModified() < f2.lastModified()) {
						return 1;
					}
					return f1.lastModified() > f2.lastModified() ? -1 : 0;
				}
			});
			LinearLayout results = (LinearLayout) findViewById(R.id.results);
			// The list is rebuilt from scratch each time, so a delete shows up by entering state 2
			// again.
			results.removeAllViews();
			if (files.length == 0) {
				TextView tv = new TextView(this);
				tv.setText(getString(R.string.norec));
				tv.setTextSize(24);
				tv.setTextColor(Color.WHITE);
				tv.setGravity(Gravity.CENTER);
				results.addView(tv);
			}
			for (int i = 0; i < files.length; i++) {
				// Titles count down: with three files, the newest is titled 3 and the oldest 1.
				View track = getLayoutInflater().inflate(R.layout.track, null);

				((TextView) track.findViewById(R.id.title)).setText(getString(R.string.rec) + " "
						+ (files.length - i));
				
				final int trackIndex = i;
				track.findViewById(R.id.remove).setOnClickListener(
						new View.OnClickListener() {
							public void onClick(View v) {
								new AlertDialog.Builder(MainActivity.this)
										.setIcon(android.R.drawable.ic_dialog_alert)
										.setTitle("")
										.setMessage(getString(R.string.remove))
										.setPositiveButton(getString(R.string.yes),
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(DialogInterface dialog,
															int which) {
														// Entering state 2 again rebuilds the list without
														// the deleted file; it also runs the ad counting
														// again.
														files[trackIndex].delete();
														setGameState(2);
													}

												}).setNegativeButton(getString(R.string.no), null).show();
							}
						});

				track.findViewById(R.id.share).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						sharer.shareAudio(getString(R.string.share_title),
								getString(R.string.share_text),
								getString(R.string.hash),
								getString(R.string.url), Uri.fromFile(files[trackIndex]));
					}
				});
				track.findViewById(R.id.play).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// While a recording plays, any play button acts as stop, whichever row it
						// belongs to.
						if (shareIsPlaying) {
							resetAllBtns();
						} else {
							if (pl != null) {
								if (pl.isPlaying()) {
									pl.pause();
								}
								// Only one player exists at a time: the previous one is released
								// before another file is opened.
								pl.release();
								pl = null;
							}
	
							pl = MediaPlayer.create(MainActivity.this, Uri.fromFile(files[trackIndex]));
							// MediaPlayer.create returns null when the file cannot be opened, and
							// the row then stays idle.
							if (pl == null)
								return;
							pl.setOnCompletionListener(new OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer p) {
									// On completion every play icon is restored and the player is
									// released.
									resetAllBtns();
								}
							});
							pl.start();
							shareIsPlaying = true;
	
							((ImageView) v).setImageResource(R.drawable.icon_pause);
						}
					}
				});

				results.addView(track);
			}

			findViewById(R.id.screen_menu).setVisibility(View.INVISIBLE);
			findViewById(R.id.screen_drum).setVisibility(View.INVISIBLE);
			findViewById(R.id.screen_result).setVisibility(View.VISIBLE);

			gameState = 2;
			sounds.autoPause();
			if (back_music.isPlaying()) {
				back_music.pause();
			}
			break;
		}

	}
	

	/**
	 * Also releases the recording player; the no-recordings text view has no play button, so its
	 * lookup returns null and the catch skips it.
	 */
	private void resetAllBtns() {
		shareIsPlaying = false;
		LinearLayout results = (LinearLayout) findViewById(R.id.results);
		for (int i = 0; i < results.getChildCount(); i++) {
			try {
				ImageView btn = (ImageView) results.getChildAt(i).findViewById(R.id.play);
				btn.setImageResource(R.drawable.icon_play);
			} catch (Exception e) {

			}
		}
		if (pl != null) {
			if (pl.isPlaying()) {
				pl.pause();
			}
			pl.release();
			pl = null;
		}
	}

	private boolean shareIsPlaying = false;

	/**
	 * Descends into subfolders; listFiles returns null when a folder can't be read, which gives an
	 * empty list.
	 */
	private List<File> getListFiles(File parentDir) {
		ArrayList<File> inFiles = new ArrayList<File>();
		File[] files = parentDir.listFiles();
		if (files == null) {
			return inFiles;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				inFiles.addAll(getListFiles(file));
			} else {
				if (file.getName().endsWith(".amr")) {
					inFiles.add(file);
				}
			}
		}
		return inFiles;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs on first focus, once the drums layout has its measured size; catalogCreated limits
		// it to one build.
		if (!catalogCreated) {
			catalogCreated = true;
			RelativeLayout drums = (RelativeLayout) findViewById(R.id.drums);

			// Trace with a 1080 by 1200 area: size is 270, wSpace is 0, and hSpace is (1200 -
			// 1080) / 2 = 60, centring four rows.
			int size = drums.getWidth() / IN_ROW;

			int wSpace = (drums.getWidth() - size * IN_ROW) / 2;
			int hSpace = (drums.getHeight() - size * 4) / 2;

			// With 17 samples loaded this builds 16 pads, indexes 0 to 15, in four rows of four;
			// the last sample gets no pad.
			for (int i = 0; i < sounds_id.size() - 1; i++) {
				ImageView d_btn = new ImageView(this);

				// Rows 0 and 1 share the first drum image, and row 3 and beyond use the third.
				int h_pos = i / IN_ROW;

				if (h_pos == 0)
					d_btn.setImageResource(R.drawable.drum1);
				if (h_pos == 1)
					d_btn.setImageResource(R.drawable.drum1);
				if (h_pos == 2)
					d_btn.setImageResource(R.drawable.drum2);
				if (h_pos >= 3)
					d_btn.setImageResource(R.drawable.drum3);

				LayoutParams lp = new LayoutParams(size, size);
				lp.leftMargin = i % IN_ROW * size + wSpace;
				lp.topMargin = h_pos * size + hSpace;

				d_btn.setLayoutParams(lp);
				d_btn.setPadding(5, 5, 5, 5);

				final int sndId = i;
				d_btn.setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// A press always plays the sample once and shows the pressed image.
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							lastTime = System.currentTimeMillis();

							setImage(sndId, true,
									sounds_state.get(sndId) == 1, v);
							if (sndId < sounds_id.size()) {
								sounds.play(sounds_id.get(sndId), 1f, 1f, 0, 0,
										1.0f);
							}
						}

						if (event.getAction() == MotionEvent.ACTION_UP
								|| event.getAction() == MotionEvent.ACTION_MOVE) {

							// A lift or move more than 300 ms after the press toggles the loop,
							// and clearing upped stops later moves in the same gesture from
							// toggling again: press at 0 ms, a move at 350 ms toggles, and nothing
							// more toggles until ACTION_UP sets upped back.
							if (upped
									&& lastTime < System.currentTimeMillis()
											- 300) {
								upped = false;
								lastTime = System.currentTimeMillis();
								toggleSound(sndId, v);
							} else {

								// A quick tap only restores the unpressed image for the current
								// toggle state.
								if (event.getAction() == MotionEvent.ACTION_UP) {
									setImage(sndId, false,
											sounds_state.get(sndId) == 1, v);
								}
							}
							if (event.getAction() == MotionEvent.ACTION_UP) {
								upped = true;
							}
						}
						// Consuming every event keeps this pad receiving the rest of the gesture.
						return true;
					}
				});

				drums.addView(d_btn);

			}

		}

	}

	/**
	 * The image set is picked from the pressed and toggled flags, then the row picks an image from
	 * it: rows 0 and 1 take the first, rows 2 and 3 the second and third.
	 */
	public void setImage(int sndId, boolean press, boolean state, View v) {
		int drums[] = { R.drawable.drum1_01, R.drawable.drum2_01,
				R.drawable.drum3_01, };
		int drums_press[] = { R.drawable.drum1_02, R.drawable.drum2_02,
				R.drawable.drum3_02, };
		int drums_active[] = { R.drawable.drum1_01a, R.drawable.drum2_01a,
				R.drawable.drum3_01a, };
		int drums_active_press[] = { R.drawable.drum1_02a, R.drawable.drum2_02a,
				R.drawable.drum3_02a, };

		int images[] = { R.drawable.drum1_01, R.drawable.drum2_01,
				R.drawable.drum3_01, };

		if (!press && !state) {
			images = drums;
		}
		if (press && !state) {
			images = drums_press;
		}
		if (!press && state) {
			images = drums_active;
		}
		if (press && state) {
			images = drums_active_press;
		}

		int h_pos = sndId / IN_ROW;
		if (h_pos == 0)
			((ImageView) v).setImageResource(images[0]);
		if (h_pos == 1)
			((ImageView) v).setImageResource(images[0]);
		if (h_pos == 2)
			((ImageView) v).setImageResource(images[1]);
		if (h_pos == 3)
			((ImageView) v).setImageResource(images[2]);
		if (h_pos == 4)
			((ImageView) v).setImageResource(images[3]);
	}

	/**
	 * Turning on starts the sample looping forever (loop -1) and stores its stream id so the next
	 * toggle can stop it.
	 */
	public void toggleSound(int sndId, View v) {
		if (sndId < sounds_id.size()) {

			if (sounds_state.get(sndId) == 0) {
				sounds_state.set(sndId, 1);

				setImage(sndId, false, true, v);

				sounds_playbacks.set(sndId, sounds.play(
						sounds_id.get(sndId), 1f, 1f, 0, -1, 1.0f));
			} else {
				sounds_state.set(sndId, 0);

				setImage(sndId, false, false, v);
				sounds.stop(sounds_playbacks.get(sndId));
			}
		}
	}

	/**
	 * Resetting at 3 keeps adcnt between 0 and 2.
	 */
	public void showAd() {
		adcnt++;
		if (adcnt % AD_CNT == 0) {
			adcnt = 0;
			admobLoader.showInterstitial();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_back_menu2:
			setGameState(0, true);
			break;

		case R.id.btn_back_menu:
			setGameState(0, true);
			break;
		case R.id.btn_ok:
			setGameState(2);
			break;
		case R.id.btn_record:
			if (!isRecording) {
				((ImageView) v).setImageResource(R.drawable.but_rec_act);
				recordStart();
			} else {
				((ImageView) v).setImageResource(R.drawable.but_rec);
				recordStop();
			}
			break;
		case R.id.btn_start:
			setGameState(1);
			break;
			
		// Opens a store search in the store app, falling back to the web store page when no app
		// handles the market scheme.
		case R.id.btn_more:
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExampleStudio")));
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:ExampleStudio")));
			
			}
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key is swallowed.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// From results, back goes to the drum screen, and from drums to the menu; only the menu
		// lets the activity close.
		if (gameState > 0) {
			setGameState(gameState - 1, true);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (sharer != null) {
			sharer.onPause();
		}
		sounds.autoPause();
		if (back_music.isPlaying()) {
			back_music.pause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (sharer != null) {
			sharer.onResume();
		}
		// Music and loops restart only while the drum screen is showing, matching what onPause
		// stopped.
		if (gameState == 1) {
			sounds.autoResume();
			back_music.start();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (sharer != null) {
			sharer.onDestroy();
		}
		// The recorder and the playback player are stopped and released before the sound pool and
		// music player.
		recordStop();
		resetAllBtns();
		sounds.release();
		back_music.release();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (sharer != null) {
			sharer.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	

}

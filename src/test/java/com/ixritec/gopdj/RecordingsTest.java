/*
 * Creates empty files with set modification times in the app's Music folder, opens the list screen
 * and checks its rows. It covers which files are listed and in what order, the text shown with no
 * recordings, play and pause per row, removal only after confirmation, and sharing. The list is
 * expected newest first. It includes a file in a subfolder and leaves out the .txt file.
 */
package com.ixritec.gopdj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

/** The recordings list on .amr files made here, since Robolectric's microphone records nothing. */
@RunWith(RobolectricTestRunner.class)
public class RecordingsTest extends AppTestBase {
	/**
	 * Set by recordings(), so the tests can compare URIs and check existence.
	 */
	private File oldest, middle, newest;

	private void recordings() throws Exception {
		File folder = folder();
		oldest = recording(folder, "gop_1.amr", 1000);
		// Kept in the subfolder "old" to show that subfolders are searched; at 3000 ms it is
		// expected as row 0.
		newest = recording(new File(folder, "old"), "gop_3.amr", 3000);
		middle = recording(folder, "gop_2.amr", 2000);
		// Has the latest time of all, yet must not appear, since only .amr files count.
		recording(folder, "notes.txt", 4000);
		// The list is read when the screen opens, so the files must exist before these clicks.
		click(R.id.btn_start);
		click(R.id.btn_ok);
	}

	private File recording(File folder, String name, long modified) throws Exception {
		folder.mkdirs();
		File file = new File(folder, name);
		file.createNewFile();
		file.setLastModified(modified);
		return file;
	}

	private ViewGroup row(int i) {
		return (ViewGroup) ((ViewGroup) view(R.id.results)).getChildAt(i);
	}

	@Test
	public void listsTheAmrFilesOfTheFolderAndItsSubfolders() throws Exception {
		start();
		recordings();
		assertEquals(R.id.screen_result, shown());
		assertEquals(3, ((ViewGroup) view(R.id.results)).getChildCount());
		for (int i = 0; i < 3; i++) {
			// Row i is expected to read "Record (3 - i)": row 0 reads "Record 3", row 2 reads
			// "Record 1".
			assertEquals("Record " + (3 - i), ((TextView) row(i).findViewById(R.id.title)).getText());
		}
	}

	@Test
	public void showsTheNoRecordsTextWithoutRecordings() {
		start();
		click(R.id.btn_start);
		click(R.id.btn_ok);
		// Without recordings the results view holds a single TextView in place of rows.
		TextView text = (TextView) ((ViewGroup) view(R.id.results)).getChildAt(0);
		assertEquals(activity.getString(R.string.norec), text.getText());
	}

	@Test
	public void playPlaysThatRowsFileAndStopsOnATapOnBackOrAtItsEnd() throws Exception {
		start();
		recordings();
		row(0).findViewById(R.id.play).performClick();
		// Player 0 is the background music, so the first row's player is index 1.
		assertEquals(Uri.fromFile(newest), shadowOf(players.get(1)).getSourceUri());
		assertTrue(players.get(1).isPlaying());
		assertEquals(R.drawable.icon_pause, image(row(0).findViewById(R.id.play)));
		row(0).findViewById(R.id.play).performClick();
		assertEquals(R.drawable.icon_play, image(row(0).findViewById(R.id.play)));
		// A second tap pauses and shows the play icon again without creating a new player, so the
		// count stays at two.
		assertEquals(2, players.size());

		row(2).findViewById(R.id.play).performClick();
		assertEquals(Uri.fromFile(oldest), shadowOf(players.get(2)).getSourceUri());
		// Two seconds is the length AppTestBase gives every source, so this playback reaches its
		// end and the icon resets.
		idle(2000);
		assertEquals(R.drawable.icon_play, image(row(2).findViewById(R.id.play)));
		assertFalse(shadowOf(players.get(2)).isReallyPlaying());

		row(0).findViewById(R.id.play).performClick();
		// Back while playing hides the list and stops player 3; after reopening the list, play
		// works again on a fresh player 4.
		activity.onBackPressed();
		assertEquals(View.INVISIBLE, view(R.id.screen_result).getVisibility());
		assertFalse(shadowOf(players.get(3)).isReallyPlaying());
		click(R.id.btn_ok);
		row(0).findViewById(R.id.play).performClick();
		assertTrue(players.get(4).isPlaying());
	}

	@Test
	public void playOnAnUnreadableRecordingLeavesTheListAsItIs() throws Exception {
		start();
		recordings();
		// Makes setting that file as a source throw, so row 0 keeps its play icon and row 1 still
		// plays.
		ShadowMediaPlayer.addException(DataSource.toDataSource(activity, Uri.fromFile(newest)),
				new IOException("unreadable"));
		row(0).findViewById(R.id.play).performClick();
		assertEquals(R.drawable.icon_play, image(row(0).findViewById(R.id.play)));
		row(1).findViewById(R.id.play).performClick();
		// The last player is taken because the failed attempt may or may not have added one.
		assertTrue(players.get(players.size() - 1).isPlaying());
	}

	@Test
	public void removeDeletesThatRowsFileOnlyWhenConfirmed() throws Exception {
		start();
		recordings();
		row(1).findViewById(R.id.remove).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.remove), shadowOf(ask).getMessage());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The dialog's button click runs through a posted message, so the looper must run before
		// the file is checked.
		idle(0);
		assertTrue(middle.exists());

		row(1).findViewById(R.id.remove).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		idle(0);
		assertFalse(middle.exists());
		assertTrue(oldest.exists() && newest.exists());
		// Only the confirmed file is deleted, and the list is rebuilt with the two files left.
		assertEquals(2, ((ViewGroup) view(R.id.results)).getChildCount());
	}

	@Test
	public void shareHandsThatRowsFileAndTheStringsToTheShareSheet() throws Exception {
		start();
		recordings();
		row(1).findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getType().startsWith("audio/"));
		assertEquals(Uri.fromFile(middle), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals(activity.getString(R.string.share_title), send.getStringExtra(Intent.EXTRA_SUBJECT));
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		// Only containment is checked, since the three strings are joined into one text.
		for (int id : new int[] { R.string.share_text, R.string.hash, R.string.url }) {
			assertTrue(text.contains(activity.getString(id)));
		}
	}
}

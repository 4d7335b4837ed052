/*
 * Starts the app under Robolectric with native graphics, loads its samples and lets three seconds
 * pass. It then draws the window into a bitmap and writes it to target/app.png. It asserts
 * nothing; it only renders the window for a look.
 */
package com.ixritec.gopdj;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Starts the app under Robolectric: mvn test -Dtest=Launcher. Plain mvn test leaves it out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppTestBase {
	@Test
	public void run() throws Exception {
		start();
		loadSamples();
		// At 3000 ms the interstitial, due at 5000 ms, has not come up yet, so it does not cover
		// the picture.
		idle(3000);
		View window = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
				Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		File png = new File("target/app.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("The app's window: " + png.getAbsolutePath());
	}
}

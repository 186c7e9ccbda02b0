/*
 * Starts whichever activity the package's launch intent names and checks that it is the menu, with
 * music playing and exactly one AdView in the ad area. It then draws the window into a bitmap and
 * writes it to target/menu.png. NATIVE graphics mode is what makes Robolectric draw real pixels
 * into that bitmap.
 */
package com.obronor.ballshoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: the launcher activity named in the manifest, with a picture of its screen in
 * target/menu.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {
	@Test
	public void launcherOpensTheMenuWithMusicAndBanner() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.obronor.ballshoot");
		// The class comes from the manifest, so the later cast to MenuActivity throws
		// ClassCastException if the launcher is any other activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		idle(100);

		MenuActivity menu = (MenuActivity) activity;
		assertTrue(menu.mMusic.isPlaying());
		LinearLayout adViewArea = (LinearLayout) menu.findViewById(R.id.adViewArea);
		assertEquals(1, adViewArea.getChildCount());
		assertTrue(adViewArea.getChildAt(0) instanceof AdView);

		View root = menu.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		// This is a relative path under the working directory; FileOutputStream throws if the
		// target folder does not exist.
		FileOutputStream out = new FileOutputStream(new File("target/menu.png"));
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}

/*
 * Runs HSExitApp inside HostActivity, a minimal activity wired to it through onCreate,
 * onBackPressed, onActivityResult and onDestroy, and follows the exit dialog from the back press
 * to its result. HSExitApp keeps its banner and more-apps XML in static fields, so the tests read
 * and reset them directly, and they carry over between activities. The result the dialog sets is
 * handed back to the host with receiveResult, because Robolectric does not deliver it between
 * separately built activities.
 */
package com.obronor.exitapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;

import com.obronor.ballshoot.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * The exit-app dialog in a host activity written as the README shows.
 */
public class ExitAppTest extends AppTestBase {

	public static class HostActivity extends Activity {
		/**
		 * This is created in onCreate and used by every later callback, so those callbacks rely on
		 * onCreate having run.
		 */
		HSExitApp exitApp;
		/**
		 * Only the ExitListenner sets this, so the test can see whether a Yes reached the host.
		 */
		boolean exited = false;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// With false passed here, the dialog this host opens is expected to be landscape and
			// to pass ScreenModeIsVertical false on to the more-apps screen.
			exitApp = new HSExitApp(this, false);
			exitApp.setExitListenner(new ExitListenner() {
				public void onExit() {
					exited = true;
				}
			});
		}

		@Override
		public void onBackPressed() {
			exitApp.ShowExitAppActivity();
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			exitApp.onActivityResult(requestCode, resultCode);
		}

		@Override
		protected void onDestroy() {
			// HSExitApp cleans up before the activity's own teardown.
			exitApp.onDestroy(this);
			super.onDestroy();
		}
	}

	@Test
	public void dialogShowsTheLoadedBanner_noCloses_moreListsGames_yesEndsTheHost() throws Exception {
		HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
		// The banner and the more-apps XML arrive asynchronously after the constructor, so the
		// test waits until both statics are filled.
		assertTrue(waitFor(() -> HSExitApp.banner.ImageBitmap != null && HSExitApp.strXMLMoreAppData != null, 5000));
		assertEquals("com.example.orbitgarden", HSExitApp.banner.Package);
		assertEquals("http://banner-server.example:8091/banner_h.png", HSExitApp.banner.Link);
		assertEquals(800, HSExitApp.banner.Width);
		assertEquals(480, HSExitApp.banner.Height);

		host.onBackPressed();
		// The back press is expected to start the dialog for a result, carrying the banner's
		// package as strPackege.
		ShadowActivity.IntentForResult toDialog = shadowOf(host).getNextStartedActivityForResult();
		assertEquals("com.example.orbitgarden", toDialog.intent.getStringExtra("strPackege"));
		ExitAppActivity dialog = Robolectric.buildActivity(ExitAppActivity.class, toDialog.intent).setup().get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, dialog.getRequestedOrientation());
		// The dialog is expected to reuse the loaded Bitmap object as its first picture and to
		// hide the second picture.
		assertSame(HSExitApp.banner.ImageBitmap, ((BitmapDrawable) dialog.findViewById(R.id.hsea_iv_img_center_1).getBackground()).getBitmap());
		assertEquals(View.GONE, dialog.findViewById(R.id.hsea_iv_img_center_2).getVisibility());

		click(dialog, "More");
		Intent toMore = shadowOf(dialog).getNextStartedActivity();
		assertEquals(MoreAppActivity.class.getName(), toMore.getComponent().getClassName());
		assertEquals(HSExitApp.strXMLMoreAppData, toMore.getStringExtra("strXMLMoreAppData"));
		assertFalse(toMore.getBooleanExtra("ScreenModeIsVertical", true));

		click(dialog, "No");
		assertTrue(dialog.isFinishing());
		// No cancels: RESULT_CANCELED goes to the host, which must neither exit nor finish.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());
		shadowOf(host).receiveResult(toDialog.intent, shadowOf(dialog).getResultCode(), null);
		assertFalse(host.exited);
		assertFalse(host.isFinishing());

		// A second dialog is built on the same intent because the first is finishing; Yes must
		// make HSExitApp call onExit and end the host.
		ExitAppActivity again = Robolectric.buildActivity(ExitAppActivity.class, toDialog.intent).setup().get();
		click(again, "Yes");
		shadowOf(host).receiveResult(toDialog.intent, shadowOf(again).getResultCode(), null);
		assertTrue(host.exited);
		assertTrue(host.isFinishing());
	}

	@Test
	public void withoutABannerTheDialogShowsTheDefaultPictures() {
		// Clears the shared banner so the dialog opens as if none had loaded.
		HSExitApp.banner = null;
		ExitAppActivity dialog = Robolectric.buildActivity(ExitAppActivity.class,
				new Intent().putExtra("ScreenModeIsVertical", true)).setup().get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, dialog.getRequestedOrientation());
		assertNotNull(dialog.findViewById(R.id.hsea_iv_img_center_1).getBackground());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.hsea_iv_img_center_2).getVisibility());
		// With no banner, both default pictures show, whereas a loaded banner hides the second
		// one.
		assertNotNull(((android.widget.ImageView) dialog.findViewById(R.id.hsea_iv_img_center_2)).getDrawable());
	}
}

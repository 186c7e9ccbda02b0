/*
 * Drives MenuActivity through Robolectric and checks its switches and buttons in three ways: by
 * their background drawables, by the shared "configs" preferences, and by whether its mMusic and
 * mClick players are playing. Each test starts a fresh menu with startMenu. A second menu built
 * inside a test reads the same preferences, which is how saved settings are checked. The click
 * sound is exercised by broadcasting MenuActivity.action_click and letting time pass with idle
 * before asking mClick whether it plays.
 */
package com.obronor.ballshoot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the main menu does: music and sound switches, the click sound for other screens, share and
 * help.
 */
public class MenuTest extends AppTestBase {

	/**
	 * setup runs create, start and resume in one go, so onCreate and onResume have both run before
	 * any assertion.
	 */
	static MenuActivity startMenu() {
		return Robolectric.buildActivity(MenuActivity.class).setup().get();
	}

	static int backgroundOf(MenuActivity menu, int id) {
		// Reads, through Robolectric's shadow, which drawable resource the background came from;
		// this is how a switch's on and off icons are told apart.
		return shadowOf(menu.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void musicSwitchChangesItsIconSavesAndPausesOrResumesTheMusic() {
		MenuActivity menu = startMenu();
		assertTrue(menu.mMusic.isPlaying());
		assertEquals(R.drawable.new_btn_music, backgroundOf(menu, R.id.iv_music));

		menu.findViewById(R.id.iv_music).performClick();
		assertEquals(R.drawable.new_btn_music_of, backgroundOf(menu, R.id.iv_music));
		assertFalse(menu.mMusic.isPlaying());
		// The default true makes this fail if the key was never written, so it proves that an
		// explicit false was saved.
		assertFalse(menu.getSharedPreferences("configs", 0).getBoolean("BGMUSIC", true));

		MenuActivity again = startMenu();
		assertEquals(R.drawable.new_btn_music_of, backgroundOf(again, R.id.iv_music));
		// A menu started while BGMUSIC is false is expected to create no music player at all.
		assertNull(again.mMusic);

		menu.findViewById(R.id.iv_music).performClick();
		assertEquals(R.drawable.new_btn_music, backgroundOf(menu, R.id.iv_music));
		assertTrue(menu.mMusic.isPlaying());
		// The default false here means only a stored true passes.
		assertTrue(menu.getSharedPreferences("configs", 0).getBoolean("BGMUSIC", false));
	}

	@Test
	public void soundSwitchDecidesWhetherOtherScreensClicksPlay() {
		MenuActivity menu = startMenu();
		menu.findViewById(R.id.iv_sound).performClick();
		assertEquals(R.drawable.new_btn_sound_of, backgroundOf(menu, R.id.iv_sound));
		assertFalse(menu.getSharedPreferences("configs", 0).getBoolean("SOUND", true));
		menu.sendBroadcast(new Intent(MenuActivity.action_click));
		idle(10);
		// With SOUND off, the broadcast is expected to leave mClick silent.
		assertFalse(menu.mClick.isPlaying());
		assertEquals(R.drawable.new_btn_sound_of, backgroundOf(startMenu(), R.id.iv_sound));

		menu.findViewById(R.id.iv_sound).performClick();
		assertEquals(R.drawable.new_btn_sound, backgroundOf(menu, R.id.iv_sound));
		// Turning sound back on must not itself leave mClick playing two seconds later; only the
		// broadcast that follows should start it.
		idle(2000);
		assertFalse(menu.mClick.isPlaying());
		menu.sendBroadcast(new Intent(MenuActivity.action_click));
		idle(10);
		assertTrue(menu.mClick.isPlaying());
	}

	@Test
	public void shareOpensAChooserForTheGamesText() {
		MenuActivity menu = startMenu();
		click(menu, "Share");
		Intent chooser = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		// Only the package id is fixed in the shared text; the rest of the wording is left
		// unchecked.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("com.obronor.ballshoot"));
	}

	@Test
	public void helpOpensAndItsButtonOrBackReturnsWithAClick() {
		MenuActivity menu = startMenu();
		click(menu, "Help");
		Intent toHelp = shadowOf(menu).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), toHelp.getComponent().getClassName());

		// The help screen is built from the very intent the menu sent, as it would start after the
		// menu's startActivity.
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, toHelp).setup().get();
		idle(2000);
		assertFalse(menu.mClick.isPlaying());
		click(help, "Back");
		assertTrue(help.isFinishing());
		idle(10);
		// Leaving help through its Back control is expected to make the menu's click sound play.
		assertTrue(menu.mClick.isPlaying());

		HelpActivity second = Robolectric.buildActivity(HelpActivity.class, toHelp).setup().get();
		// The hardware back path is expected to finish the help screen too, and the ad area must
		// still be visible at that point.
		second.onBackPressed();
		assertTrue(second.isFinishing());
		assertEquals(View.VISIBLE, second.findViewById(R.id.adViewArea).getVisibility());
	}
}

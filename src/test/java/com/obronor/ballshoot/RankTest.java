/*
 * Follows the ranking screen from the menu's Rank button through sign-in and the score server's
 * answers to what RankActivity shows. It also checks RankingAdapter row reuse and a ConfigState
 * save and load round trip. The screen loads asynchronously, so the tests poll with waitFor until
 * the progress bar is gone and the avatar is set before reading the views. The expected names, ids
 * and ranks are the ones the server reached during the test returns for the signed-in account.
 */
package com.obronor.ballshoot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.obronor.commons.ConfigState;
import com.obronor.player.RankingAdapter;

import org.junit.Test;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Ranking from the menu: sign-in, profile and friends, the score server's answer on screen.
 */
public class RankTest extends AppTestBase {

	@Test
	public void rankSignsInAndShowsThePlayersRankTheTopListAndFiveFriends() throws Exception {
		MenuActivity menu = MenuTest.startMenu();
		// These values are saved before Rank is opened, so RankActivity can read level 7 when it
		// starts; commit rather than apply makes the write synchronous.
		menu.getSharedPreferences("configs", 0).edit().putInt("SCORE", 50000).putInt("LEVEL", 7).putInt("MAXLEVEL", 7).commit();
		click(menu, "Rank");
		Intent toRank = shadowOf(menu).getNextStartedActivity();
		RankActivity rank = Robolectric.buildActivity(RankActivity.class, toRank).setup().get();
		assertEquals("Level  : 7", rank.tv_player_maxlevel.getText().toString());

		assertTrue(waitFor(() -> rank.pb_load.getVisibility() == View.GONE && rank.iv_avatar.getDrawable() != null, 10000));
		assertEquals(View.GONE, rank.iv_facebooklogin.getVisibility());
		assertEquals("Robin Standin", rank.tv_player_name.getText().toString());
		// Signing in is expected to store the account's id under FACEBOOKID.
		assertEquals("100000000000001", rank.getSharedPreferences("configs", 0).getString("FACEBOOKID", ""));
		assertEquals("Rank  : 3", rank.tv_player_rank.getText().toString());
		assertTrue(rank.lv_ranking.getAdapter().getCount() > 1);
		for (int i = 0; i < 5; i++) {
			assertEquals(View.VISIBLE, rank.ll_5friends[i].getVisibility());
			assertFalse(rank.tv_friends_name[i].getText().toString().isEmpty());
		}
		View first = rank.lv_ranking.getAdapter().getView(0, null, rank.lv_ranking);
		assertTrue(waitFor(() -> bitmapOf((ImageView) first.findViewById(R.id.iv_avatar)) != null, 5000));

		// Once the first run has signed in, a second screen on the same intent is expected to hide
		// the login button straight away.
		RankActivity again = Robolectric.buildActivity(RankActivity.class, toRank).setup().get();
		assertEquals(View.GONE, again.iv_facebooklogin.getVisibility());
		assertTrue(waitFor(() -> again.pb_load.getVisibility() == View.GONE, 10000));
	}

	@Test
	public void aRecycledRankingRowShowsOnlyItsOwnPlayersAvatar() throws Exception {
		// The top list is given directly as the SoapObject tree the adapter reads, with two user
		// records, P11 and P12.
		SoapObject top = new SoapObject("", "top");
		for (String id : new String[] {"11", "12"})
			top.addProperty("user", new SoapObject("", "user").addProperty("fullname", "P" + id).addProperty("maxscore", "1").addProperty("userfbid", id).addProperty("ranking", "1"));
		RankingAdapter adapter = new RankingAdapter(top, RuntimeEnvironment.getApplication());
		View row = adapter.getView(1, null, null);
		ImageView avatar = (ImageView) row.findViewById(R.id.iv_avatar);
		assertTrue(waitFor(() -> bitmapOf(avatar) != null, 5000));
		Bitmap twelve = bitmapOf(avatar);

		// Rebinding the row to position 0 must clear the avatar at once.
		adapter.getView(0, row, null);
		assertNull(bitmapOf(avatar));
		adapter.getView(1, row, null);
		// This condition never holds, so the call only lets one second pass while background work
		// runs.
		waitFor(() -> false, 1000);
		// After rebinding to position 1, the very bitmap first loaded for that row is expected to
		// be back, not another image.
		assertSame(twelve, bitmapOf(avatar));
	}

	@Test
	public void whatTheProfileSaveWritesComesBackOnTheNextLoad() {
		ConfigState saved = new ConfigState();
		saved.setSound(false);
		saved.setMaxlevel(9);
		// F_Update writes the settings and a fresh object's F_Load reads them, so only what was
		// persisted can pass.
		saved.F_Update(RuntimeEnvironment.getApplication());
		ConfigState loaded = new ConfigState();
		loaded.F_Load(RuntimeEnvironment.getApplication());
		assertFalse(loaded.getSound());
		assertEquals(9, loaded.getMaxlevel());
	}
}

/*
 * Checks the level map as opened from the menu and the cells MapAdapter draws, with unlocks and
 * stars written straight to the configs preferences. Unlock keys LEVELLi and star keys LEVELSi use
 * the zero-based cell position; the first cell shows as open with no key set.
 */
package com.obronor.ballshoot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obronor.commons.MapAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * The level map from the menu: open and locked cells, and what a pick or back hands back.
 */
public class LevelMapTest extends AppTestBase {

	@Test
	public void anOpenCellStartsThatLevel_aLockedCellDoesNothing_backStartsNoGame() {
		MenuActivity menu = MenuTest.startMenu();
		// LEVELL4 opens the fifth cell, position 4, while position 3 stays locked.
		menu.getSharedPreferences("configs", 0).edit().putBoolean("LEVELL4", true).commit();
		click(menu, "Play");
		ShadowActivity.IntentForResult toMap = shadowOf(menu).getNextStartedActivityForResult();
		// The menu asks for the map with request code 1.
		assertEquals(1, toMap.requestCode);

		LevelMapActivity map = Robolectric.buildActivity(LevelMapActivity.class, toMap.intent).setup().get();
		GridView grid = (GridView) map.findViewById(R.id.gv_levelmap);
		// 62 cells in four columns.
		assertEquals(62, grid.getAdapter().getCount());
		assertEquals(4, grid.getNumColumns());
		// A locked pick keeps the map open and leaves LEVEL at its default of 1.
		grid.performItemClick(null, 3, 3);
		idle(10);
		assertFalse(map.isFinishing());
		assertEquals(1, map.getSharedPreferences("configs", 0).getInt("LEVEL", 1));

		// An open pick saves LEVEL as position + 1 (5 here) and finishes; the menu then starts
		// GamePlay.
		grid.performItemClick(null, 4, 4);
		idle(10);
		assertTrue(map.isFinishing());
		assertEquals(5, map.getSharedPreferences("configs", 0).getInt("LEVEL", 1));
		shadowOf(menu).receiveResult(toMap.intent, shadowOf(map).getResultCode(), null);
		assertEquals(GamePlay.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

		click(menu, "Play");
		toMap = shadowOf(menu).getNextStartedActivityForResult();
		// Cleared, so the null check below sees only what the cancelled result starts.
		shadowOf(menu).clearNextStartedActivities();
		LevelMapActivity back = Robolectric.buildActivity(LevelMapActivity.class, toMap.intent).setup().get();
		// Back finishes with RESULT_CANCELED, and the menu then starts nothing.
		back.onBackPressed();
		assertTrue(back.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
		shadowOf(menu).receiveResult(toMap.intent, shadowOf(back).getResultCode(), null);
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void openCellsShowTheirMapAndSavedStars_lockedOnesTheLock() {
		LevelMapActivity map = Robolectric.buildActivity(LevelMapActivity.class).setup().get();
		SharedPreferences configs = map.getSharedPreferences("configs", 0);
		// Cell 0 gets 3 stars, cell 1 is unlocked with none, and cell 2 gets 4 stars but stays
		// locked.
		configs.edit().putInt("LEVELS0", 3).putBoolean("LEVELL1", true).putInt("LEVELS2", 4).commit();
		MapAdapter adapter = new MapAdapter(map, 62, 1);
		GridView grid = (GridView) map.findViewById(R.id.gv_levelmap);

		View first = adapter.getView(0, null, grid);
		assertEquals(View.GONE, first.findViewById(R.id.ll_lock).getVisibility());
		assertNotNull(first.findViewById(R.id.map_bg).getBackground());
		assertEquals("001", ((TextView) first.findViewById(R.id.tv_level)).getText().toString());
		// With three stars, star 3 is filled and star 4 is empty.
		assertEquals(R.drawable.star_1, starOf(first, R.id.iv_star_3));
		assertEquals(R.drawable.star_0, starOf(first, R.id.iv_star_4));

		View second = adapter.getView(1, null, grid);
		assertEquals(View.GONE, second.findViewById(R.id.ll_lock).getVisibility());
		assertNotNull(second.findViewById(R.id.map_bg).getBackground());
		assertEquals(R.drawable.star_0, starOf(second, R.id.iv_star_1));
		// Reusing the first cell's view for position 1 must reset its stars.
		assertEquals(R.drawable.star_0, starOf(adapter.getView(1, first, grid), R.id.iv_star_1));

		View locked = adapter.getView(2, null, grid);
		assertEquals(View.VISIBLE, locked.findViewById(R.id.ll_lock).getVisibility());
		// A locked cell shows the lock, has no map background and shows empty stars despite
		// LEVELS2 = 4, yet still shows its number as 003.
		assertNull(locked.findViewById(R.id.map_bg).getBackground());
		assertEquals(R.drawable.star_0, starOf(locked, R.id.iv_star_1));
		assertEquals("003", ((TextView) locked.findViewById(R.id.tv_level)).getText().toString());
	}

	/**
	 * Gives the resource id the ImageView's drawable was created from, read through Robolectric's
	 * shadow.
	 */
	static int starOf(View cell, int id) {
		return shadowOf(((ImageView) cell.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}

/*
 * Drives GamePlay under Robolectric with real touches and taps, then checks game mode, score,
 * saved configs and views. The helpers start a level by writing LEVEL to the configs preferences
 * before the activity is built, recolour the ball chain by walking the ballControl list, and aim a
 * shot at the chain ball nearest the frog. Timing rests entirely on idling the main looper: three
 * seconds after a start before GAME_PLAY is asserted, and 16 ms frames while a shot flies.
 */
package com.obronor.ballshoot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.obronor.commons.MyBall;
import com.obronor.commons.MyButton;
import com.obronor.until.XMLParser;

import java.time.Duration;

import org.anddev.andengine.entity.Entity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The game's play, win, loss and pause, with GamePlay started as MenuActivity starts it.
 */
public class GamePlayTest extends AppTestBase {

	/**
	 * The preferences file where the game keeps LEVEL, stars, unlocks and player data.
	 */
	static SharedPreferences configs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("configs", 0);
	}

	static ActivityController<GamePlay> startGame(int level) {
		// LEVEL has to be written before setup builds the activity; commit makes the write visible
		// at once.
		configs().edit().putInt("LEVEL", level).commit();
		ActivityController<GamePlay> game = Robolectric.buildActivity(GamePlay.class, new Intent(RuntimeEnvironment.getApplication(), GamePlay.class)).setup();
		// Idles three seconds of looper time so start-up has reached GAME_PLAY before the assert.
		idle(3000);
		assertEquals(GamePlay.GAME_PLAY, game.get().gameMode);
		return game;
	}

	static GamePlay startLevel(int level) {
		return startGame(level).get();
	}

	/**
	 * Stops new balls and colours the chain from the rear with the given pattern.
	 */
	static int paintChain(GamePlay game, int... pattern) {
		// Colours repeat over the pattern: 4,4,5 over a seven-ball chain gives 4,4,5,4,4,5,4.
		// Returns the chain length.
		game.totalBallCount = game.ballCount - 1;
		int n = 0;
		for (MyBall b = game.ballControl; b != null; b = b.getNext())
			b.id = pattern[n++ % pattern.length];
		return n;
	}

	/**
	 * Counts by following getNext from ballControl until null.
	 */
	static int chainLength(GamePlay game) {
		int n = 0;
		for (MyBall b = game.ballControl; b != null; b = b.getNext())
			n++;
		return n;
	}

	static void touch(GamePlay game, int action, float x, float y) {
		View view = game.findViewById(R.id.xmllayoutexample_rendersurfaceview);
		// Sent straight to the render surface with zero times and meta state, so x and y are in
		// that view's coordinates.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	static void tap(GamePlay game, MyButton button) {
		// Presses and releases at the button's centre, then idles 20 ms so the game handles the
		// release.
		float x = button.getX() + button.getWidth() / 2, y = button.getY() + button.getHeight() / 2;
		touch(game, MotionEvent.ACTION_DOWN, x, y);
		touch(game, MotionEvent.ACTION_UP, x, y);
		idle(20);
	}

	/**
	 * Aims at the chain ball nearest to the frog and shoots a ball of the given colour.
	 */
	static void shoot(GamePlay game, int colour) {
		MyBall target = null;
		for (MyBall b = game.ballControl; b != null; b = b.getNext()) {
			// The strict < keeps the first ball found when two are equally near.
			if (target == null || distanceToFrog(game, b) < distanceToFrog(game, target))
				target = b;
		}
		GamePlay.BallShoot shot = game.pBallShoot;
		// Recolours the loaded shot, so the test chooses the colour that joins the chain.
		shot.id = colour;
		touch(game, MotionEvent.ACTION_DOWN, target.getCX(), target.getCY());
		touch(game, MotionEvent.ACTION_UP, target.getCX(), target.getCY());
		// A press and release at the target must set the shot moving.
		assertTrue(shot.isMove());
		// At most 100 frames of 16 ms, about 1.6 s, waiting for pBallShoot to be replaced, which
		// the assert below requires.
		for (int i = 0; i < 100 && game.pBallShoot == shot; i++)
			idle(16);
		assertNotSame(shot, game.pBallShoot);
	}

	static float distanceToFrog(GamePlay game, MyBall b) {
		return MyBall.distance(b.getCX(), b.getCY(), game.myFrogShoot.getX(), game.myFrogShoot.getY());
	}

	static Entity frogTop(GamePlay game) {
		for (int i = 0; i < game.mScene.getChildCount(); i++) {
			// Returns the first scene child at z-index 1003, or null if there is none.
			if (game.mScene.getChild(i).getZIndex() == 1003)
				return game.mScene.getChild(i);
		}
		return null;
	}

	@Test
	public void playFromTheMenu_touchTurnsTheFrogAndThreeOfAColourVanish() {
		// Menu, then level map, then the first cell, then the map's result back to the menu; the
		// menu's next intent must start GamePlay, and the test builds the game from it.
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		click(menu, "Play");
		ShadowActivity.IntentForResult toMap = shadowOf(menu).getNextStartedActivityForResult();
		LevelMapActivity map = Robolectric.buildActivity(LevelMapActivity.class, toMap.intent).setup().get();
		GridView grid = (GridView) map.findViewById(R.id.gv_levelmap);
		grid.performItemClick(null, 0, 0);
		idle(10);
		assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
		shadowOf(menu).receiveResult(toMap.intent, shadowOf(map).getResultCode(), null);
		Intent toGame = shadowOf(menu).getNextStartedActivity();
		assertEquals(GamePlay.class.getName(), toGame.getComponent().getClassName());

		GamePlay game = Robolectric.buildActivity(GamePlay.class, toGame).setup().get();
		idle(3000);
		assertEquals(GamePlay.GAME_PLAY, game.gameMode);
		assertEquals("Level 01", game.tv_level.getText().toString());
		assertTrue(chainLength(game) > 10);

		// A press at the far left, then a move to straight above the frog, must turn the z-1003
		// child by more than one degree.
		touch(game, MotionEvent.ACTION_DOWN, 0, game.myFrogShoot.getY());
		float left = frogTop(game).getRotation();
		touch(game, MotionEvent.ACTION_MOVE, game.myFrogShoot.getX(), 0);
		assertNotEquals(left, frogTop(game).getRotation(), 1f);

		// Chain 4,4,5,… and a shot of 4 at the nearest ball: three 4s vanish and the shot is
		// added, so the length drops by two and the score is 30, ten a ball.
		int before = paintChain(game, 4, 4, 5);
		shoot(game, 4);
		assertEquals(before - 2, chainLength(game));
		assertEquals(30, game.score);
		idle(20);
		// The score label shows six zero-padded digits after a short idle.
		assertEquals("000030", game.tv_score.getText().toString());
	}

	@Test
	public void clearingTheChainWinsTheLevel_savesAndSubmits_thenNextOpensTheNextLevelWithItsOwnStars() throws Exception {
		// Seeds the player id, name and score so the win has something to submit.
		configs().edit().putString("FACEBOOKID", "game-win-player").putString("PLAYERNAME", "Win Player").putInt("SCORE", 700).commit();
		GamePlay game = startLevel(1);
		paintChain(game, 3);
		// With ballShoot just under half of totalBallCount, the level-1 win must store 3 in
		// LEVELS0; the level-2 win below, without this, stores 5 in LEVELS1.
		game.ballShoot = game.totalBallCount / 2 - 1;
		shoot(game, 3);
		assertEquals(GamePlay.GAME_LEVEL_WIN, game.gameMode);
		// Stars and unlocks use zero-based keys (LEVELS0 for level 1, LEVELL1 for the second
		// cell), while MAXLEVEL is one-based.
		assertEquals(3, configs().getInt("LEVELS0", 0));
		assertEquals(2, configs().getInt("MAXLEVEL", 1));
		assertTrue(configs().getBoolean("LEVELL1", false));

		// Polls this player's ranking for up to 5 s, idling the looper between polls, until it
		// shows score 700 and max level 2.
		assertTrue(waitFor(() -> {
			String xml = new XMLParser().getXmlFromUrl("http://www.scoreserver.example/server.ashx?action=ZMRANKING&userfbid=game-win-player");
			return xml.contains("<maxscore>700</maxscore>") && xml.contains("<maxlevel>2</maxlevel>");
		}, 5000));

		// Next shows up only after a delay, so this waits up to 10 s.
		assertTrue(waitFor(() -> game.myMenu.btnNext.isVisible(), 10000));
		tap(game, game.myMenu.btnNext);
		// Next must raise the level, save it as LEVEL and relabel the screen.
		assertEquals(2, game.level);
		assertEquals(2, configs().getInt("LEVEL", 1));
		assertEquals("Level 02", game.tv_level.getText().toString());

		idle(3000);
		paintChain(game, 3);
		shoot(game, 3);
		assertEquals(GamePlay.GAME_LEVEL_WIN, game.gameMode);
		assertEquals(5, configs().getInt("LEVELS1", 0));
	}

	@Test
	public void chainAtTheEndIsGameOver_thenLevelsAndReplay() throws Exception {
		GamePlay game = startLevel(1);
		// No shots are fired: the chain runs on its own, one second at a time for up to 120 s,
		// until GAME_OVER.
		for (int i = 0; i < 120 && game.gameMode != GamePlay.GAME_OVER; i++)
			idle(1000);
		assertEquals(GamePlay.GAME_OVER, game.gameMode);
		// Ten more seconds later the header is gone and the menu is up, but Replay must still be
		// hidden, and it only appears afterwards.
		idle(10000);
		assertNull(game.bHeader);
		assertTrue(game.myMenu.isShow);
		assertFalse(game.myMenu.btnReplay.isVisible());

		assertTrue(waitFor(() -> game.myMenu.btnReplay.isVisible(), 10000));
		tap(game, game.myMenu.btnLevel);
		ShadowActivity.IntentForResult toMap = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(LevelMapActivity.class.getName(), toMap.intent.getComponent().getClassName());
		// The game asks for the map with request code 100, while the menu in LevelMapTest uses 1.
		assertEquals(100, toMap.requestCode);

		// Replay hides the menu and, three seconds later, the game is playing with a fresh chain.
		tap(game, game.myMenu.btnReplay);
		assertFalse(game.myMenu.isShow);
		idle(3000);
		assertEquals(GamePlay.GAME_PLAY, game.gameMode);
		assertTrue(chainLength(game) > 0);
	}

	@Test
	public void pauseAndResume_andAnotherLevelChosenFromThePauseMenu() {
		ActivityController<GamePlay> started = startGame(1);
		GamePlay game = started.get();
		// Back, the menu key and the Pause label each pause the game; Resume, or F_Pause(null)
		// while paused, resumes it.
		game.onBackPressed();
		assertEquals(GamePlay.GAME_PAUSE, game.gameMode);
		assertTrue(game.myMenu.btnResume.isVisible());
		tap(game, game.myMenu.btnResume);
		assertEquals(GamePlay.GAME_PLAY, game.gameMode);

		game.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(GamePlay.GAME_PAUSE, game.gameMode);
		game.F_Pause(null);
		assertEquals(GamePlay.GAME_PLAY, game.gameMode);

		click(game, "Pause");
		assertEquals(GamePlay.GAME_PAUSE, game.gameMode);
		// Unlocks the third cell, so picking position 2 on the map opens level 3.
		configs().edit().putBoolean("LEVELL2", true).commit();
		tap(game, game.myMenu.btnLevel);
		ShadowActivity.IntentForResult toMap = shadowOf(game).getNextStartedActivityForResult();
		LevelMapActivity map = Robolectric.buildActivity(LevelMapActivity.class, toMap.intent).setup().get();
		((GridView) map.findViewById(R.id.gv_levelmap)).performItemClick(null, 2, 2);
		idle(10);
		shadowOf(game).receiveResult(toMap.intent, shadowOf(map).getResultCode(), null);
		assertEquals(3, game.level);
		idle(3000);
		assertEquals(GamePlay.GAME_PLAY, game.gameMode);
		assertEquals("Level 03", game.tv_level.getText().toString());

		// Back pressed after this must finish the activity.
		game.F_Pause(null);
		game.onBackPressed();
		assertTrue(game.isFinishing());
		// Once the lifecycle is run down, nothing may remain scheduled on the main looper, so the
		// game's timers must stop with the activity.
		started.pause().stop().destroy();
		idle(1000);
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void closedBannerStaysHiddenForTheRestOfTheLevel() {
		// Level 4 shows the banner and its close button.
		GamePlay game = startLevel(4);
		View close = game.findViewById(R.id.btn_close_ads);
		assertEquals(View.VISIBLE, close.getVisibility());
		assertEquals(View.VISIBLE, game.adView.getVisibility());
		close.performClick();
		assertEquals(View.GONE, game.adView.getVisibility());
		assertEquals(View.GONE, game.adViewArea.getVisibility());
		assertEquals(View.GONE, close.getVisibility());

		// A new game of the same level keeps the closed banner hidden; switching to level 5 shows
		// it again.
		game.newGame();
		assertEquals(View.GONE, game.adViewArea.getVisibility());
		game.level = 5;
		game.newGame();
		assertEquals(View.VISIBLE, game.adViewArea.getVisibility());
		assertEquals(View.VISIBLE, game.adView.getVisibility());
	}
}

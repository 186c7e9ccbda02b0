/*
 * Checks the matching rules by calling GamePlay's private insertBall through reflection on a
 * paused game, watching chain length and score. Also loads each of the 62 level files with
 * setDataLevel and compares the frog, the chain start, the path nodes, the node scales and the
 * skulls with the raw file.
 */
package com.obronor.ballshoot;

import static org.junit.Assert.*;

import com.obronor.commons.MyBall;
import com.obronor.commons.MyPointF;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

import org.junit.Test;

/**
 * The game's rules: matching and removal when a shot joins the chain, and the
 * level files as readFileLevel reads them.
 */
public class GameRulesTest extends AppTestBase {

	/**
	 * Index 0 is ballControl; each step follows getNext.
	 */
	static MyBall ballAt(GamePlay game, int index) {
		MyBall b = game.ballControl;
		for (int i = 0; i < index; i++)
			b = b.getNext();
		return b;
	}

	static void insert(GamePlay game, int colour, MyBall location) throws Exception {
		// insertBall is private, so it is found by its parameter types and made accessible.
		Method insertBall = GamePlay.class.getDeclaredMethod("insertBall", GamePlay.BallShoot.class, MyBall.class);
		insertBall.setAccessible(true);
		// Reuses the next-shot object, recoloured and moved onto the target ball before it is
		// inserted.
		GamePlay.BallShoot shot = game.pBallShootNext;
		shot.id = colour;
		shot.setPosition(location.getX(), location.getY());
		insertBall.invoke(game, shot, location);
	}

	@Test
	public void twoStay_threeVanishForTenPointsEach_andAClosedGapMatchesAgain() throws Exception {
		GamePlay game = GamePlayTest.startLevel(1);
		game.gameMode = GamePlay.GAME_PAUSE;
		// With alternating 6,7 no two neighbours match. One insert of the target's colour makes a
		// pair (n + 1 balls, no score); a second makes three, which vanish, leaving n + 2 − 3 = n
		// − 1 balls and 30 points.
		int n = GamePlayTest.paintChain(game, 6, 7);
		int t = n / 2;
		MyBall target = ballAt(game, t);

		insert(game, target.id, target);
		assertEquals(n + 1, GamePlayTest.chainLength(game));
		assertEquals(0, game.score);

		insert(game, target.id, target);
		assertEquals(n - 1, GamePlayTest.chainLength(game));
		assertEquals(30, game.score);
		idle(3000);

		n = GamePlayTest.paintChain(game, 6, 7);
		t = n / 2;
		// Builds 1,1,2,2,1 around t. Inserting a 2 makes three 2s, worth 30 (60 in all); the gap
		// then closes into three 1s, which must go within 3 s for 30 more (90), leaving n + 1 − 6
		// = n − 5 balls.
		ballAt(game, t - 2).id = 1;
		ballAt(game, t - 1).id = 1;
		ballAt(game, t).id = 2;
		ballAt(game, t + 1).id = 2;
		ballAt(game, t + 2).id = 1;
		insert(game, 2, ballAt(game, t));
		assertEquals(60, game.score);
		idle(3000);
		assertEquals(90, game.score);
		assertEquals(n - 5, GamePlayTest.chainLength(game));
	}

	@Test
	public void everyLevelFileGivesThePathFromItsStartToItsSkull() throws Exception {
		GamePlay game = GamePlayTest.startLevel(1);
		// All 62 levels are loaded in turn into one game and each compared with its raw level_N
		// file.
		for (int level = 1; level <= 62; level++) {
			game.setDataLevel(level);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					game.getResources().openRawResource(R.raw.class.getField("level_" + level).getInt(null))));
			// The first line gives the frog position and the second the chain start, read as
			// fields 1 and 2 after splitting on spaces.
			String[] frog = reader.readLine().split(" ");
			String[] start = reader.readLine().split(" ");
			int nodes = 0;
			float hidden = 1, skullRotation = 0;
			// Each xy line is one path node; a line exactly "bs 0.1" means the smallest node scale
			// is 0.1, else 1; an sr line gives the skull rotation as the integer after its first
			// three characters.
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				if (line.startsWith("xy"))
					nodes++;
				if (line.equals("bs 0.1"))
					hidden = 0.1f;
				if (line.startsWith("sr"))
					skullRotation = Integer.parseInt(line.substring(3));
			}
			int skulls = 0;
			for (int i = 0; i < game.mScene.getChildCount(); i++) {
				// z-index 4 children are counted, six are expected, and each must carry the sr
				// rotation.
				if (game.mScene.getChild(i).getZIndex() == 4) {
					assertEquals("level " + level, skullRotation, game.mScene.getChild(i).getRotation(), 0.01);
					skulls++;
				}
			}
			assertEquals(6, skulls);
			assertEquals(Float.parseFloat(frog[1]), game.myFrogShoot.getX(), 0.01);
			assertEquals(Float.parseFloat(frog[2]), game.myFrogShoot.getY(), 0.01);
			assertEquals(Float.parseFloat(start[1]), game.ptStart.x, 0.01);
			assertEquals(Float.parseFloat(start[2]), game.ptStart.y, 0.01);
			MyPointF last = game.ptStart;
			int count = 0;
			float minScale = 1;
			// Walks the ptStart list: the node count must match the xy lines, the last node's
			// getSkull must be 5 and the smallest bScale must match.
			while (last.getNext() != null) {
				last = last.getNext();
				count++;
				minScale = Math.min(minScale, last.bScale);
			}
			assertEquals("level " + level, nodes, count);
			assertEquals("level " + level, 5, last.getSkull());
			assertEquals("level " + level, hidden, minScale, 0.001);
		}
	}
}

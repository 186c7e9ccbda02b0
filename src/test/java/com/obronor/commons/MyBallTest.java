/*
 * Checks how MyBall steps toward a point and how it moves along a linked list of MyPointF path
 * nodes, both alone and chained to neighbours through setNext and setPrev. Balls are placed by
 * centre: ballOn and every setPosition here subtract 13 from the wanted centre. The expected
 * numbers show a spacing of 25 between chained centres.
 */
package com.obronor.commons;

import static org.junit.Assert.*;

import android.graphics.PointF;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A ball's movement along the path and its spacing in the chain.
 */
@RunWith(RobolectricTestRunner.class)
public class MyBallTest {
	static final TiledTextureRegion BALL = new TiledTextureRegion(26, 26, 1, 1);

	static MyBall ballOn(MyPointF node, float cx, float cy) {
		MyBall b = new MyBall(0, 0, 0, BALL);
		b.setPosition(cx - 13, cy - 13);
		b.setNodeOfPath(node);
		return b;
	}

	/**
	 * Links the two balls in both directions; goNext and goPrev are expected to follow these links
	 * to push or pull neighbours.
	 */
	static void link(MyBall rear, MyBall front) {
		rear.setNext(front);
		front.setPrev(rear);
	}

	@Test
	public void stepsAlongTheDominantAxisAndStopsAtTheTarget() {
		// From (0,0) toward (10,5) with step 1, x has the larger difference, so x moves 1 and y
		// moves 5/10 of that, which is 0.5.
		PointF p = MyBall.getNextPointOnLine(new PointF(0, 0), new PointF(10, 5), 1);
		assertEquals(1, p.x, 0.001);
		assertEquals(0.5, p.y, 0.001);
		// Here y dominates and falls by the step: 10 - 2 = 8.
		p = MyBall.getNextPointOnLine(new PointF(0, 10), new PointF(0, 0), 2);
		assertEquals(0, p.x, 0.001);
		assertEquals(8, p.y, 0.001);
		PointF target = new PointF(1, 0);
		// When the target is nearer than the step, the target object itself is returned.
		assertSame(target, MyBall.getNextPointOnLine(new PointF(0, 0), target, 2));
	}

	@Test
	public void aFarRearBallCatchesUpAlone_aPackedChainMovesTogether_andTheFrontEndsAtTheLastNode() {
		MyPointF start = new MyPointF(0, 0, 0);
		MyPointF end = new MyPointF(0, 200, 0);
		start.setNext(end);
		end.setPrev(start);

		MyBall rear = ballOn(start, 50, 0), front = ballOn(start, 100, 0);
		link(rear, front);
		// The centres are 50 apart, more than the spacing, so only the rear moves 0.5 and the
		// front stays at 100.
		assertTrue(rear.goNext(0.5f));
		assertEquals(50.5, rear.getCX(), 0.001);
		assertEquals(100, front.getCX(), 0.001);

		// The rear centre at 74.5 steps to 75, and the test expects this to carry the front
		// forward 0.5 as well.
		rear.setPosition(100 - 25.5f - 13, -13);
		rear.goNext(0.5f);
		assertEquals(75, rear.getCX(), 0.001);
		assertEquals(100.5, front.getCX(), 0.001);

		rear.setPosition(100.5f - 25 - 13, -13);
		rear.goNext(0.5f);
		assertEquals(75.5, rear.getCX(), 0.001);
		assertEquals(101, front.getCX(), 0.001);

		front.setPosition(199.5f - 13, -13);
		rear.setPosition(199.5f - 25 - 13, -13);
		// From 199.5, a 0.5 step reaches the end of the path, so goNext returns false and the
		// front is left on the last node.
		assertFalse(rear.goNext(0.5f));
		assertSame(end, front.getNodeOfPath());
	}

	@Test
	public void aNodeScaleHidesTheBallInATunnel_andTheGapIsPulledBackToItsNeighbour() {
		MyPointF start = new MyPointF(0, 0, 0);
		MyPointF tunnel = new MyPointF(0, 10, 0);
		MyPointF end = new MyPointF(0, 200, 0);
		start.setNext(tunnel);
		tunnel.setPrev(start);
		tunnel.setNext(end);
		end.setPrev(tunnel);
		// A node scale below 1 is expected to hide a ball that reaches that node.
		tunnel.bScale = 0.1f;

		MyBall ball = ballOn(start, 9.5f, 0);
		ball.goNext(0.5f);
		assertSame(tunnel, ball.getNodeOfPath());
		assertFalse(ball.isVisible());

		MyBall behind = ballOn(start, 20, 0), pulled = ballOn(tunnel, 60, 0);
		link(behind, pulled);
		assertTrue(pulled.goPrev(0.5f));
		assertEquals(59.5, pulled.getCX(), 0.001);
		pulled.setPosition(44 - 13, -13);
		// At centre 44 the ball is only 24 ahead of behind's 20, under the 25 spacing, so goPrev
		// is expected to leave it there and return false.
		assertFalse(pulled.goPrev(0.5f));
		assertEquals(44, pulled.getCX(), 0.001);
	}
}

/*
 * Moves a rotating sprite along a linked list of MyPointF path nodes, and links it to neighbouring
 * balls through next and prev references to form a chain. goNext walks forward along the path and
 * hands the call on to the next ball, keeping spacing by the distance between centres. goPrev
 * walks the path backwards and also recurses through next. Both move a ball one getNextPointOnLine
 * step toward a neighbouring node, and on reaching a node apply that node's scale and visibility.
 */
package com.obronor.commons;

import android.graphics.PointF;
import android.util.Log;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class MyBall extends AnimatedSprite {
	public int id = -1;
	public int speed = 0;
	/**
	 * This is the node the ball last reached; movement aims at that node's next or previous node.
	 */
	MyPointF _nodeOfPath = null;
	MyBall _bnext = null;
	MyBall _bprev = null;

	public MyBall(int id, float pX, float pY, TiledTextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
		this.id = id;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown()) {
			Log.d("Down MYBALL","Down My Ball");
		}	
		return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
				pTouchAreaLocalY);
	}

	public MyPointF getNodeOfPath() {
		return _nodeOfPath;
	}

	public void setNodeOfPath(MyPointF _nodeOfPath) {
		this._nodeOfPath = _nodeOfPath;
	}

	public void setNext(MyBall _b) {
		_bnext = _b;
	}

	public MyBall getNext() {
		return _bnext;
	}

	public void setPrev(MyBall _b) {
		_bprev = _b;
	}

	public MyBall getPrev() {
		return _bprev;
	}

	/**
	 * All spacing and path tests use centres, and positions are set back by subtracting half the
	 * size.
	 */
	public float getCX() {
		return (this.getX() + this.getWidth() / 2);
	}

	public float getCY() {
		return (this.getY() + this.getHeight() / 2);
	}

	/**
	 * Returns true while the ball still has a next node or has no node at all, and false once it
	 * stands on the last node. When the call is handed on to the next ball, that ball's result is
	 * returned instead. Rotation grows by one degree per call and wraps to 1 after reaching 360.
	 */
	public boolean goNext(final float step) {
		if (this.getRotation() < 360)
			this.setRotation(this.getRotation() + 1);
		else
			this.setRotation(1);

		if (_bnext != null) {
			float distance = distance(getCX(), getCY(), _bnext.getCX(),
					_bnext.getCY());
			// A gap over 26 moves only this ball, and the rest of the chain does not move in this
			// call. A gap in (25, 26] moves this ball and passes the call on. A gap of 25 or less
			// leaves this ball still and moves only the chain.
			if (distance > 26) {
				// too far from the next ball: move this one only
				if (_nodeOfPath != null && _nodeOfPath.getNext() != null) {
					PointF npoint = getNextPointOnLine(
							new PointF(getCX(), getCY()),
							new PointF(_nodeOfPath.getNext().x,
									_nodeOfPath.getNext().y), step);
					setPosition(npoint.x - getWidth() / 2, npoint.y
							- getHeight() / 2);

					distance = distance(getCX(), getCY(),
							_nodeOfPath.getNext().x, _nodeOfPath.getNext().y);
					// Arrival counts within 1 unit. A node with bScale below 1 shrinks the ball
					// and hides it at 0.2 or less; any other node restores scale 1 without
					// changing visibility.
					if (distance < 1) {
						_nodeOfPath = _nodeOfPath.getNext();
						// check scale
						if (_nodeOfPath != null && _nodeOfPath.bScale < 1) {
							setScale(_nodeOfPath.bScale);
							if(_nodeOfPath.bScale <= 0.2f){
								setVisible(false);
							}else{
								setVisible(true);
							}

						} else {
							setScale(1);
						}

					}
				}
			} else if (distance > 25) {
				if (_nodeOfPath != null && _nodeOfPath.getNext() != null) {
					PointF npoint = getNextPointOnLine(
							new PointF(getCX(), getCY()),
							new PointF(_nodeOfPath.getNext().x,
									_nodeOfPath.getNext().y), step);
					setPosition(npoint.x - getWidth() / 2, npoint.y
							- getHeight() / 2);
					distance = distance(getCX(), getCY(),
							_nodeOfPath.getNext().x, _nodeOfPath.getNext().y);
					if (distance < 1) {
						_nodeOfPath = _nodeOfPath.getNext();
						// check scale
						if (_nodeOfPath != null && _nodeOfPath.bScale < 1) {
							setScale(_nodeOfPath.bScale);
							if(_nodeOfPath.bScale <= 0.2f){
								setVisible(false);
							}else{
								setVisible(true);
							}

						} else {
							setScale(1);
						}
					}
				}
				return _bnext.goNext(step);
			} else {
				return _bnext.goNext(step);
			}
		} else {
			// The last ball in the chain advances whenever it has a next node.
			if (_nodeOfPath != null && _nodeOfPath.getNext() != null) {
				PointF npoint = getNextPointOnLine(
						new PointF(getCX(), getCY()), new PointF(
								_nodeOfPath.getNext().x,
								_nodeOfPath.getNext().y), step);
				setPosition(npoint.x - getWidth() / 2, npoint.y - getHeight()
						/ 2);
				float distance = distance(getCX(), getCY(),
						_nodeOfPath.getNext().x, _nodeOfPath.getNext().y);
				if (distance < 1) {
					_nodeOfPath = _nodeOfPath.getNext();
					// check scale
					if (_nodeOfPath != null && _nodeOfPath.bScale < 1) {
						setScale(_nodeOfPath.bScale);
						if(_nodeOfPath.bScale <= 0.2f){
							setVisible(false);
						}else{
							setVisible(true);
						}

					} else {
						setScale(1);
					}
				}
			}
		}
		if (_nodeOfPath == null || _nodeOfPath.getNext() != null)
			return true;
		else
			return false;
	}

	/**
	 * Returns 0 for a ball with no previous neighbour.
	 */
	public float getDistancePrev() {
		if (_bprev != null)
			return distance(getCX(), getCY(), _bprev.getCX(), _bprev.getCY());
		else
			return 0;
	}

	/**
	 * Steps this ball back toward its previous path node when its gap to the prev ball exceeds 24,
	 * then always passes the call to the next ball. The returned flag covers this ball only. It is
	 * false when there is no prev ball, when the gap is 24 or less, or when the gap is in (24, 25]
	 * and there is no previous node.
	 */
	public boolean goPrev(final float step) {
		boolean rv = true;
		if (_bprev != null) {
			float distance = distance(getCX(), getCY(), _bprev.getCX(),
					_bprev.getCY());
			if (distance > 25) {
				if (_nodeOfPath != null && _nodeOfPath.getPrev() != null) {
					PointF npoint = getNextPointOnLine(
							new PointF(getCX(), getCY()), new PointF(
									_nodeOfPath.getPrev().x,
									_nodeOfPath.getPrev().y), step);
					setPosition(npoint.x - getWidth() / 2, npoint.y
							- getHeight() / 2);

					distance = distance(getCX(), getCY(),
							_nodeOfPath.getPrev().x, _nodeOfPath.getPrev().y);
					if (distance < 1) {
						_nodeOfPath = _nodeOfPath.getPrev();
						// check scale
						if (_nodeOfPath != null && _nodeOfPath.bScale < 1) {
							setScale(_nodeOfPath.bScale);
							if(_nodeOfPath.bScale <= 0.2f){
								setVisible(false);
							}else{
								setVisible(true);
							}

						} else {
							setScale(1);
						}
					}
				}
				if (_bnext != null)
					_bnext.goPrev(step);
			} else if (distance > 24 && _nodeOfPath != null
					&& _nodeOfPath.getPrev() != null) {
				PointF npoint = getNextPointOnLine(
						new PointF(getCX(), getCY()), new PointF(
								_nodeOfPath.getPrev().x,
								_nodeOfPath.getPrev().y), step);
				setPosition(npoint.x - getWidth() / 2, npoint.y
						- getHeight() / 2);
				distance = distance(getCX(), getCY(),
						_nodeOfPath.getPrev().x, _nodeOfPath.getPrev().y);
				if (distance < 1) {
					_nodeOfPath = _nodeOfPath.getPrev();
					// check scale
					if (_nodeOfPath != null && _nodeOfPath.bScale < 1) {
						setScale(_nodeOfPath.bScale);
						if(_nodeOfPath.bScale <= 0.2f){
							setVisible(false);
						}else{
							setVisible(true);
						}

					} else {
						setScale(1);
					}
				}
				if (_bnext != null)
					_bnext.goPrev(step);
			} else {
				if (_bnext != null)
					_bnext.goPrev(step);
				rv = false;
			}

		} else {
			if (_bnext != null)
				_bnext.goPrev(step);
			rv = false;
		}
		return rv;
	}

	// CALCULATION
	public static float distance(float x1, float y1, float x2, float y2) {
		float dx = x2 - x1;
		float dy = y2 - y1;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * Returns a point one step from aPoint1 toward aPoint2, stepping along the axis that changes
	 * more and solving the line for the other coordinate. If the points coincide, or the step
	 * would reach or pass aPoint2, aPoint2 itself is returned. Example: from (0,0) toward (10,2)
	 * with step 1, x is the axis, newX is 1 and newY is 0.2. Because the step is taken along an
	 * axis, the real move is slightly longer than the step on slanted lines.
	 */
	public static PointF getNextPointOnLine(PointF aPoint1, PointF aPoint2,
			float aStep) {
		float dX = aPoint2.x - aPoint1.x;
		float dY = aPoint2.y - aPoint1.y;

		if (dX == 0 && dY == 0) {

		} else {
			// The dX == 0 test sends vertical lines to the y branch before the slope is used.
			if ((dX == 0) || Math.abs(dY / dX) > 1) {
				// |y| > |x|
				// so y is the "axis"
				if (aPoint1.y > aPoint2.y)
					aStep = -aStep;
				Float newY = aPoint1.y + aStep;
				// what if the step overshoots dest point?
				if (((aStep > 0) && (newY >= aPoint2.y))
						|| ((aStep < 0) && (newY <= aPoint2.y))) {

				} else {
					Float newX = ((aPoint2.x - aPoint1.x) * newY / (aPoint2.y - aPoint1.y)
							+ aPoint1.x - aPoint1.y
							* (aPoint2.x - aPoint1.x)
							/ (aPoint2.y - aPoint1.y));

					aPoint2 = new PointF(newX, newY);
				}

			} else {

				// |x| > |y|
				// so x is the "axis"

				if (aPoint1.x > aPoint2.x)
					aStep = -aStep;

				Float newX = aPoint1.x + aStep;
				// what if the step overshoots dest point?
				if (((aStep > 0) && (newX >= aPoint2.x))
						|| ((aStep < 0) && (newX <= aPoint2.x))) {
				} else {
					Float newY = ((aPoint2.y - aPoint1.y) * newX / (aPoint2.x - aPoint1.x)
							+ aPoint1.y - aPoint1.x
							* (aPoint2.y - aPoint1.y)
							/ (aPoint2.x - aPoint1.x));
					aPoint2 = new PointF(newX, newY);
				}
			}
		}
		return aPoint2;
	}
}

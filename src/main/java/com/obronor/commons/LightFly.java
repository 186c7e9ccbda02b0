package com.obronor.commons;

import android.graphics.PointF;
import android.os.Handler;

import com.obronor.ballshoot.GamePlay;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Sprite that walks a MyPointF path one pixel per tick while spinning 5 degrees per tick. It
 * removes itself from GamePlay when the path ends.
 */
public class LightFly extends AnimatedSprite{
	GamePlay main = null;
	MyPointF _nodeOfPath = null;
	private Handler iHandler = new Handler();
	private Runnable iFly = new Runnable(){
		public void run() {
			try {
				//////////Move toward the next node of the path
				if(_nodeOfPath != null && _nodeOfPath.getNext() != null){								
					float step = 1f;
					PointF tar = new PointF(getCX(),getCY());
					PointF dest = new PointF(_nodeOfPath.getNext().x,_nodeOfPath.getNext().y);
					PointF npoint = MyBall.getNextPointOnLine(tar,dest,step);			
					setPosition(npoint.x - getWidth()/2, npoint.y - getHeight()/2);

					float distance = MyBall.distance(getCX(), getCY(), _nodeOfPath.getNext().x, _nodeOfPath.getNext().y);
					// Being within one step of the target node counts as arriving, so the walk
					// moves on to the following node.
					if(distance <step)
						_nodeOfPath = _nodeOfPath.getNext(); 

				} 
				//////////End
				if(getRotation() < 360)
					setRotation(getRotation() + 5);
				else
					setRotation(0);
				// Stops at the path's last node or when gameMode is non-zero. Otherwise it reposts
				// with zero delay, running once per Handler pass rather than on a fixed timer.
				if(_nodeOfPath == null || _nodeOfPath.getNext() == null || main.gameMode != 0)
					main.removeObject(LightFly.this);
				else
					iHandler.postDelayed(iFly, 0);

			} catch (Exception ex) {
			}
		}
	};
	public LightFly(float pX, float pY, TiledTextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
	}
	public void fly(GamePlay gmain,MyPointF node){
		main = gmain;
		_nodeOfPath = node;
		// Removing first keeps a repeated fly() call to one pending run instead of two parallel
		// walks.
		iHandler.removeCallbacks(iFly);
		iHandler.postDelayed(iFly, 0);

	}
	public float getCX() {
		return (this.getX() + this.getWidth() / 2);
	}
	public float getCY() {
		return (this.getY() + this.getHeight() / 2);
	}
}

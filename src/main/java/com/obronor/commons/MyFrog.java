/*
 * Builds a three-layer shooter (disk, bottom and top sprites) on GamePlay's scene and keeps two
 * balls around its centre: the current ball `distance` away, and a 0.3-scale next ball on the
 * opposite side. setBallStart must run first to register both balls. After that, setPosition and
 * setRotation move or turn the sprites and re-place the balls with the same angle math. Z order
 * stacks disk 1000, bottom 1001, current ball 1002, top 1003 and next ball 1004, so the current
 * ball shows between the frog halves.
 */
package com.obronor.commons;

import com.obronor.ballshoot.GamePlay;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class MyFrog {

	/**
	 * Pixels from frog_top's centre to the current ball; the next ball sits one pixel farther out,
	 * at 12.
	 */
	float distance = 11;
	
	/**
	 * Holds the point last given to setPosition, or the constructor's raw coordinates until then.
	 */
	float x = 0;
	float y = 0;

	AnimatedSprite disk_frog = null;
	AnimatedSprite frog_top = null;
	AnimatedSprite frog_bottom = null;
	
	GamePlay.BallShoot ballShoot = null;
	GamePlay.BallShoot ballShootNext = null;
	
	public MyFrog(GamePlay main,float _x, float _y,TiledTextureRegion pTop, TiledTextureRegion pBottom, TiledTextureRegion pDisk) {
		this.x = _x;
		this.y = _y;
		disk_frog = new AnimatedSprite(_x,_y,pDisk);
		disk_frog.setZIndex(1000);
		main.mScene.attachChild(disk_frog);
		
		
		frog_top = new AnimatedSprite(_x,_y,pTop);
		frog_top.setZIndex(1003);
		main.mScene.attachChild(frog_top);
		
		
		frog_bottom = new AnimatedSprite(_x,_y,pBottom);
		frog_bottom.setZIndex(1001);
		main.mScene.attachChild(frog_bottom);
		

	}

	public void setBallStart(GamePlay.BallShoot ball, GamePlay.BallShoot ballNext){
		//SET VI TRI VIEN BONG
		float angleBetween = frog_top.getRotation();
		
		// Converts the sprite rotation into the angle fed to sin/cos: 30 becomes 330 and -30
		// becomes 30. At rotation 0 the ball lands at offset (0, 11); at rotation 30 it lands at
		// about (-5.5, 9.5).
		if (angleBetween>0)
			angleBetween = 360 - angleBetween;
		else 
			angleBetween = - angleBetween;
		
		float new_x = frog_top.getX()+frog_top.getWidth()/2 + distance*(float)(Math.sin(Math.PI * angleBetween/180));
		float new_y = frog_top.getY()+frog_top.getHeight()/2 +  distance*(float)(Math.cos(Math.PI * angleBetween/180));
		
		ball.setZIndex(1002);
		ball.setPosition(new_x-ball.getWidth()/2, new_y-ball.getHeight()/2);
		ball.setScale(1);
		//SET VI TRI VIEN BONG SO 2
		 new_x = frog_top.getX()+frog_top.getWidth()/2 + (distance+1)*(float)(Math.sin(Math.PI * (180 + angleBetween)/180));
		 new_y = frog_top.getY()+frog_top.getHeight()/2 +  (distance +1)*(float)(Math.cos(Math.PI * (180 + angleBetween)/180));
		
		 ballNext.setZIndex(1004);
		 ballNext.setPosition(new_x-ballNext.getWidth()/2, new_y-ballNext.getHeight()/2);
		 ballNext.setScale(0.3f);
		 
		 // Stored so that later setPosition and setRotation calls can carry both balls along.
		 ballShootNext = ballNext;
		 ballShoot = ball;
	}
	
	public float getX(){
		return x;
	}
	public float getY(){
		return y;
	}
	
	public void setPosition(float _x, float _y){
		// Centres all three sprites on the point, whereas the constructor uses it as their
		// top-left corner.
		disk_frog.setPosition(_x-disk_frog.getWidth()/2, _y-disk_frog.getHeight()/2);
		frog_top.setPosition(_x-frog_top.getWidth()/2, _y-frog_top.getHeight()/2);
		frog_bottom.setPosition(_x-frog_bottom.getWidth()/2, _y-frog_bottom.getHeight()/2);
		
		this.x = _x;
		this.y = _y;
		
		if (ballShoot!=null && ballShootNext !=null)
		{
			setBallStart(ballShoot,ballShootNext);
		}
		
	}
	
	public void setRotation(float pRotation) 
	{
		disk_frog.setRotation(pRotation);
		frog_top.setRotation(pRotation);
		frog_bottom.setRotation(pRotation);
		
		float angleBetween;
		
		// A ball already in flight keeps its own path; only a resting ball swings with the frog.
		if (ballShoot!=null && ballShoot.isMove() == false){
			
			angleBetween = pRotation;
			
			if (angleBetween>0)
				angleBetween = 360 - angleBetween;
			else 
				angleBetween = - angleBetween;
			
			float new_x = frog_top.getX()+frog_top.getWidth()/2 + distance*(float)(Math.sin(Math.PI * angleBetween/180));
			float new_y = frog_top.getY()+frog_top.getHeight()/2 +  distance*(float)(Math.cos(Math.PI * angleBetween/180));
			ballShoot.setPosition(new_x-ballShoot.getWidth()/2, new_y-ballShoot.getHeight()/2);	
				
		}

		// The next ball always follows the rotation; both offsets use frog_top's position, which
		// rotating leaves unchanged.
		if (ballShootNext!=null){
			angleBetween = pRotation;
			
			if (angleBetween>0)
				angleBetween = 360 - angleBetween;
			else 
				angleBetween = - angleBetween;
			angleBetween+=180;
			
			float new_x = frog_top.getX()+frog_top.getWidth()/2 + (distance+1)*(float)(Math.sin(Math.PI *angleBetween/180));
			float new_y = frog_top.getY()+frog_top.getHeight()/2 +  (distance+1)*(float)(Math.cos(Math.PI * angleBetween/180));
			
			ballShootNext.setPosition(new_x-ballShootNext.getWidth()/2,new_y-ballShootNext.getHeight()/2);	

		}
		

	}	
}

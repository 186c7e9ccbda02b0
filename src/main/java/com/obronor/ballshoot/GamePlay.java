/*
 * Runs one level of a ball-chain shooting game as an AndEngine activity. The iTimer runnable feeds
 * MyBall objects in at the start of a path read from a raw level file and advances them, while the
 * player turns the frog by touch and fires BallShoot objects at the chain. A per-frame update
 * handler finds hits and calls insertBall, which links the shot into the chain; runs of three or
 * more balls with the same id are removed by boom, and iRunPrevTimer then closes the gap. The
 * main-thread Handler runnables and the engine's update thread share all game state through
 * fields, and removals from the scene are queued onto the update thread by removeObject. setMode
 * moves gameMode between ready, play, pause, over and win, and the end dialogs reveal their
 * buttons only after a countdown driven by messages to mHandler_thanhhai.
 */
package com.obronor.ballshoot;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obronor.commons.ConfigState;
import com.obronor.commons.LightFly;
import com.obronor.commons.MyBall;
import com.obronor.commons.MyButton;
import com.obronor.commons.MyFrog;
import com.obronor.commons.MyPointF;
import com.obronor.fonts.Fonts;
import com.obronor.player.ServerFuntion;
import com.obronor.until.until;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.physics.PhysicsHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

/**
 * Activity whose layout hosts the render surface named by getRenderSurfaceViewID beside the ad and
 * score views; it also serves as its own scene and area touch listener.
 */
public class GamePlay extends LayoutGameActivity implements Scene.IOnSceneTouchListener, Scene.IOnAreaTouchListener
{
	/**
	 * The MyButton ids tested in onAreaTouched.
	 */
	protected static final int MENU_REPLAY = 0;
	protected static final int MENU_LEVEL = 1;
	protected static final int MENU_NEXT = 2;
	protected static final int MENU_MAIN = 3;
	protected static final int MENU_RESUME = 4;
	protected static final int MENU_EXIT = 5;

	/**
	 * Values of gameMode. Only GAME_PLAY lets iTimer move the chain and lets a touch-up fire;
	 * GAME_READY lasts while the intro light flies run.
	 */
	protected static final int GAME_READY = 0;
	protected static final int GAME_OVER = 1;
	protected static final int GAME_PLAY = 2;
	protected static final int GAME_LEVEL_WIN = 3;
	protected static final int GAME_PAUSE = 4;
	
	public RelativeLayout adViewArea=null;
	RelativeLayout rl_score_level=null;
	RelativeLayout rl_lx_pause=null;
	AdView adView=null;
	
	
	
	/**
	 * Seconds left on the end-dialog countdown: f_showTimerCount sets it to 6, a Timer thread
	 * decrements it, and mHandler_thanhhai reads it when redrawing mTimeCountText.
	 */
	public int timer_count=0;
	/**
	 * Camera size in scene units. The width stays 480 and onLoadEngine resizes the height to the
	 * screen's aspect ratio; screenScaleY then scales level-file coordinates laid out for 480 by
	 * 320.
	 */
	public int CAMERA_WIDTH = 480;
	public int CAMERA_HEIGHT = 320;
	public float screenScaleX = 1.0f;
	public float screenScaleY = 1.0f;
	
	/**
	 * Starts as GAME_READY, so the first setMode(GAME_PLAY) from onLoadComplete counts as a change
	 * and calls newGame.
	 */
	public int gameMode=GAME_READY;
	
	// Sounds
	public Sound mYouWin;
	public Sound mGameOver;
	public Sound mBallsDestroyed1;
	public Sound mBallsDestroyed2;
	
	public Scene mScene;
	private Camera mCamera;
	private BitmapTextureAtlas mBitmapTextureAtlas;
	private TiledTextureRegion mFireTextureRegion;
	
	private BitmapTextureAtlas mBackgroundTexture;
	private TextureRegion mBackgroundMenuTextureRegion;
	private TextureRegion mBackgroundTextureRegion;
	private TiledTextureRegion mDiskFrogTextureRegion;
	private TiledTextureRegion mFrogTopTextureRegion;
	private TiledTextureRegion mFrogBottomTextureRegion;
	
	/**
	 * Slots 0 to 7 hold the ball colours picked by getRandomBallId and slot 9 the small light
	 * sprite used by iLightFly.
	 */
	private BitmapTextureAtlas[] mBallTexture=new BitmapTextureAtlas[10];
	private TiledTextureRegion[] pBallTiledTextureRegion=new TiledTextureRegion[10];
	/**
	 * ballControl is the rear ball that iTimer advances each tick; it is null before the first
	 * ball of a game spawns and again once the chain is emptied.
	 */
	MyBall ballControl=null;
	MyFrog myFrogShoot=null;
	MySkulls mySkulls=null;
	
	public ConfigState configState=new ConfigState();
	/**
	 * level is the current level number and score the running total; scoreLevel holds the points
	 * earned in this attempt, so game over can take them back and updateConfig can leave them out.
	 */
	public int level=1;
	public int score=0;
	public int scoreLevel=0;
	/**
	 * Highest level that has a raw file case in setDataLevel; MENU_NEXT wraps past it back to
	 * level 1.
	 */
	private int countLevel=62;
	RelativeLayout ll_border=null;
	TextView tv_level=null;
	TextView tv_score=null;
	
	// Menu Game
	MyMenu myMenu=null;
	 Boolean DaTaiQuangCao=false;
	
	BitmapTextureAtlas mMapLevelTexture=null;
	TextureRegion mMapLevelTextureRegion=null;
	/**
	 * Level whose map texture is loaded; -1 makes the first setBgLevel call load a map.
	 */
	int currentLevel=-1;
	Sprite levelMap=null;
	
	/**
	 * ptStart is the first path node from the level file, where new chain balls and light flies
	 * appear; ptCurrent is the last node appended while parsing.
	 */
	MyPointF ptStart=null;
	MyPointF ptCurrent=null;
	
	String str="";
	
	/**
	 * pBallShoot is the ball on the frog, ready or in flight; pBallShootNext is the preview that
	 * addBallShoot promotes after each shot.
	 */
	BallShoot pBallShoot=null;
	BallShoot pBallShootNext=null;
	/**
	 * Runs every game timer on the main thread; onDestroy clears all of its pending callbacks.
	 */
	private Handler mHandler = new Handler();
	/**
	 * bHeader is the front of the chain (no next). ballControl and bCurrent are the rear (no prev),
	 * where new balls join at ptStart. ballEnd is the ball being pulled back by iRunPrevTimer.
	 */
	MyBall bHeader=null;
	MyBall ballEnd=null;
	/**
	 * Closes a gap after a removal by calling goPrev(0.5f) on ballEnd while it is more than 5 from
	 * its prev. With speed above 0 it takes one step per run and the delay grows by 2 ms each run,
	 * e.g. 10, 12, 14 ms; with speed 0 it takes up to five steps per run, every 10 ms.
	 */
	Runnable iRunPrevTimer=new Runnable(){
		@Override
		public void run() {
			try {
				if(ballEnd!=null)
				{
					if(ballEnd!=null&&ballEnd.getDistancePrev()>5)
					{
						try {
							if(ballEnd.speed>0)
							{
								// At speed above 0, a failed goPrev just clears ballEnd; no match
								// check follows.
								if(!ballEnd.goPrev(0.5f))
								{
									ballEnd=null;
								}
							}
							else
							{
								// ballEnd is tested on each pass because booms may start a new
								// pull through runPrevTimer and set ballEnd again.
								for(int i=0;i<5;i++)
								{
									if(ballEnd!=null&&!ballEnd.goPrev(0.5f))
									{
										MyBall b=ballEnd;
										ballEnd=null;
										booms(b);
									}
								}									
							}
							
						} catch (Exception e) {
							Log.d("ERROR", "DOAN NAY");
						}
					}
					else
					{	
						// The gap is 5 or less, so the pull is done and booms checks whether the
						// balls now touching form a run of three.
						MyBall b=ballEnd;
						ballEnd=null;
						if(b!=null) booms(b);
					}
					// Reschedules with the growing delay for a slow pull or 10 ms for a fast one.
					if(ballEnd!=null&&ballEnd.speed>0)
					{
						ballEnd.speed=ballEnd.speed+2;
						mHandler.postDelayed(iRunPrevTimer, ballEnd.speed);
					}
					else
					{
						if(ballEnd!=null)
						{
							mHandler.postDelayed(iRunPrevTimer, 10);
						}
						else
						{
							// With no pull left, removes at most one MyBall, other than
							// ballControl, that has no prev, then stops.
							int n=mScene.getChildCount();
							for(int i=0;i<n;i++)
							{		
								if(mScene.getChild(i).getClass().getName().indexOf("MyBall")>=0)
								{
									MyBall b=(MyBall)mScene.getChild(i);
									if(b!=ballControl&&b.getPrev()==null)
									{
										removeObject(b);
										return;
									}
								}
							}
						}
					}
				}
			} catch (Exception e) {
				Log.d("Error", "Loi ne");
			}
		}
	};
	
	/**
	 * Game-over sweep: every 50 ms it removes the front ball bHeader with a short fire effect and
	 * steps bHeader to its prev, and it shows the game-over menu once the chain is empty.
	 * runOverTimer finds the front before the first run.
	 */
	Runnable iOverTimer=new Runnable(){
		@Override
		public void run() {
			try {
				if(bHeader!=null)
				{
					MyBall b=bHeader;
					bHeader=b.getPrev();
					createFire(b.getCX(),b.getCY(), 10);
					removeObject(b);
					if(bHeader==null)
					{
						showGameOver();
					}
					else
					{
						mHandler.postDelayed(iOverTimer, 50);
					}
				}
			} catch (Exception e) {
			}
		}
	};
	
	int lightFlyCount=0;
	int flyCountDel=0;
	float pScale=1f;
	/**
	 * Intro effect started by newGame: while lightFlyCount is positive and gameMode is still
	 * GAME_READY, it spawns a LightFly at ptStart every 70 ms. The scale starts at 0.8 and drops
	 * by 0.1 while above 0.2, so seven flies get about 0.8, 0.7, 0.6, 0.5, 0.4, 0.3 and 0.2.
	 */
	Runnable iLightFly=new Runnable(){
		@Override
		public void run() {
			try {
				if(lightFlyCount>0&&gameMode==GAME_READY)
				{
					lightFlyCount--;
					LightFly fly=new LightFly(ptStart.x,ptStart.y, pBallTiledTextureRegion[9]);
					mScene.attachChild(fly);
					fly.setScale(pScale);
					if(pScale>0.2f)
					{
						pScale=pScale-0.1f;
					}
					fly.fly(GamePlay.this, ptStart);
					mHandler.postDelayed(iLightFly, 70);
				}
			} catch (Exception e) {
			}
		}
	};
	
	MyBall bCurrent=null;
	/**
	 * Delay in ms between iTimer runs during play. It stays 0 until more than 25 balls have
	 * spawned, then grows by 0.4 per spawn up to 10; the cast to long truncates, so 0.4 still
	 * posts with no delay.
	 */
	float speed=0;
	/**
	 * Shots fired this game, counted in setShortBall and divided by totalBallCount for the star
	 * rating.
	 */
	int ballShoot=0;
	/**
	 * Balls spawned this game; spawning stops once it passes totalBallCount.
	 */
	int ballCount=0;
	int totalBallCount=120;
	/**
	 * Remaining repeats of the current colour. At 0 a new random colour is drawn and this is set
	 * to 1, so the next spawn repeats that colour once and colours arrive in pairs unless two
	 * draws happen to match.
	 */
	int ballRandomColor=0;
	/**
	 * While positive, iTimer only counts it down once a second and the chain does not move.
	 */
	int iTimePause=0;
	
	/**
	 * Main chain clock. It waits while iTimePause runs or during a fast pull (ballEnd speed 0),
	 * polls every 500 ms outside GAME_PLAY, and in GAME_PLAY moves the rear ball, spawns new balls
	 * at ptStart and detects the end of the level.
	 */
	private Runnable iTimer=new Runnable(){
		@Override
		public void run() {
			try {			
				if(iTimePause>0)
				{
					iTimePause--;
					mHandler.postDelayed(iTimer, 1000);
				}
				else if(ballEnd!=null&&ballEnd.speed==0)
				{
					mHandler.postDelayed(iTimer, 500);
				}
				else
				{
					if(gameMode==GAME_PLAY)
					{
						// Shows the skull index stored on the path node under the front ball; -1
						// means that node sets none.
						if(bHeader!=null&&bHeader.getNodeOfPath().getSkull()!=-1) mySkulls.setSkullIndex(bHeader.getNodeOfPath().getSkull());
						if(ballControl!=null)
						{
							// goNext returning false ends the game; setMode starts the game-over
							// sweep, and this timer is not reposted.
							if(!ballControl.goNext(0.5f))
							{
								//Over Game!
								setMode(GAME_OVER);
								return;
							}
							else
							{
								if(bHeader!=null&&bHeader.getNodeOfPath().bOpen)
								{
									Log.d("OVER", "SAP DAI NGHE CON!");
								}
								if(bCurrent!=null&&ballCount<=totalBallCount)
								{
									// A spawn waits until the current rear ball has moved more
									// than 26 away from ptStart.
									if(MyBall.distance(bCurrent.getCX(),bCurrent.getCY(), ptStart.x, ptStart.y)>26)
									{
										if(ballRandomColor<=0)
										{
											// nextInt(2) gives 0 or 1 and 0 is raised to 1, so
											// this always sets one repeat.
											ballRandomColor=generator.nextInt(2);
											if(ballRandomColor<1) ballRandomColor=1;
											MyBall b=getBallById(getRandomBallId());
											b.setScale(0.5f);
											b.setPosition(ptStart.x-b.getWidth()/2, ptStart.y-b.getHeight()/2);
											b.setNodeOfPath(ptStart);
											// The new ball becomes the rear: it links forward to
											// the old bCurrent, and bCurrent and ballControl both
											// move to it, so later runs call goNext on it.
											b.setNext(bCurrent);
											bCurrent.setPrev(b);
											bCurrent=b;	
											ballControl=b;
										}
										else
										{
											ballRandomColor--;
											MyBall b=getBallById(bCurrent.id);
											b.setScale(0.5f);
											b.setPosition(ptStart.x-b.getWidth()/2, ptStart.y-b.getHeight()/2);
											b.setNodeOfPath(ptStart);
											b.setNext(bCurrent);
											bCurrent.setPrev(b);
											bCurrent=b;	
											ballControl=b;	
										}	
										ballCount++;
										if(speed<10)
										{
											// Speeds up only after the 25th ball, e.g. ballCount
											// 26 gives speed 0.4.
											if(ballCount>25)	speed=speed+0.4f;
										}
										
									}
								}
							}
						}
						else if(ballCount==0)
						{
							// First run of a game: the single new ball is front, rear and current
							// at once.
							ballControl=getBallById(getRandomBallId());
							ballControl.setScale(0.5f);
							ballControl.setPosition(ptStart.x-ballControl.getWidth()/2, ptStart.y-ballControl.getHeight()/2);
							ballControl.setNodeOfPath(ptStart);
							bCurrent=ballControl;	
							bHeader=ballControl;
							ballCount++;
						}
						else
						{
							// ballControl is null after balls were spawned, so the chain has been
							// cleared.
							setMode(GAME_LEVEL_WIN);
						}
						mHandler.postDelayed(iTimer, (long)speed);
					}
					else
					{
						mHandler.postDelayed(iTimer, 500);
					}
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Seeded from the clock, so colour sequences differ between runs.
	 */
	Random generator = new Random(new Date().getTime());
	TextureRegion mtg_title_gamepause=null;
	TextureRegion mtg_title_gamewin=null;
	TextureRegion mtg_title_gameover=null;
	TextureRegion mBgTextureRegion=null;
	TextureRegion mStar0TextureRegion=null;
	TextureRegion mStar1TextureRegion=null;
	
	TextureRegion mButtonRePlayTextureRegion=null;
	TextureRegion mButtonLevelTextureRegion=null;
	TextureRegion mButtonNextTextureRegion=null;
	TextureRegion mButtonResumeTextureRegion=null;
	TextureRegion mButtonExitTextureRegion=null;	
	
	
	//	đêm ngược thời gian
	int tatQC=-1;
	public Font mFont;
	public Font mFontScoreFly;
	public Font mFontTimeCount;
	public Font mFontLevelClear;
	public Font mFontScore,mFontScoreBlue;
	ChangeableText mTimeCountText;
	Timer mTimerCount=null;
	

    /**
     * Message codes for mHandler_thanhhai; each case runs on the main thread, so the ad listener
     * and the countdown Timer thread change views only by sending these.
     */
    final int mhc_show_timer_count=0;
    final int mhc_change_timecounttext=1;
    final int mhc_hide_timecounttext=2;
    final int mhc_hide_mybutton_array=3;
    final int mhc_show_mybutton_array=4;
    final int mhc_change_score=5;
    final int mhc_change_level=6;
    final int mhc_change_life=9;
    final int mhc_hienthiquangcao=10;
    final int mhc_anquancao=11;
    private Sound mRunPrev;
	
	View v_bg_fake=null;
	/**
	 * Buttons of the current end dialog; the countdown hides them when it starts and shows and
	 * registers them when it ends.
	 */
	MyButton[] m_mybutton_array=null;
	
	@SuppressLint("HandlerLeak")
	public Handler mHandler_thanhhai = new Handler(){
		public void handleMessage(Message msg){
			switch (msg.what) {
	        case mhc_show_timer_count:
	        	f_showTimerCount();
	            break;
	        case mhc_change_timecounttext:
	        	f_ChangeTimeCountText(timer_count);
	            break;
	        case mhc_hide_timecounttext:
	        	f_hideTimeCountText();
	        	// The end of the countdown leads straight into showing the dialog buttons.
	        	Message msg_show_mybutton_array = mHandler_thanhhai.obtainMessage(mhc_show_mybutton_array);
				mHandler_thanhhai.sendMessage(msg_show_mybutton_array);
	        	break;
	        case mhc_hide_mybutton_array:
	        	// Unregistering the touch areas as well as hiding them keeps taps on invisible
	        	// buttons from reaching onAreaTouched.
	        	if(m_mybutton_array!=null && m_mybutton_array.length>0)
	        		for (int i = 0; i < m_mybutton_array.length; i++) {
		    			if(m_mybutton_array[i]!=null)
		    			{
		    				mScene.unregisterTouchArea(m_mybutton_array[i]);
		    				m_mybutton_array[i].setVisible(false);
		    			}
	    			}
	        	break;
	        case mhc_show_mybutton_array:
	        	if(m_mybutton_array!=null && m_mybutton_array.length>0)
	        		for (int i = 0; i < m_mybutton_array.length; i++) {
		    			if(m_mybutton_array[i]!=null)
		    			{
		    				mScene.registerTouchArea(m_mybutton_array[i]);
		    				m_mybutton_array[i].setVisible(true);
		    			}
	    			}
	        	break;
	        case mhc_change_life:
	            break;
	        case mhc_change_score:
	        	try {
	        		String sc ="";
	            	try {
						// msg.obj carries the padded string built by showScoreText.
						sc=(String) msg.obj;
					} catch (Exception e) {
					}
	            	if(tv_score!=null)
	            	{
	            		tv_score.setText(sc);
	            	}	            	
				} catch (Exception e) {
				}
	            break;
	        case mhc_change_level:
	        	try {
	        		String sLevel ="";
	            	try {
	            		sLevel=(String) msg.obj;
					} catch (Exception e) {
					}
	            	
	            	if(tv_level!=null)
	            	{
	            		tv_level.setText(sLevel);
	            	}
				} catch (Exception e) {
				}
	            break;
	        case mhc_hienthiquangcao:
	        	f_HienThiQuangCao();
	        	break;
	        case mhc_anquancao:
	        	f_AnQuangCao();	            
	            break;
	        default:
	        	break;
			}
        };
    };

	@Override
	public void onResume()
	{
		super.onResume();
	}
	 
	@Override
	public void onPause()
	{
		super.onPause();
	}
	 
	@Override
	public void onBackPressed()
	{
		// Back closes the activity while a menu is showing; otherwise it toggles pause through
		// F_Pause.
		if(myMenu!=null&&myMenu.isShow) finish();
		else F_Pause(null);		
	}
	
	/**
	 * Stretches the background image over the camera at z 0, under the level map at z 1.
	 */
	private void initBackground() {
		Sprite e = new Sprite(0, 0, mBackgroundTextureRegion);
		e.setWidth(CAMERA_WIDTH);
		e.setHeight(CAMERA_HEIGHT);
		e.setPosition(0,0);
		e.setZIndex(0);
		mScene.attachChild(e);
	}

	protected int getLayoutID() {
		return R.layout.play;
	}

	protected int getRenderSurfaceViewID() {
		return R.id.xmllayoutexample_rendersurfaceview;
	}

	/**
	 * Runs after resources and scene are loaded. It creates the frog once, which also readies the
	 * first two shots through addBallShoot, and the six skull sprites once; it then posts the
	 * score and level text and enters GAME_PLAY, which calls newGame.
	 */
	public void onLoadComplete() {
		loadConfig();
		if (myFrogShoot == null) {
			myFrogShoot = new MyFrog(this,240, 160, mFrogTopTextureRegion,mFrogBottomTextureRegion, mDiskFrogTextureRegion);
			myFrogShoot.setRotation(0);
			myFrogShoot.setPosition(240, 160);
			addBallShoot();
		}
		if(mySkulls==null)
		{
			TextureRegion[] mTextureRegion=new TextureRegion[6];
			BitmapTextureAtlas mTexture;
			try {
				// Loads skulls/1.png to skulls/6.png into slots 0 to 5; a failure leaves the later
				// slots null.
				for(int i=1;i<=6;i++)
				{
					mTexture = new BitmapTextureAtlas(256, 256,
							TextureOptions.BILINEAR_PREMULTIPLYALPHA);
					mTextureRegion[i-1] = BitmapTextureAtlasTextureRegionFactory
							.createFromAsset(mTexture, this, "skulls/"+i+".png", 0,
									0);					
					mEngine.getTextureManager().loadTextures(mTexture);		
				}
			} catch (Exception e) {
				Log.d("LOI", "LOoidfefdsf");
			}	
			
			//mySkulls
			mySkulls=new MySkulls(this,389, 148, mTextureRegion);
			mySkulls.setSkullIndex(0);
			mySkulls.setRotation(0);
			mySkulls.setPosition(389, 148);
		}
		showScoreText(score);
		showLevelText(level);
		setMode(GAME_PLAY);
	}

	/**
	 * Keeps the width at 480 and sizes the height to the display's aspect ratio with integer math:
	 * a 1920 by 1080 display gives 1080*480/1920 = 270 and screenScaleY = 270/320 = 0.84375.
	 */
	public Engine onLoadEngine() {
		DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		CAMERA_WIDTH=480;
		CAMERA_HEIGHT=dm.heightPixels*480/dm.widthPixels;
		screenScaleX=1f;
		screenScaleY=CAMERA_HEIGHT/320f;
		
		mCamera = new Camera(0, 0, CAMERA_WIDTH,CAMERA_HEIGHT);
		return new Engine(new EngineOptions(true,
				EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(
						CAMERA_WIDTH, CAMERA_HEIGHT), mCamera)
				.setNeedsMusic(true)
				.setNeedsSound(true));
        
	}

	/**
	 * Builds the banner ad view and binds the score and level TextViews, then loads sounds,
	 * textures and fonts into the engine and builds myMenu from them. These regions must exist
	 * before onLoadScene and onLoadComplete create sprites.
	 */
	public void onLoadResources() 
	{	
		adViewArea = (RelativeLayout) findViewById(R.id.adViewArea);
		adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getString(R.string.ADMOBID));
        adViewArea.addView(adView);
        adViewArea.setGravity(Gravity.CENTER);
        adViewArea.bringToFront();
        
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
                .build();
        adView.loadAd(adRequest);  
        adView.setAdListener(new AdListener(){
        	 @Override
             public void onAdClosed() {}

             @Override
             public void onAdFailedToLoad(int errorCode) {
            	 
            	 // A failed load hides the ad views through the handler.
            	 mHandler_thanhhai.sendMessage(mHandler_thanhhai.obtainMessage(mhc_anquancao));
             }

             @Override
             public void onAdLeftApplication() {}

             @Override
             public void onAdOpened() {}

             @Override
             public void onAdLoaded() 
             {		            	
            	// Shows btn_close_ads at the ad's top edge, with a left margin equal to adView's
            	// left plus its layout width minus the button's width.
            	FrameLayout btn_close_ads=(FrameLayout)findViewById(R.id.btn_close_ads);
         		btn_close_ads.setVisibility(View.VISIBLE);
         		btn_close_ads.bringToFront();
            	 RelativeLayout.LayoutParams lp =new RelativeLayout.LayoutParams(btn_close_ads.getLayoutParams().width, btn_close_ads.getLayoutParams().height);
         		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
         		    lp.leftMargin=adView.getLeft()+adView.getLayoutParams().width-btn_close_ads.getLayoutParams().width;
         		    lp.topMargin=0;
         		    btn_close_ads.setLayoutParams(lp);
         		
         		DaTaiQuangCao=true;
         		// A loaded ad is not shown on the level where F_TatQuangCao was used.
         		if(tatQC!=level)
         		{
         			Message msg = mHandler_thanhhai.obtainMessage(mhc_hienthiquangcao);
         			mHandler_thanhhai.sendMessage(msg);
         		}
         		 btn_close_ads.setVisibility(View.VISIBLE);
             	 btn_close_ads.bringToFront();
             }
         });
		
		rl_score_level = (RelativeLayout) findViewById(R.id.rl_score_level);			
		tv_level = (TextView)findViewById(R.id.tv_level);
		tv_score = (TextView)findViewById(R.id.tv_score);
		try {
			tv_level.setTypeface(Fonts.tf_utm_Bitmap(this));
			tv_score.setTypeface(Fonts.tf_utm_Bitmap(this));
		} catch (Exception e) 
		{
		}
		
		// Đọc Cấu hình game
		loadConfig();
		// Sound factories
		MusicFactory.setAssetBasePath("mfx/");
		SoundFactory.setAssetBasePath("mfx/");
		try {
			mBallsDestroyed1 = SoundFactory.createSoundFromAsset(
					mEngine.getSoundManager(), this, "Balls Destroyed 2.mp3");
			mBallsDestroyed2 = SoundFactory.createSoundFromAsset(
					mEngine.getSoundManager(), this, "Slowdown.mp3");
			mGameOver = SoundFactory.createSoundFromAsset(
					mEngine.getSoundManager(), this, "Chain.mp3");
			mYouWin = SoundFactory.createSoundFromAsset(
					mEngine.getSoundManager(), this, "End of level pop.mp3");
			mRunPrev = SoundFactory.createSoundFromAsset(
					mEngine.getSoundManager(), this, "Accuracy.mp3");		
		} catch (Exception e) {
		}
		// Textures
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		mBackgroundTexture = new BitmapTextureAtlas(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mBackgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mBackgroundTexture, this, "new_bg.png", 0,
						0);
		mEngine.getTextureManager().loadTextures(mBackgroundTexture);		

		// Frog top
		BitmapTextureAtlas mFrogTopTexture = new BitmapTextureAtlas(128, 128,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mFrogTopTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mFrogTopTexture, this, "frog_top.png", 0, 0, 1, 1);
		mEngine.getTextureManager().loadTextures(mFrogTopTexture);
		
		// Frog bottom
		BitmapTextureAtlas mFrogBottomTexture = new BitmapTextureAtlas(128,
				128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mFrogBottomTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mFrogBottomTexture, this,
						"frog_bottom.png", 0, 0, 1, 1);
		mEngine.getTextureManager().loadTextures(mFrogBottomTexture);

		// Disk frog
		BitmapTextureAtlas mDiskFrogTexture = new BitmapTextureAtlas(128,
				128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mDiskFrogTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mDiskFrogTexture, this,
						"diskfrog.png", 0, 0, 1, 1);
		mEngine.getTextureManager().loadTextures(mDiskFrogTexture);

		// Dialogs
		BitmapTextureAtlas mBgTexture = new BitmapTextureAtlas(512, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mBackgroundMenuTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mBgTexture, this, "bg_gcomplete.png", 0,
						0);
		mEngine.getTextureManager().loadTextures(mBgTexture);
		
		BitmapTextureAtlas mMyButtonRePlayTexture = new BitmapTextureAtlas(128,
				64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mButtonRePlayTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mMyButtonRePlayTexture, this, "btn_replay.png", 0,
						0);
		mEngine.getTextureManager().loadTextures(mMyButtonRePlayTexture);
		
		
		BitmapTextureAtlas mMyButtonLevelTexture = new BitmapTextureAtlas(64, 64,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mButtonLevelTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mMyButtonLevelTexture, this, "btn_level.png", 0,
						0);
		mEngine.getTextureManager().loadTextures(mMyButtonLevelTexture);
		
		BitmapTextureAtlas mMyButtonNextTexture = new BitmapTextureAtlas(64, 64,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mButtonNextTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mMyButtonNextTexture, this, "btn_next.png", 0,
						0);
		mEngine.getTextureManager().loadTextures(mMyButtonNextTexture);
		
		BitmapTextureAtlas mStar0Texture = new BitmapTextureAtlas(32, 32,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mStar0TextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mStar0Texture, this, "new_star_0.png", 0,
						0);
		mEngine.getTextureManager().loadTextures(mStar0Texture);
		
		BitmapTextureAtlas mStar1Texture = new BitmapTextureAtlas(32, 32,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mStar1TextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mStar1Texture, this, "new_star_1.png", 0,
						0);
		mEngine.getTextureManager().loadTextures(mStar1Texture);
		
		BitmapTextureAtlas mResumeTexture = new BitmapTextureAtlas(128,
				64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mButtonResumeTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mResumeTexture, this, "btn_resume.png", 0,
						0);
		mEngine.getTextureManager().loadTextures(mResumeTexture);
		
		BitmapTextureAtlas mExitTexture = new BitmapTextureAtlas(64,
				64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mButtonExitTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(mExitTexture, this, "btn_exit.png", 0,
						0);
		mEngine.getTextureManager().loadTextures(mExitTexture);
		
		try {
			// Loads ball colours 0 to 7, the range of getRandomBallId, plus the 32 by 32 light
			// sprite in slot 9.
			for(int i=0;i<8;i++)
			{
				mBallTexture[i] = new BitmapTextureAtlas(64, 64,
						TextureOptions.BILINEAR_PREMULTIPLYALPHA);
				pBallTiledTextureRegion[i] = BitmapTextureAtlasTextureRegionFactory
						.createTiledFromAsset(mBallTexture[i], this, "balls/"+i+".png", 0, 0, 1, 1);					
				mEngine.getTextureManager().loadTexture(mBallTexture[i]);		
			}
			mBallTexture[9] = new BitmapTextureAtlas(32, 32,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			pBallTiledTextureRegion[9] = BitmapTextureAtlasTextureRegionFactory
					.createTiledFromAsset(mBallTexture[9], this, "light_0.png", 0, 0, 1, 1);					
			mEngine.getTextureManager().loadTexture(mBallTexture[9]);	
		} catch (Exception e) {
			Log.d("Loi ne", "Loi doc icon");
		}
		
		mBitmapTextureAtlas = new BitmapTextureAtlas(512, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The fire sheet is cut into 5 columns by 4 rows, 20 frames, which createFire plays once.
		mFireTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mBitmapTextureAtlas, this, "fire_001.png",
						0, 0, 5, 4);
		mEngine.getTextureManager().loadTexture(mBitmapTextureAtlas);	
		

		//Text
		Texture mFontCaptionLevelTex = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Each font gets its own 256 by 256 atlas; both the texture and the font must be loaded
		// before any Text uses them.
		mFont = FontFactory.createFromAsset(mFontCaptionLevelTex,this, "font/TT_FRANC.TTF",14f, true,Color.YELLOW);
		mEngine.getTextureManager().loadTexture(mFontCaptionLevelTex);
		mEngine.getFontManager().loadFonts(mFont);	
		
		Texture mFontTex = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mFontScoreFly = FontFactory.createFromAsset(mFontTex,this, "font/TT_FRANC.TTF",44f, true,Color.YELLOW);
		mEngine.getTextureManager().loadTexture(mFontTex);
		mEngine.getFontManager().loadFonts(mFontScoreFly);	
		
		Texture mFontTimeCountText = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mFontTimeCount = FontFactory.createFromAsset(mFontTimeCountText,this, "font/TT_FRANC.TTF",44f, true,Color.parseColor("#7c0c0c"));
		mEngine.getTextureManager().loadTexture(mFontTimeCountText);
		mEngine.getFontManager().loadFonts(mFontTimeCount);	

		//Text
		Texture mFontCaptionLevelClearTex = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mFontLevelClear = FontFactory.createFromAsset(mFontCaptionLevelClearTex,this, "font/UTM_FLAMENCO_0.TTF",42f, true,Color.BLACK);
		mEngine.getTextureManager().loadTexture(mFontCaptionLevelClearTex);
		mEngine.getFontManager().loadFonts(mFontLevelClear);	
		
		Texture mFontScoreTex = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mFontScore = FontFactory.createFromAsset(mFontScoreTex,this, "font/TT_FRANC.TTF",22f, true,Color.WHITE);
		mEngine.getTextureManager().loadTexture(mFontScoreTex);
		mEngine.getFontManager().loadFonts(mFontScore);	
		
		Texture mFontScoreTexBlue = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mFontScoreBlue = FontFactory.createFromAsset(mFontScoreTexBlue,this, "font/TT_FRANC.TTF",22f, true,Color.BLUE);
		mEngine.getTextureManager().loadTexture(mFontScoreTexBlue);
		mEngine.getFontManager().loadFonts(mFontScoreBlue);			
		
		// Đề mục
		BitmapTextureAtlas mBTA_Title_win=new BitmapTextureAtlas(256, 32,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mtg_title_gamewin=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBTA_Title_win, this, "dialog_text_gamewin.png", 0,0);
		mEngine.getTextureManager().loadTextures(mBTA_Title_win);
		
		BitmapTextureAtlas mBTA_Title_over=new BitmapTextureAtlas(256, 32,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mtg_title_gameover=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBTA_Title_over, this, "dialog_text_gameover.png", 0,0);
		mEngine.getTextureManager().loadTextures(mBTA_Title_over);
		
		BitmapTextureAtlas mBTA_Title_pause=new BitmapTextureAtlas(256, 32,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mtg_title_gamepause=BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBTA_Title_pause, this, "dialog_text_gamepause.png", 0,0);
		mEngine.getTextureManager().loadTextures(mBTA_Title_pause);
		
		// myMenu only stores these regions and fonts; its sprites are created on the first Show
		// call.
		myMenu=new MyMenu(mBackgroundMenuTextureRegion, mButtonRePlayTextureRegion, mButtonNextTextureRegion,mButtonLevelTextureRegion,mButtonResumeTextureRegion,mButtonExitTextureRegion, mStar0TextureRegion, mStar1TextureRegion, mFontLevelClear,mFontScore,mtg_title_gamewin,mtg_title_gameover,mtg_title_gamepause);
	}
	
	/**
	 * Creates the scene with the background, registers this activity for both kinds of touch, and
	 * adds a per-frame hit test for the flying shot.
	 */
	public Scene onLoadScene() {
		mEngine.registerUpdateHandler(new FPSLogger());
		mScene = new Scene();		
		initBackground();
		mScene.setOnAreaTouchListener(this);
		mScene.setOnSceneTouchListener(this);
		
		mScene.registerUpdateHandler(new IUpdateHandler(){
			@Override
			public void reset() { }

			@Override
			public void onUpdate(float pSecondsElapsed) {
				// Walks the chain from the rear ballControl toward the front. The first visible
				// ball whose bounds collide with the shot and whose centre lies within 24 of it
				// receives the shot; the shot is then detached at once, not queued, and a new one
				// is readied.
				if(pBallShoot!=null&&pBallShoot.isVisible())
				{
					MyBall b=ballControl;
					while(b!=null)
					{
						if(b.isVisible())
						{
							if(pBallShoot.collidesWith(b))
							{
								if(MyBall.distance(pBallShoot.getCX(),pBallShoot.getCY(), b.getCX(), b.getCY())<24.0f)
								{
									pBallShoot.setVisible(false);
									insertBall(pBallShoot,b);
									mScene.detachChild(pBallShoot);
									pBallShoot=null;
									addBallShoot();
									break;
								}
							}
						}
						b=b.getNext();
					}
				}
			}
		});
	
		if(ll_border==null)
		{
			ll_border=(RelativeLayout)findViewById(R.id.ll_boder);
			ll_border.setVisibility(View.VISIBLE);
		}
		return mScene;
	}
	
	/**
	 * Each case acts only when the mode changes, so repeated calls from iTimer or boom do nothing
	 * more. GAME_PAUSE and GAME_READY only store the mode.
	 */
	public void setMode(int newMode)
	{
		int oldMode=this.gameMode;
		this.gameMode=newMode;
		switch (gameMode) {
		case GAME_OVER:
			if(oldMode!=GAME_OVER)
			{
				f_HienThiQuangCao();
				try {
					if(configState.getSound())	mGameOver.play();
				} catch (Exception e) {
				}			
				runOverTimer();
			}
			break;
		case GAME_PLAY:
			if(oldMode!=GAME_PLAY)
			{
				newGame();
			}
			break;
		case GAME_LEVEL_WIN:
			if(oldMode!=GAME_LEVEL_WIN)
			{
				try {
					SharedPreferences settings;
					settings=getSharedPreferences("configs",Context.MODE_PRIVATE);
					SharedPreferences.Editor editor=settings.edit();
					// đánh giá
					int nPe=0;
					// Star rating from shots per ball: with totalBallCount 120, 30 shots gives
					// 0.25 and 4 stars, 120 shots gives 1 star, and more than 120 leaves 0 stars.
					float nP=(float)ballShoot/totalBallCount;
					if(nP<=0.2) nPe=5;
					else if(nP<=0.4) nPe=4;
					else if(nP<=0.6) nPe=3;
					else if(nP<=0.8) nPe=2;
					else if(nP<=1.0) nPe=1;
					// Stores the rating under LEVELS with a zero-based index, raises MAXLEVEL to
					// level+1 and marks LEVELL with the one-based level; commit writes them at
					// once.
					editor.putInt("LEVELS"+(level-1), nPe);
					int maxlevel=settings.getInt("MAXLEVEL", 1);
					if((level+1)>maxlevel)
					{
						editor.putInt("MAXLEVEL", (level+1));
					}
					editor.putBoolean("LEVELL"+level, true);
					editor.commit();
					
					// Reloads configState and passes its player fields, score and max level to
					// ServerFuntion.F_Submit.
					configState.F_Load(this);
					ServerFuntion ranking=new ServerFuntion();
					ranking.F_Submit(configState.getFacebookID(), configState.getPlayerName(),String.valueOf(configState.getScore()),String.valueOf(configState.getMaxlevel()));

					showGameWin(nPe);
				} catch (Exception e) {}				
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Resets the board for the current level: it hides menus, removes chain balls, loads the map
	 * and path, clears counters, starts the intro flies and restarts iTimer after one second.
	 * gameMode becomes GAME_READY here and turns to GAME_PLAY when the flies end.
	 */
	public void newGame() {
		gameMode=GAME_READY;
		// An menu
		if(myMenu!=null)
		{
			myMenu.HideMenu();
		}
		try {
		
			// removeObject only queues the detach on the update thread, so the child count stays
			// fixed during this loop.
			for(int i=0;i<mScene.getChildCount();i++)
			{							
				if(mScene.getChild(i).getClass().getName().indexOf("MyBall")>=0)
				{
					MyBall bT=(MyBall)mScene.getChild(i);
					removeObject(bT);
				}
			}
		
		} catch (Exception e) {
		}
		// Must come before iTimer's first run, which spawns at the ptStart read here.
		setDataLevel(level);
		this.ballControl=null;
		this.bCurrent=null;
		ballCount=0;
		ballShoot=0;
		speed=0;
		scoreLevel=0;
		runLightFlyTimer(7);
		mHandler.removeCallbacks(iTimer);
		mHandler.postDelayed(iTimer, 1000);
		// Saves level and score; scoreLevel was just zeroed, so the whole score is stored.
		updateConfig();
		// Shows the ad again when the level differs from the one on which it was closed, otherwise
		// keeps it hidden.
		if(tatQC!=level)
		{
			try {
				tatQC=-1;
				if(adViewArea!=null) adViewArea.setVisibility(View.VISIBLE);
				if(adView!=null) adView.setVisibility(View.VISIBLE);		
			} catch (Exception e) {
			}
		}		
		else
		{			
			if(tatQC!=-1)
			{
				f_AnQuangCao();
			}
		}
	}
	
	/**
	 * Swaps the level map only when the level changes. It removes the old sprite, frees its buffer
	 * and texture, loads levels/map_N.png and adds it at z 1 over the background, then sorts
	 * children 1.2 s later so the new z order applies.
	 */
	private void setBgLevel(int level)
	{
		if(currentLevel!=level)
		{
			currentLevel=level;
			if(levelMap!=null) removeObject(levelMap);
			if(mMapLevelTextureRegion!=null) BufferObjectManager.getActiveInstance().unloadBufferObject(mMapLevelTextureRegion.getTextureBuffer());
			if(mMapLevelTexture!=null) mEngine.getTextureManager().unloadTexture(mMapLevelTexture);
			
			mMapLevelTexture = new BitmapTextureAtlas(512, 512,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mMapLevelTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(mMapLevelTexture, this, "levels/map_"+level+".png", 0,
							0);
			mEngine.getTextureManager().loadTextures(mMapLevelTexture);		
			
			levelMap=new Sprite(0, 0, mMapLevelTextureRegion);
			levelMap.setWidth(CAMERA_WIDTH);
			levelMap.setHeight(CAMERA_HEIGHT);
			levelMap.setPosition(0,0);
			levelMap.setZIndex(1);
			mScene.attachChild(levelMap);
			
			mHandler.postDelayed(
					new Runnable(){
						@Override
						public void run(){
							try {
								mScene.sortChildren();
							} catch (Exception e) {

							}
						}
					}
					,1200);
			
		}
	}
	void readFileLevel(int level)
	{
		// Any exception ends parsing silently and keeps the frog, the start and the nodes read so
		// far.
		try {
				
			totalBallCount=120;
			int count = 0;
			MyPointF pt=null;
			
			String xy;
			InputStream inputStream=getResources().openRawResource(level);
			DataInputStream dataIO = new DataInputStream(inputStream);
			while ((xy = dataIO.readLine()) != null){
		
				if(xy.startsWith("xy"))
				{
					if (count == 0)
					{
						// substring(3) drops the two-letter tag and the separator before the
						// numbers.
						xy=xy.substring(3);
						String[] sxy=xy.split(" ");
						myFrogShoot.setPosition(Integer.parseInt(sxy[0])*screenScaleX, Integer.parseInt(sxy[1])*screenScaleY);
					}
					else if (count == 1)
					{
						xy=xy.substring(3);
						String[] sxy=xy.split(" ");
						
						ptStart = new MyPointF(0, Integer.parseInt(sxy[0])*screenScaleX, Integer.parseInt(sxy[1])*screenScaleY);
						ptCurrent = ptStart;		
					}
					else
					{
						xy=xy.substring(3);
						String[] sxy=xy.split(" ");
						pt = new MyPointF(0, Integer.parseInt(sxy[0])*screenScaleX, Integer.parseInt(sxy[1])*screenScaleY);
						ptCurrent.setNext(pt);
						pt.setPrev(ptCurrent);
						ptCurrent = pt;		
					}
				}
				else if(xy.startsWith("sk"))
				{
					if (count > 1)
					{
						String sk = xy.substring(3);
						// sk sets the skull index that iTimer shows when the front ball reaches
						// this node.
						pt.setSkull(Integer.parseInt(sk));
					}
				}
				else if(xy.startsWith("bs"))
				{
					if (count > 1)
					{
						String bs = xy.substring(3);
						pt.bScale=Float.parseFloat(bs);
					}
				}
				else if(xy.startsWith("sr"))
				{
					if (count > 1)
					{
						String skr = xy.substring(3);
						// sr rotates every skull sprite, centres them on the latest node and shows
						// skull 0.
						mySkulls.setRotation(Integer.parseInt(skr));
						mySkulls.setPosition(pt.x, pt.y);
						 mySkulls.setSkullIndex(0);
					}
				}
				count++;
				Log.d("xy", xy);
			}
			dataIO.close();
			inputStream.close();
		} catch (Exception e) {
		}
	
	}
	/**
	 * Maps levels 1 to 62 to raw resources. Any other number reads no path and keeps ptStart from
	 * before.
	 */
	void setDataLevel(int level)
	{
		setBgLevel(level);
		showLevelText(level);
		this.ballCount=0;
		this.ballControl=null;
		this.bCurrent=null;
		switch (level) {
		case 1: readFileLevel(R.raw.level_1); break;
		case 2: readFileLevel(R.raw.level_2); break;
		case 3: readFileLevel(R.raw.level_3); break;
		case 4: readFileLevel(R.raw.level_4); break;
		case 5: readFileLevel(R.raw.level_5); break;
		case 6: readFileLevel(R.raw.level_6); break;
		case 7: readFileLevel(R.raw.level_7); break;
		case 8: readFileLevel(R.raw.level_8); break;
		case 9: readFileLevel(R.raw.level_9); break;
		case 10: readFileLevel(R.raw.level_10); break;
		case 11: readFileLevel(R.raw.level_11); break;
		case 12: readFileLevel(R.raw.level_12); break;
		case 13: readFileLevel(R.raw.level_13); break;
		case 14: readFileLevel(R.raw.level_14); break;
		case 15: readFileLevel(R.raw.level_15); break;
		case 16: readFileLevel(R.raw.level_16); break;
		case 17: readFileLevel(R.raw.level_17); break;
		case 18: readFileLevel(R.raw.level_18); break;
		case 19: readFileLevel(R.raw.level_19); break;
		case 20: readFileLevel(R.raw.level_20); break;
		case 21: readFileLevel(R.raw.level_21); break;
		case 22: readFileLevel(R.raw.level_22); break;
		case 23: readFileLevel(R.raw.level_23); break;
		case 24: readFileLevel(R.raw.level_24); break;
		case 25: readFileLevel(R.raw.level_25); break;
		case 26: readFileLevel(R.raw.level_26); break;
		case 27: readFileLevel(R.raw.level_27); break;
		case 28: readFileLevel(R.raw.level_28); break;
		case 29: readFileLevel(R.raw.level_29); break;
		case 30: readFileLevel(R.raw.level_30); break;
		case 31: readFileLevel(R.raw.level_31); break;
		case 32: readFileLevel(R.raw.level_32); break;
		case 33: readFileLevel(R.raw.level_33); break;
		case 34: readFileLevel(R.raw.level_34); break;
		case 35: readFileLevel(R.raw.level_35); break;
		case 36: readFileLevel(R.raw.level_36); break;
		case 37: readFileLevel(R.raw.level_37); break;
		case 38: readFileLevel(R.raw.level_38); break;
		case 39: readFileLevel(R.raw.level_39); break;
		case 40: readFileLevel(R.raw.level_40); break;
		case 41: readFileLevel(R.raw.level_41); break;
		case 42: readFileLevel(R.raw.level_42); break;
		case 43: readFileLevel(R.raw.level_43); break;
		case 44: readFileLevel(R.raw.level_44); break;
		case 45: readFileLevel(R.raw.level_45); break;
		case 46: readFileLevel(R.raw.level_46); break;
		case 47: readFileLevel(R.raw.level_47); break;
		case 48: readFileLevel(R.raw.level_48); break;
		case 49: readFileLevel(R.raw.level_49); break;
		case 50: readFileLevel(R.raw.level_50); break;	
		case 51: readFileLevel(R.raw.level_51); break;
		case 52: readFileLevel(R.raw.level_52); break;
		case 53: readFileLevel(R.raw.level_53); break;
		case 54: readFileLevel(R.raw.level_54); break;
		case 55: readFileLevel(R.raw.level_55); break;
		case 56: readFileLevel(R.raw.level_56); break;
		case 57: readFileLevel(R.raw.level_57); break;
		case 58: readFileLevel(R.raw.level_58); break;
		case 59: readFileLevel(R.raw.level_59); break;
		case 60: readFileLevel(R.raw.level_60); break;
		case 61: readFileLevel(R.raw.level_61); break;
		case 62: readFileLevel(R.raw.level_62); break;		
		default:
			break;
		}
	}
		
	/**
	 * Links a hit shot into the chain beside the ball it struck, then removes any run of three or
	 * more of the shot's id. bNew is a fresh MyBall of that id, and the caller detaches the
	 * BallShoot itself.
	 */
	private void insertBall(BallShoot bIns,MyBall ballLocation)
	{
		MyBall bNew=getBallById(bIns.id);
		bNew.setPosition(ballLocation.getX(), ballLocation.getY());
		bNew.setNodeOfPath(ballLocation.getNodeOfPath());
		MyBall bPrev=ballLocation.getPrev();
		MyBall bNext=ballLocation.getNext();
		boolean bPositionInsert=false;
		// Side choice: with neighbours on both sides, the shot goes on the prev side if it is
		// nearer the prev ball, else on the next side. Striking the rear ball puts it on the next
		// side only within 26 of the next ball; striking the front puts it on the prev side only
		// within 26 of the prev ball; a lone ball always takes it on the prev side.
		if(bPrev!=null&&bNext!=null&&MyBall.distance(bIns.getCX(), bIns.getCY(), bPrev.getCX(), bPrev.getCY())<MyBall.distance(bIns.getCX(), bIns.getCY(), bNext.getCX(), bNext.getCY()))
		{
			bPositionInsert=false;
		}
		else if(bPrev!=null&&bNext!=null)
		{
			bPositionInsert=true;
		}	
		else if(bPrev==null&&bNext!=null)
		{
			if(MyBall.distance(bIns.getCX(), bIns.getCY(), bNext.getCX(), bNext.getCY())<26) bPositionInsert=true;
			else bPositionInsert=false;
		}
		else if(bPrev!=null&&bNext==null)
		{
			if(MyBall.distance(bIns.getCX(), bIns.getCY(), bPrev.getCX(), bPrev.getCY())<26) bPositionInsert=false;
			else bPositionInsert=true;
		}
		// Next side: bNew takes bNext's place and bNext gets 52 goNext(0.5f) calls; with no bNext,
		// bNew becomes the new front bHeader.
		if(bPositionInsert)
		{
			//Vi tri C
			if(bNext!=null)
			{
				bNext.setPrev(bNew);
				bNew.setNext(bNext);	
				bNew.setPosition(bNext.getX(), bNext.getY());
			}
			else
			{
				bNew.setPosition(ballLocation.getX(), ballLocation.getY());
				bHeader=bNew;
			}
			bNew.setPrev(ballLocation);
			ballLocation.setNext(bNew);
			if(bNext!=null)
			{
				for(int i=0;i<52;i++) 
				{
					bNext.goNext(0.5f);
				}
			}
		}
		else
		{
			//Vi tri B
			if(bPrev!=null)
			{
				// Prev side: bNew goes behind ballLocation and becomes the rear when ballLocation
				// had no prev; ballLocation then gets 52 goNext(0.5f) calls.
				bPrev.setNext(bNew);
				bNew.setPrev(bPrev);
			}
			else
			{
				bCurrent=bNew;
				ballControl=bNew;
			}
			bNew.setNext(ballLocation);
			ballLocation.setPrev(bNew);
			for(int i=0;i<52;i++) ballLocation.goNext(0.5f);
		}
		
		// Counts the run of bNew's id: walk prev while ids match, keeping the rearmost in
		// bDelStart, then walk next. E.g. two matching balls behind and one ahead give count 4.
		MyBall b=bNew;
		int count=1;
		//di chuyen tiep tuc ve phia dau
		MyBall bDelEnd=null;
		MyBall bDelStart=b;
		while(b!=null)
		{
			if(b.getPrev()!=null&&b.getPrev().id==bNew.id)
			{
				b=b.getPrev();
				count++;
				bDelStart=b;
			}
			else
			{
				b=null;
			}
		}
		b=bNew;
		while(b!=null)
		{
			if(b.getNext()!=null&&b.getNext().id==bNew.id)
			{
				b=b.getNext();
				count++;
			}
			else
			{
				b=null;
			}
		}
		if(count>=3)
		{
			float x=0,y=0;
			// Runs of 3 or 4 play one sound and runs of 5 or more another; here the sound plays
			// before the balls go.
			if(count<5) 
			{
				if(configState.getSound()) mBallsDestroyed1.play();
			}
			else
			{
				if(configState.getSound()) mBallsDestroyed2.play();
			}
			b=bDelStart;
			int idDel=bNew.id;
			bDelEnd=null;
			// bDelStart becomes the ball behind the run and bDelEnd ends as the ball ahead of it,
			// the two sides of the gap.
			bDelStart=b.getPrev();
			while(b!=null)
			{
				// The label position is a running pairwise average that favours later balls: x
				// values 100, 120 and 140 give 110, then 125.
				if(x==0)
				{
					x=b.getX();
					y=b.getY();
				}
				else
				{
					x=(b.getX()+x)/2;
					y=(b.getY()+y)/2;
				}
				if(b.getNext()!=null&&b.getNext().id==idDel) 
				{
					MyBall bDel=b;
					b=b.getNext();
					boom(bDel);		
					bDelEnd=b;
				}
				else
				{
					bDelEnd=b.getNext();
					boom(b);
					b=null;
				}
			}		
			// When the balls on both sides of the gap share an id, the pull runs at speed 0, the
			// fast mode; otherwise at 10, the slowing mode. No pull starts when the run reached
			// the front.
			if(bDelEnd!=null)
			{
				if(bDelStart!=null&&bDelStart.id==bDelEnd.id)
				{
					Log.d("KEO", "KEO NHANH");
					this.runPrevTimer(bDelEnd,0);
				}
				else
				{
					this.runPrevTimer(bDelEnd,10);
				}
			}
			// + point			
			createPoint(x,y,count*10);
			score=score+count*10;
			scoreLevel=scoreLevel+count*10;
			showScoreText(score);
		}
	}
	
	/**
	 * Same run detection and removal as insertBall, for a ball already in the chain once a gap
	 * closes. It also removes one stray MyBall with no prev other than ballControl, and starts a
	 * new pull for the next match. On any exception only the stray-ball removal runs.
	 */
	private void booms(MyBall ballLocation)
	{
		try {
			if(ballLocation!=null)
			{
				MyBall b=ballLocation;
				int count=1;
				//di chuyen tiep tuc ve phia dau
				MyBall bDelEnd=null;
				MyBall bDelStart=b;
				while(b!=null)
				{
					if(b.getPrev()!=null&&b.getPrev().id==ballLocation.id)
					{
						b=b.getPrev();
						count++;
						bDelStart=b;
					}
					else
					{
						b=null;
					}
				}
				b=ballLocation;
				while(b!=null)
				{
					if(b.getNext()!=null&&b.getNext().id==ballLocation.id)
					{
						b=b.getNext();
						count++;
					}
					else
					{
						b=null;
					}
				}
				if(count>=3)
				{
					float x=0,y=0;
					b=bDelStart;
					int idDel=ballLocation.id;
					bDelEnd=null;
					bDelStart=b.getPrev();
					while(b!=null)
					{
						try {
							if(x==0)
							{
								x=b.getX();
								y=b.getY();
							}
							else
							{
								x=(b.getX()+x)/2;
								y=(b.getY()+y)/2;
							}
							if(b.getNext()!=null&&b.getNext().id==idDel) 
							{
								MyBall bDel=b;
								b=b.getNext();
								boom(bDel);		
								bDelEnd=b;
							}
							else
							{
								bDelEnd=b.getNext();
								boom(b);
								b=null;
							}
						} catch (Exception e) {
							// A failure partway through removal stops the loop, but points are
							// still given for the counted run.
							break;
						}
					}	
					// + point			
					createPoint(x,y,count*10);
					score=score+count*10;
					scoreLevel=scoreLevel+count*10;
					showScoreText(score);		
					if(count<5) 
					{
						if(configState.getSound()) mBallsDestroyed1.play();
					}
					else
					{
						if(configState.getSound()) mBallsDestroyed2.play();
					}
							
					// Removes at most one MyBall, other than ballControl, that has no prev. The
					// class-name test skips BallShoot, whose nested class name does not contain
					// "MyBall".
					for(int i=0;i<mScene.getChildCount();i++)
					{							
						if(mScene.getChild(i).getClass().getName().indexOf("MyBall")>=0)
						{
							MyBall bT=(MyBall)mScene.getChild(i);
							if(bT!=ballControl&&bT.getPrev()==null)
							{
								removeObject(bT);
								break;
							}
						}
					}
					if(bDelEnd!=null)
					{
						if(bDelStart!=null&&bDelStart.id==bDelEnd.id)							
							this.runPrevTimer(bDelEnd,0);
						else
							this.runPrevTimer(bDelEnd,10);
					}
				}
			}
		} catch (Exception e) {
			for(int i=0;i<mScene.getChildCount();i++)
			{		
				if(mScene.getChild(i).getClass().getName().indexOf("MyBall")>=0)
				{
					MyBall b=(MyBall)mScene.getChild(i);
					if(b!=ballControl&&b.getPrev()==null)
					{
						removeObject(b);
						break;
					}
				}
			}
		}
	}	
	
	/**
	 * Unlinks one ball and detaches it directly. bCurrent and ballControl move forward when it was
	 * the rear, and bHeader moves back when it was the front; removing the last rear ball leaves
	 * ballControl null, which ends the level as won.
	 */
	private void boom(MyBall ball)
	{
		if(ball==bCurrent)
		{
			ballControl=ball.getNext();
			bCurrent=ballControl;
		}
		if(ball==bHeader)
		{
			bHeader=ball.getPrev();
		}
		MyBall bprev=ball.getPrev();
		if(bprev!=null)
		{
			MyBall bnext=ball.getNext();
			bprev.setNext(bnext);
			if(bnext!=null) bnext.setPrev(bprev);
		}
		else
		{
			MyBall bnext=ball.getNext();
			if(bnext!=null) bnext.setPrev(null);
		}
		// 30 ms per frame, so the 20 frames take 600 ms.
		createFire(ball.getCX(), ball.getCY(), 30);
		mScene.detachChild(ball);
		if(ballControl==null)
		{
			setMode(GAME_LEVEL_WIN);
		}
	}
	
	/**
	 * Floating +N label at z 2001, which PointFly2 moves up and then removes.
	 */
	private void createPoint(float x,float y,int score)
	{
		PointFly2 point10=new PointFly2(x,y,mFontScoreFly,"+"+score);
		point10.setZIndex(2001);
		mScene.attachChild(point10);
		point10.setFly();
	}
	
	/**
	 * Plays the fire animation once, offset by 25 on each axis from (x, y), and queues its removal
	 * when it ends; timeDelay is ms per frame, and sortChildren puts it at z 1099.
	 */
	private void createFire(float x,float y,int timeDelay)
	{
		AnimatedSprite fire=new AnimatedSprite(x-25, y-25, mFireTextureRegion);
		fire.animate(timeDelay, false, new AnimatedSprite.IAnimationListener(){
			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
				removeObject(pAnimatedSprite);
			}
		});		
		fire.setZIndex(1099);
		mScene.attachChild(fire);
		mScene.sortChildren();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The game restarts only if the chosen level differs from the stored one.
		if (requestCode == 100 && resultCode==RESULT_OK)
		{
			int currentlevel=configState.getLevel();
			loadConfig();
			if(currentlevel!=configState.getLevel())
			{
				// stopAll clears the running timers before newGame posts them again.
				stopAll();
				newGame();
			}
		}
	}
	
	@Override 			 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key toggles pause on ACTION_DOWN; any other action of that key falls through to
		// the default handling.
		boolean d=false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				F_Pause(null);
				d=true;
				break;
			}
		default:
			d=super.onKeyDown(keyCode, event);
			break;
		}
		return d;
	}

	/**
	 * Down and move only turn the frog toward the touch. Up in GAME_PLAY also fires the ready shot
	 * toward the touch if it is not already moving and the touch lies more than 10 from its
	 * centre. Returns true after handling.
	 */
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		try {
			if(pSceneTouchEvent.isActionDown())
			{
				Log.d("onSceneTouchEvent", "onSceneTouchEvent");
				if(myFrogShoot!=null)
				{
					float xOffset=myFrogShoot.getX();
					float yOffset=myFrogShoot.getY();			  	 		
					//Tính ra góc
					double angleBetween=Math.ceil(
							Math.atan2(pSceneTouchEvent.getY() - yOffset, pSceneTouchEvent.getX() - xOffset)
							* 180 / Math.PI) - 90;
					myFrogShoot.setRotation((float)angleBetween);
				}
			}
			else if(pSceneTouchEvent.isActionUp()&&this.gameMode==GAME_PLAY)
			{
				if(pBallShoot!=null&&!pBallShoot.isMove())
				{					
						float xOffset=myFrogShoot.getX();
						float yOffset=myFrogShoot.getY();			  	 
						//Tính ra góc
						double angleBetween=Math.ceil(
								Math.atan2(pSceneTouchEvent.getY() - yOffset, pSceneTouchEvent.getX() - xOffset)
								* 180 / Math.PI) - 90;
						myFrogShoot.setRotation((float)angleBetween);
						
						if(MyBall.distance(pSceneTouchEvent.getX(), pSceneTouchEvent.getY(),pBallShoot.getCX(), pBallShoot.getCY())>10)
						{
							pBallShoot.setShortBall(pSceneTouchEvent.getX(),pSceneTouchEvent.getY());						
						}				
					}
			}
			else if(pSceneTouchEvent.isActionMove())
			{						
				if(myFrogShoot!=null)
				{
					float xOffset=myFrogShoot.getX();
					float yOffset=myFrogShoot.getY();			  	 		
					//Tính ra góc
					double angleBetween=Math.ceil(
							Math.atan2(pSceneTouchEvent.getY() - yOffset, pSceneTouchEvent.getX() - xOffset)
							* 180 / Math.PI) - 90;
					myFrogShoot.setRotation((float)angleBetween);
				}				
			}
		} catch (NullPointerException e) {
			Log.d("Loi", "Loi ne");		
		}	
		return true;
	}
	
	/**
	 * Acts on MyButton areas by id on touch-up: replay restarts, level opens LevelMapActivity for
	 * request 100, next advances and wraps after countLevel, resume toggles pause and exit
	 * finishes. MENU_MAIN on touch-down during play only sets GAME_PAUSE, with no menu.
	 */
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,float pTouchAreaLocalY)
	{
		try
		{
			if(pTouchArea.getClass().getName().indexOf("MyButton")>=0)
			{	
				MyButton icon=(MyButton)pTouchArea;
				if(pSceneTouchEvent.isActionUp())
				{
					if(icon.id==MENU_REPLAY) 	//REPLAY 
					{
						sendBroadcast(new Intent().setAction(MenuActivity.action_click));
						newGame();
					}
					
					if(icon.id==MENU_LEVEL) 	//LEVEL
					{
						sendBroadcast(new Intent().setAction(MenuActivity.action_click));	
						Intent intent=new Intent(this,LevelMapActivity.class);
						startActivityForResult(intent, 100);
					}
					if(icon.id==MENU_NEXT) 	//NEXT
					{
						sendBroadcast(new Intent().setAction(MenuActivity.action_click));
						level=level+1;
						if(level>countLevel)
						{
							level=1;
						}
						newGame();
					}	
					if(icon.id==MENU_RESUME) 	//Touch Resume
					{
						sendBroadcast(new Intent().setAction(MenuActivity.action_click));
						F_Pause(null);
					}
					if(icon.id==MENU_EXIT) 	//Touch Exit
					{
						sendBroadcast(new Intent().setAction(MenuActivity.action_click));
						finish();
					}	
				}
				
				if(pSceneTouchEvent.isActionDown())
				{
					if(icon.id==MENU_MAIN &&this.gameMode==GAME_PLAY) //Touch Menu
					{
						sendBroadcast(new Intent().setAction(MenuActivity.action_click));
						this.gameMode=GAME_PAUSE;
					}
				}
			}
		}
		catch(NullPointerException ex){
		}
		return true;
	}
	
	/**
	 * Queues removal of the current shot, promotes the preview to the shot and creates a new
	 * preview; with no preview yet, both are new. The frog receives both through setBallStart.
	 */
	private void addBallShoot()
	{
		if(pBallShoot!=null)
		{
				removeObject(pBallShoot);
				pBallShoot=null;
		}
		if(pBallShootNext==null)
		{
			pBallShoot=getBallShoot(getRandomBallId());
			
			pBallShootNext=getBallShoot(getRandomBallId());
			Log.d("Ball Shoot", "MOI MOI HOAN TOAN");
		}
		else
		{
			pBallShoot=pBallShootNext;			
			pBallShootNext=getBallShoot(getRandomBallId());
		}
		myFrogShoot.setBallStart(pBallShoot,pBallShootNext);
		mScene.sortChildren();
	}
	
	/**
	 * New shot ball at (0, 0) attached at a z equal to its id.
	 */
	private BallShoot getBallShoot(int id)
	{
			BallShoot ball = new BallShoot(id,0, 0, pBallTiledTextureRegion[id]);			
			ball.setZIndex(id);
			mScene.attachChild(ball);
			return ball;
	}
	
	// Timer
	private void runOverTimer()
	{
		// Finds the front by walking getNext from the rear. Does nothing when ballControl is null.
		if(ballControl!=null)
		{
			bHeader=null;
			MyBall b=ballControl;
			while(bHeader==null)
			{
				if(b.getNext()==null)
				{
					bHeader=b;
				}
				else
				{
					b=b.getNext();
				}
			}
			mHandler.removeCallbacks(iOverTimer);
			mHandler.postDelayed(iOverTimer, 1);
		}
	}
	/**
	 * Starts pulling bEnd and cancels any pull already scheduled; speed is both the first delay in
	 * ms and the mode that iRunPrevTimer reads.
	 */
	private void runPrevTimer(MyBall bEnd,int speed)
	{
		if(bEnd!=null)
		{
			if(configState.getSound()) mRunPrev.play();
			this.ballEnd=bEnd;
			this.ballEnd.speed=speed;
			mHandler.removeCallbacks(iRunPrevTimer);
			mHandler.postDelayed(iRunPrevTimer, speed);
		}
	}
	
	// Menu in Game
	private void showGameWin(int star)
	{
		if(myMenu!=null)
		{
			myMenu.ShowWinMenu(star,scoreLevel,mScene);
		}
		
    
    	Message msg = mHandler_thanhhai.obtainMessage(mhc_show_timer_count);
		mHandler_thanhhai.sendMessage(msg);
    
		mScene.sortChildren();
		
	}
	
	/**
	 * Takes back this attempt's points, e.g. score 500 with scoreLevel 120 becomes 380, then shows
	 * the game-over dialog and its countdown.
	 */
	private void showGameOver()
	{
		score=score-scoreLevel;
		scoreLevel=0;
		showScoreText(score);
		if(myMenu!=null)	myMenu.ShowGameOverMenu(mScene);
		
    
    	Message msg = mHandler_thanhhai.obtainMessage(mhc_show_timer_count);
		mHandler_thanhhai.sendMessage(msg);
	}	
	
	/**
	 * Called with 7 by newGame: lightFlyCount paces iLightFly and flyCountDel is counted down by
	 * removeObject(LightFly).
	 */
	private void runLightFlyTimer(int count)
	{
		lightFlyCount=count;
		flyCountDel=count;
		pScale=0.8f;
		mHandler.postDelayed(iLightFly, 0);
	}
	
	/**
	 * Colour id from 0 to 7, the loaded ball textures.
	 */
	public int getRandomBallId()
	{
		return generator.nextInt(8);
	}
	
    /**
     * Each overload queues the unregister and detach on the engine's update thread with
     * runOnUpdateThread, so callers on the main thread do not change the scene while the engine
     * updates it.
     */
    public void removeObject(final MyBall _ball)
    {
    	try {
    		runOnUpdateThread(new Runnable(){
        		@Override
        		public void run() {
        			mScene.unregisterTouchArea(_ball);
        			mScene.detachChild(_ball);
        		}
        	});
		} catch (Exception e) {
		}
    }
    
    public void removeObject(final BallShoot _ball)
    {
    	try {
    		runOnUpdateThread(new Runnable(){
        		@Override
        		public void run() {
        			mScene.detachChild(_ball);
        			Log.d("Ball Shoot", "Da xoa ball");
        		}
        	});
		} catch (Exception e) {
			Log.d("Error", "Loi xoa ball shoot!");
		}
    }
    
    public void removeObject(final AnimatedSprite _ball)
    {
    	try {
    		runOnUpdateThread(new Runnable(){
        		@Override
        		public void run() {
        			mScene.unregisterTouchArea(_ball);
        			mScene.detachChild(_ball);
        		}
        	});
		} catch (Exception e) {
		}
    }
    
    public void removeObject(final Sprite _ball)
    {
    	try {
    		runOnUpdateThread(new Runnable(){
        		@Override
        		public void run() {
        			mScene.unregisterTouchArea(_ball);
        			mScene.detachChild(_ball);
        		}
        	});
		} catch (Exception e) {
		}
    }
    
    public void removeObject(final Text _ball)
    {
    	try {
    		runOnUpdateThread(new Runnable(){
        		@Override
        		public void run() {
        			mScene.detachChild(_ball);
        		}
        	});
		} catch (Exception e) {
		}
    }
    
    /**
     * Also counts finished flies: from flyCountDel 7, the sixth removal brings it to 1 and starts
     * play by writing gameMode directly, which skips the newGame call in setMode.
     */
    public void removeObject(final LightFly _ball)
    {
    	try {
			runOnUpdateThread(new Runnable(){
				@Override
				public void run() {
					mScene.unregisterTouchArea(_ball);
					mScene.detachChild(_ball);
				}
			});
			flyCountDel--;
			if(flyCountDel<=1) gameMode=GAME_PLAY;
		} catch (Exception e) {
		}
    }
    

	/**
	 * Toggles between GAME_PLAY and GAME_PAUSE; in any other mode it does nothing.
	 */
	public void F_Pause(View v)
	{
	      if(gameMode==GAME_PLAY)
	      {
	    	  setMode(GAME_PAUSE);
	    	  if(myMenu!=null)
	    	    {
	    	    	 sendBroadcast(new Intent().setAction(MenuActivity.action_click));
	    	    	myMenu.ShowPauseMenu(mScene); 
	    	    }
	    	
	  		
	      }
	      else if(gameMode==GAME_PAUSE)
	      {
	    	if(myMenu!=null)  
	    	{
	    		myMenu.HideMenu();
	    		 sendBroadcast(new Intent().setAction(MenuActivity.action_click));
	    	}	    	
	    	// Resume writes gameMode directly. Going through setMode(GAME_PLAY) would call newGame
	    	// and restart the level.
	    	this.gameMode=GAME_PLAY;			
	      }
	}
	
	/**
	 * Pads to six digits and posts the text to mHandler_thanhhai: 450 shows 000450, a negative
	 * score shows 000000 and 1234567 shows in full.
	 */
	private void showScoreText(int score)
	 {
		 String tscore="";
		 if(score<0)
		 {
			 score=0; 
		 }
		 if(score<10)
		 {
			 tscore="00000"+score;
		 }
		 else if(score<100)
		 {
			 tscore="0000"+score;
		 }
		 else if(score<1000)
		 {
			 tscore="000"+score;
		 }
		 else if(score<10000)
		 {
			 tscore="00"+score;
		 }
		 else if(score<100000)
		 {
			 tscore="0"+score;
		 }
		 else
		 {
			 tscore=""+score;
		 }
		 Message msg = mHandler_thanhhai.obtainMessage(mhc_change_score,tscore.trim());
		 mHandler_thanhhai.sendMessage(msg);
	}
	
	 /**
	  * Level 7 shows Level 07 and level 12 shows Level 12.
	  */
	 private void showLevelText(int level)
	 {
		 String tlevel="";
		 if(level<10)
		 {
			 tlevel="Level 0"+level;
		 }
		 else
		 {
			 tlevel="Level "+level;
		 }
		 Message msg = mHandler_thanhhai.obtainMessage(mhc_change_level,tlevel.trim());
		 mHandler_thanhhai.sendMessage(msg);
	}
	 
	 private void showLifeText(int life)
		{
		 String tLife="Lx";
			try {
				tLife=tLife+String.valueOf(life);
			} catch (Exception e) {
				tLife=tLife+"0";//Lx0
			}
			
			Message msg = mHandler_thanhhai.obtainMessage(mhc_change_life,tLife.trim());
			mHandler_thanhhai.sendMessage(msg);
		}	
	 
	/**
	 * Reads the configs preferences with defaults of level 1, score 0 and sound and music on, and
	 * copies level and score into the fields.
	 */
	public void loadConfig()
	{
		try {
			SharedPreferences settings;
			settings=getSharedPreferences("configs",Context.MODE_PRIVATE);
			
			configState.setLevel(settings.getInt("LEVEL", 1));
			configState.setScore(settings.getInt("SCORE", 0));
			configState.setSound(settings.getBoolean("SOUND", true));
			configState.setBGMusic(settings.getBoolean("BGMUSIC", true));		
			
			level=configState.getLevel();
			score=configState.getScore();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Stores level and the score minus scoreLevel.
	 */
	public void updateConfig()
	{
		try {
			SharedPreferences settings;
			settings=getSharedPreferences("configs",Context.MODE_PRIVATE);
			SharedPreferences.Editor editor=settings.edit();
			editor.putInt("LEVEL", level);
			editor.putInt("SCORE", score-scoreLevel);
			editor.commit();
		} catch (Exception e) {
		}
	}
	
	/**
	 * New chain ball attached at z id+10, above the map and skulls; callers give it its position.
	 */
	public MyBall getBallById(int id)
	{
		MyBall ball=new MyBall(id,0, 0,pBallTiledTextureRegion[id]);
		mScene.attachChild(ball);
		ball.setZIndex(id+10);
		return ball;
	}

	/**
	 * Six stacked skull sprites at half scale and z 4, with at most one visible; setSkullIndex
	 * hides the old one and shows the new, whose index must be 0 to 5.
	 */
	private class MySkulls {		
		Sprite[] skulls=new Sprite[6];
		int currentIndex=-1;
		public MySkulls(GamePlay main,float x,float y,TextureRegion[] mTextureRegion)
		{
			for(int i=0;i<6;i++)
			{
				skulls[i] = new Sprite(x,y, mTextureRegion[i]);		
				skulls[i].setScale(0.5f);
				skulls[i].setVisible(false);
				skulls[i].setZIndex(4);
				main.mScene.attachChild(skulls[i]);
			}
		}	
		public void setSkullIndex(int index)
		{	
			if(currentIndex!=-1)
			{
				skulls[currentIndex].setVisible(false);
			}
			currentIndex=index;
			skulls[currentIndex].setVisible(true);
		}	
		
		/**
		 * Centres every skull sprite on (x, y).
		 */
		public void setPosition(float x,float y) {
			for(int i=0;i<6;i++)
			{
				skulls[i].setPosition(x-skulls[i].getWidth()/2, y-skulls[i].getHeight()/2);
			}
			
		}

		public void setRotation(float pRotation) {
			for(int i=0;i<6;i++)
			{
				skulls[i].setRotation(pRotation);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
	    // Cancels every pending runnable on mHandler and destroys the ad view before the layout
	    // drawables are released.
	    mHandler.removeCallbacksAndMessages(null);
	    if(adView!=null) adView.destroy();
	    super.onDestroy();
	    
	    until.unbindDrawables(findViewById(R.id.a_main));
	}
	
	/**
	 * Fired ball: once setShortBall sets move, it shifts by dx, dy each frame, and when it leaves
	 * the camera it is hidden and addBallShoot readies the next.
	 */
	public class BallShoot extends MyBall
	{
		boolean move=false;
		float dx=0;
		float dy=0;
		private final PhysicsHandler mPhysicsHandler = new PhysicsHandler(this);
		public BallShoot(int id,final float pX, final float pY,
				final TiledTextureRegion pTextureRegion) {
			super(id,pX, pY, pTextureRegion);
			this.registerUpdateHandler(mPhysicsHandler);
		}
		public boolean isMove()
	    {
	    	return move;
	    }
	   
	    public void restore()
	    {
	    	this.move=false;
	    }
	    
	    public float XX()
		{
			return getX()+getWidth()/2;
		}
		public float YY()
		{
			return getY()+getHeight()/2;
		}
		
		public void setShortBall(float xTo,float yTo)
		{
			// The step is a third of the way to the touch. If either part falls outside 15 to 20,
			// it is rebuilt as half the vector to getNextPointOnLine's point at 20: a touch 60
			// right and 45 down keeps dx 20 and dy 15, while a purely sideways touch gives dy 0
			// and is rebuilt.
			dx=(xTo-(getX()+getWidth()/2))/3;
			dy=(yTo-(getY()+getHeight()/2))/3;
			if(Math.abs(dx)>20||Math.abs(dy)>20||Math.abs(dx)<15||Math.abs(dy)<15)
			{
				PointF f=getNextPointOnLine(new PointF(getX()+getWidth()/2, getY()+getHeight()/2), new PointF(xTo, yTo), 20);
				dx=(f.x-(getX()+getWidth()/2))/2;
				dy=(f.y-(getY()+getHeight()/2))/2;				
			}
			move=true;
			sendBroadcast(new Intent().setAction(MenuActivity.action_click));
			ballShoot++;
		}
		@Override
		protected void onManagedUpdate(float pSecondsElapsed) 
		{
			if(move&&isVisible())setPosition(getX()+dx,getY()+dy);
			// A hidden shot is skipped by the hit test in onLoadScene.
			if(getX()<-getWidth())
			{
				setVisible(false);
				addBallShoot();
			}
			if(getY()<-getHeight())
			{					
				setVisible(false);
				addBallShoot();
			}
	    	if(getX()>CAMERA_WIDTH)
			{
				setVisible(false);
				addBallShoot();
			}
	    	if(getY()>CAMERA_HEIGHT)
			{
				setVisible(false);
				addBallShoot();
			}
			// The engine update always gets a fixed 0.05 s, whatever time elapsed.
			super.onManagedUpdate(0.05f);
		}
	}
	
	/**
	 * Rises 1 unit per frame from its start y and queues its own removal once it is 50 above it.
	 */
	private class PointFly2 extends Text
	{
		boolean move=false;
		float pY=0;
		private final PhysicsHandler mPhysicsHandler = new PhysicsHandler(this);
		public PointFly2(final float pX, final float pY, final Font mFont,final String text) 
		{
			super(pX, pY, mFont, text);
			this.pY=pY;
			this.registerUpdateHandler(mPhysicsHandler);
		}
		public void setFly()
	    {
	    	this.move=true;
	    }
		@Override
		protected void onManagedUpdate(float pSecondsElapsed) 
		{
			if(move&&isVisible())setPosition(getX(),getY()-1);
			if(pY-getY()<50)
			{
				super.onManagedUpdate(0.05f);
			}
			else
			{
				removeObject(this);				
			}
		}
	}
	
	
	/**
	 * Shows the ad area, the ad view and the close button.
	 */
	public void f_HienThiQuangCao()
	{
		try {
			FrameLayout btn_close_ads=(FrameLayout)findViewById(R.id.btn_close_ads);
			btn_close_ads.setVisibility(View.VISIBLE);
    		btn_close_ads.bringToFront();
    		
			
    		if(adViewArea!=null) adViewArea.setVisibility(View.VISIBLE);
    		if(adView!=null) adView.setVisibility(View.VISIBLE);	
			
		} catch (Exception e) {
		}		
	}
	/**
	 * Hides the ad area and close button without recording a level, unlike F_TatQuangCao.
	 */
	public void f_AnQuangCao()
	{
		try {
			FrameLayout btn_close_ads=(FrameLayout)findViewById(R.id.btn_close_ads);
			btn_close_ads.setVisibility(View.GONE);
			btn_close_ads.bringToFront();
			if(adView!=null)adView.setVisibility(View.GONE);	
			if(adViewArea!=null) adViewArea.setVisibility(View.GONE);	
		} catch (Exception e) 
		{
		}
	}
	/**
	 * Hides the ads and records level in tatQC, so newGame and onAdLoaded keep them hidden on this
	 * level.
	 */
	public void F_TatQuangCao(View v)
	{
		try {
			tatQC=level;
			if(adView!=null) adView.setVisibility(View.GONE);
			if(adViewArea!=null) adViewArea.setVisibility(View.GONE);
    		FrameLayout btn_close_ads=(FrameLayout)findViewById(R.id.btn_close_ads);
    		btn_close_ads.setVisibility(View.GONE);
    		btn_close_ads.bringToFront();
			
		} catch (Exception e) {
		}
	}	
	private void stopAll()
	{
		mHandler.removeCallbacks(iTimer);
		mHandler.removeCallbacks(iLightFly);
		mHandler.removeCallbacks(iRunPrevTimer);
	}
	
	///Time count
	
	private void f_ChangeTimeCountText(int number)
	{
		if(mTimeCountText==null)
		{
			mTimeCountText=new ChangeableText(230*screenScaleX, 155*screenScaleY+20, mFontTimeCount, String.valueOf(number));
			mTimeCountText.setScale(2);
			mTimeCountText.setZIndex(2002);
			if(this.gameMode==GAME_LEVEL_WIN) mTimeCountText.setPosition(230*screenScaleX, mTimeCountText.getInitialY()+15);
			if(this.gameMode==GAME_OVER) mTimeCountText.setPosition(230*screenScaleX, mTimeCountText.getInitialY());
			mScene.attachChild(mTimeCountText);
		}
		else
		{
			if(this.gameMode==GAME_LEVEL_WIN) mTimeCountText.setPosition(230*screenScaleX, mTimeCountText.getInitialY()+15);
			if(this.gameMode==GAME_OVER) mTimeCountText.setPosition(230*screenScaleX, mTimeCountText.getInitialY());
			
			mTimeCountText.setText(String.valueOf(number));
			mTimeCountText.setVisible(true);
		}
		
	}
	
	private void f_hideTimeCountText()
	{
		if(mTimeCountText!=null)
		{
			mTimeCountText.setVisible(false);
		}
	}
	
	/**
	 * Hides the dialog buttons and starts a one-second Timer. Its runs show 5, 4, 3, 2, 1 and 0,
	 * and the seventh hides the text, shows the buttons and cancels the timer. The TimerTask runs
	 * off the main thread and only sends messages.
	 */
	private void f_showTimerCount()
	{
		Message msg1 = mHandler_thanhhai.obtainMessage(mhc_hide_mybutton_array);
		mHandler_thanhhai.sendMessage(msg1);
		
		timer_count=6;
		mTimerCount = new Timer();
		   mTimerCount.schedule(new TimerTask() {
			@Override
			public void run() {
				if(timer_count>0)
				{
					timer_count--;
					Message msg = mHandler_thanhhai.obtainMessage(mhc_change_timecounttext);
					mHandler_thanhhai.sendMessage(msg);
				}
				else
				{
					Message msg = mHandler_thanhhai.obtainMessage(mhc_hide_timecounttext);
					mHandler_thanhhai.sendMessage(msg);
					
					//Stoping timer
					this.cancel();
					mTimerCount.cancel();
				}					
			}
        }, 1000, 1000);
	}

	/**
	 * End and pause dialogs drawn as scene sprites at z 2000 and above. Each sprite is created on
	 * the first Show call that needs it and is shared between dialogs; HideMenu hides them all.
	 */
	public class MyMenu
	{
		Sprite sTitle_GameOver;
		Sprite sTitle_GamePause;
		Sprite sTitle_GameWin;
		Boolean isShow=false;
		Scene mscene=null;
		Sprite bg=null;
		ChangeableText txtTitle=null;
		Font fontTitle=null;
		MyButton btnReplay=null;
		MyButton btnNext=null;
		MyButton btnLevel=null;
		MyButton btnResume=null;
		MyButton btnExit=null;
		
		TextureRegion tr_bg=null;
		TextureRegion tr_replay=null;
		TextureRegion tr_next=null;
		TextureRegion tr_level=null;
		TextureRegion tr_resume=null;
		TextureRegion tr_exit=null;
		TextureRegion tr_star_0=null;
		TextureRegion tr_star_1=null;
		TextureRegion tr_title_win=null;
		TextureRegion tr_title_over=null;
		TextureRegion tr_title_pause=null;
		
		ChangeableText txtScore=null;
		Font fontScore=null;
		Sprite[] stars_0=null;
		Sprite[] stars_1=null;
		public MyMenu(TextureRegion tr_bg,TextureRegion tr_replay,TextureRegion tr_next,TextureRegion tr_level,TextureRegion tr_resume,TextureRegion tr_exit,TextureRegion tr_star_0,TextureRegion tr_star_1,Font fontTitle,Font fontScore,TextureRegion tr_title_win,TextureRegion tr_title_over,TextureRegion tr_title_pause)
		{			
			this.fontScore=fontScore;
			this.fontTitle=fontTitle;
			this.tr_bg=tr_bg;
			this.tr_replay=tr_replay;
			this.tr_next=tr_next;
			this.tr_level=tr_level;
			this.tr_resume=tr_resume;
			this.tr_exit=tr_exit;
			this.tr_star_0=tr_star_0;
			this.tr_star_1=tr_star_1;
			this.tr_title_win=tr_title_win;
			this.tr_title_over=tr_title_over;
			this.tr_title_pause=tr_title_pause;
		}
		
		/**
		 * Shows the title, the score and five star slots, with the first star slots filled: star 3
		 * fills slots 0 to 2 and leaves 3 and 4 empty. Next is only placed and stored in
		 * m_mybutton_array for the countdown to reveal.
		 */
		public void ShowWinMenu(int star,int score,Scene scene)
		{
			isShow=true;
			mscene=scene;
			if(bg==null)
			{
				bg=new Sprite((CAMERA_WIDTH-tr_bg.getWidth())/2,(CAMERA_HEIGHT-tr_bg.getHeight())/2, tr_bg);
				bg.setZIndex(2000);
				bg.setVisible(false);
				mscene.attachChild(bg);	
			}
			
			if(sTitle_GameWin==null)
			{
				sTitle_GameWin=new Sprite(-1000, 0,tr_title_win );
				sTitle_GameWin.setZIndex(2001);
				sTitle_GameWin.setPosition(bg.getX()+(bg.getWidth()-sTitle_GameWin.getWidth())/2, bg.getY()+40);
				mscene.attachChild(sTitle_GameWin);
			}			
			if(txtScore==null)
			{
				txtScore=new ChangeableText(-1000, 0, mFontScoreBlue, "", 20);
				txtScore.setPosition(bg.getX()+(bg.getWidth()-txtScore.getWidth())/2, sTitle_GameWin.getY()+sTitle_GameWin.getHeight()+10);
				txtScore.setVisible(false);
				txtScore.setZIndex(2001);
				mscene.attachChild(txtScore);
			}			
			if(stars_0==null||stars_1==null)
			{
				stars_0=new Sprite[5];
				stars_1=new Sprite[5];
				for(int i=0;i<5;i++)
				{
					stars_0[i]=new Sprite(-1000, 0,tr_star_0 );
					// Stars sit 35 in from the dialog's left edge, spaced by their width plus 5,
					// and 40 above its bottom.
					stars_0[i].setPosition(bg.getX()+35+i*5+stars_0[i].getWidth()*i, bg.getY()+bg.getHeight()-stars_0[i].getHeight()-40);
					stars_0[i].setVisible(false);
					stars_0[i].setZIndex(2001);
					mscene.attachChild(stars_0[i]);
					
					stars_1[i]=new Sprite(-1000, 0,tr_star_1);
					stars_1[i].setPosition(bg.getX()+35+i*5+stars_1[i].getWidth()*i, bg.getY()+bg.getHeight()-stars_1[i].getHeight()-40);
					stars_1[i].setVisible(false);
					stars_1[i].setZIndex(2001);
					mscene.attachChild(stars_1[i]);
				}
			}
			if(btnNext==null)
			{
				btnNext=new MyButton(MENU_NEXT, -1000, 0,tr_next);
				btnNext.setVisible(false);
				btnNext.setZIndex(2001);
				mscene.attachChild(btnNext);
			}
				
			bg.setVisible(true);
			sTitle_GameWin.setVisible(true);
			
			txtScore.setText(String.valueOf(score));
			// Centres the score over the star row, 28 above it.
			txtScore.setPosition(stars_0[0].getX()+(stars_0[4].getX()+stars_0[4].getWidth()-stars_0[0].getX()-txtScore.getWidth())/2, stars_0[0].getY()-28);
			txtScore.setVisible(true);
			
			for(int i=0;i<5;i++)
			{
				if(i>=star)
				{
					stars_0[i].setVisible(true);
					stars_1[i].setVisible(false);
				}
				else
				{
					stars_0[i].setVisible(false);
					stars_1[i].setVisible(true);
				}
			}
			btnNext.setPosition(bg.getX()+195, bg.getY()+bg.getHeight()-80);
			m_mybutton_array=new MyButton[]{btnNext};
		
			mscene.sortChildren();
		}
		
		/**
		 * Places Level and Replay side by side, 25 apart and centred, with Replay 10 higher; the
		 * countdown shows them through m_mybutton_array.
		 */
		public void ShowGameOverMenu(Scene scene)
		{
			isShow=true;
			mscene=scene;
			if(bg==null)
			{
				bg=new Sprite((CAMERA_WIDTH-tr_bg.getWidth())/2,(CAMERA_HEIGHT-tr_bg.getHeight())/2, tr_bg);
				bg.setZIndex(2000);
				mscene.attachChild(bg);	
			}
			if(sTitle_GameOver==null)
			{
				sTitle_GameOver=new Sprite(-1000, 0,tr_title_over );
				sTitle_GameOver.setZIndex(2001);
				sTitle_GameOver.setPosition(bg.getX()+(bg.getWidth()-sTitle_GameOver.getWidth())/2, bg.getY()+40);
				mscene.attachChild(sTitle_GameOver);
			}
			
			if(btnReplay==null)
			{
				btnReplay=new MyButton(MENU_REPLAY, -1000, 0,tr_replay);
				btnReplay.setZIndex(2001);
				mscene.attachChild(btnReplay);
			}
			if(btnLevel==null)
			{
				btnLevel=new MyButton(MENU_LEVEL, -1000, 0,tr_level);
				btnLevel.setZIndex(2001);
				mscene.attachChild(btnLevel);
			}
			
			bg.setVisible(true);
			sTitle_GameOver.setVisible(true);			
			btnLevel.setPosition(bg.getX()+(bg.getWidth()-btnReplay.getWidth()-btnLevel.getWidth()-25)/2, sTitle_GameOver.getY()+sTitle_GameOver.getHeight()+25);
			btnReplay.setPosition(btnLevel.getX()+btnLevel.getWidth()+25, btnLevel.getY()-10);
			m_mybutton_array=new MyButton[]{btnReplay,btnLevel};
		
			mscene.sortChildren();
			
		}
		
		/**
		 * Unlike the end dialogs, it shows and registers Resume and Level at once, with no
		 * countdown.
		 */
		public void ShowPauseMenu(Scene scene)
		{
			isShow=true;
			mscene=scene;
			if(bg==null)
			{
				bg=new Sprite((CAMERA_WIDTH-tr_bg.getWidth())/2,(CAMERA_HEIGHT-tr_bg.getHeight())/2, tr_bg);
				bg.setZIndex(2000);
				bg.setVisible(false);
				mscene.attachChild(bg);	
			}
			if(sTitle_GamePause==null)
			{
				sTitle_GamePause=new Sprite(-1000, 0,tr_title_pause );
				sTitle_GamePause.setZIndex(2001);
				sTitle_GamePause.setPosition(bg.getX()+(bg.getWidth()-sTitle_GamePause.getWidth())/2, bg.getY()+40);
				mscene.attachChild(sTitle_GamePause);
			}
			
			if(btnResume==null)
			{
				btnResume=new MyButton(MENU_RESUME, -1000, 0,tr_resume);
				btnResume.setVisible(false);
				btnResume.setZIndex(2001);
				mscene.attachChild(btnResume);
			}
			if(btnLevel==null)
			{
				btnLevel=new MyButton(MENU_LEVEL, -1000, 0,tr_level);
				btnLevel.setVisible(false);
				btnLevel.setZIndex(2001);
				mscene.attachChild(btnLevel);
			}
			btnLevel.setPosition(bg.getX()+(bg.getWidth()-btnResume.getWidth()-btnLevel.getWidth()-25)/2, sTitle_GamePause.getY()+sTitle_GamePause.getHeight()+25);
			btnResume.setPosition(btnLevel.getX()+btnLevel.getWidth()+25, btnLevel.getY()-10);
			
			bg.setVisible(true);
			sTitle_GamePause.setVisible(true);
			
			btnResume.setVisible(true);
			btnLevel.setVisible(true);
			mscene.registerTouchArea(btnResume);
			mscene.registerTouchArea(btnLevel);
			
			mscene.sortChildren();
		}
		
		/**
		 * Uses mscene, which a Show call sets before any button exists.
		 */
		public void HideMenu()
		{
			isShow=false;
			if(bg!=null) 
			{
				bg.setVisible(false);
			}
			if(sTitle_GameOver!=null) sTitle_GameOver.setVisible(false);
			if(sTitle_GamePause!=null) sTitle_GamePause.setVisible(false);
			if(sTitle_GameWin!=null) sTitle_GameWin.setVisible(false);
			if(txtTitle!=null) 
			{
				txtTitle.setVisible(false);
				txtTitle.setScale(1);
			}
			if(btnReplay!=null)
			{
				btnReplay.setVisible(false);
				mscene.unregisterTouchArea(btnReplay);
			}
			if(btnLevel!=null)
			{
				btnLevel.setVisible(false);
				mscene.unregisterTouchArea(btnLevel);
			}
			if(btnNext!=null) 
			{
				btnNext.setVisible(false);
				mscene.unregisterTouchArea(btnNext);
			}
			if(btnResume!=null) 
			{
				btnResume.setVisible(false);
				mscene.unregisterTouchArea(btnResume);
			}
			if(btnExit!=null) 
			{
				btnExit.setVisible(false);
				mscene.unregisterTouchArea(btnExit);
			}
			if(txtScore!=null) txtScore.setVisible(false);
			if(stars_0!=null&&stars_1!=null&&stars_0.length==5&&stars_1.length==5)
			{
				for(int i=0;i<5;i++)
				{
					stars_0[i].setVisible(false);
					stars_1[i].setVisible(false);
				}
			}			
		}
	}
}

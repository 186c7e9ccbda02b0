/*
 * Runs the main menu. It loads settings from the "configs" preferences, shows the music and sound
 * buttons in their off state when those are disabled, loads a banner ad, and owns two
 * MediaPlayers: a looping background track and a click sound. Other screens ask for the click by
 * broadcasting action_click, which the receiver answers from onCreate until onDestroy. Play opens
 * LevelMapActivity for a result with request code 1, and an OK result starts GamePlay. Each toggle
 * updates configState, the button image and the stored settings together.
 */
package com.obronor.ballshoot;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obronor.commons.ConfigState;
import com.obronor.exitapp.MoreAppActivity;
import com.obronor.until.until;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;

public class MenuActivity extends Activity
{
	MediaPlayer mMusic=null;
	MediaPlayer mClick=null;
	public ConfigState configState=new ConfigState();
	Context mContext;
	AdView adView = null;
	/**
	 * This is the broadcast action shared with HelpActivity and LevelMapActivity. The receiver
	 * below reacts only to this exact string.
	 */
	public static String action_click="action_click";
	
	static final int hc_MusicClick_Play=3;
	
	/**
	 * A message whose what equals hc_MusicClick_Play plays the click on the main thread. Any other
	 * what is ignored.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler=new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			case hc_MusicClick_Play:
				PlayMusicClick(MenuActivity.this);
				break;
			
			}
		};
	};
	
	// Plays the click sound when another screen broadcasts a click
	BroadcastReceiver mBroadcastReceiver=new BroadcastReceiver()
	{
		
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action= intent.getAction();
			if(action.equals(action_click))
			{
				PlayMusicClick(MenuActivity.this);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		until.testVersionSDK();
    	setContentView(R.layout.activity_menu);
    	loadConfig();
    	
    	// loadConfig has already run, so these checks see the stored flags. When a flag is on, the
    	// button keeps its layout image.
    	if(configState.getBGMusic()==false)
    	{
    	    final ImageView    iv_music = (ImageView) findViewById(R.id.iv_music);
    	    iv_music.setBackgroundResource(R.drawable.new_btn_music_of);
    	}
    	
    	if(configState.getSound()==false)
    	{
    	    final ImageView    iv_sound = (ImageView) findViewById(R.id.iv_sound);
    	    iv_sound.setBackgroundResource(R.drawable.new_btn_sound_of);
    	}
    	mContext=this;
    	LinearLayout mAdView = (LinearLayout)findViewById(R.id.adViewArea);
            adView = new AdView(this);                 
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getString(R.string.ADMOBID));
            mAdView.addView(adView);
            mAdView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);  
    
		mAdView.bringToFront();
		// Request for Ads
		AdRequest adRequest = new AdRequest.Builder()
       .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
       .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
       .build();
		// Start loading ads
		adView.loadAd(adRequest);
		
		if(mMusic!=null)
		{
			mMusic.stop();
			mMusic.release();
			mMusic=null;
		}
		if(mClick!=null)
		{
			mClick.stop();
			mClick.release();
			mClick=null;
		}
		
				
		
		// The track is built here only when music is enabled. With music off, PlayMusic builds it
		// the first time the player turns music on.
		if(configState.getBGMusic())
		{
			if(mMusic==null)
			{
				mMusic =MediaPlayer.create(this, R.raw.zuma);
				mMusic.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mMusic.setLooping(true);
				try
				{
					mMusic.prepare();
				}
				catch(IllegalStateException e)
				{
					e.printStackTrace();
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
			}	
		}
		
		
		if(configState.getBGMusic())
		  PlayMusic(this);
		
		// The click player is built here when sound is on. Otherwise PlayMusicClick builds it on
		// the first click after sound is enabled.
		if(configState.getSound())
		{
			if(mClick==null)
			{
				mClick =MediaPlayer.create(this, R.raw.ballclick);
				mClick.setAudioStreamType(AudioManager.STREAM_MUSIC);
				
				try
				{
					mClick.prepare();
				}
				catch(IllegalStateException e)
				{
					e.printStackTrace();
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		
		// The receiver stays registered for the menu's whole life. Clicks broadcast from the help
		// or level screens are heard only while this activity exists.
		IntentFilter mIntentFilter=new IntentFilter();
		mIntentFilter.addAction(action_click);
		registerReceiver(mBroadcastReceiver, mIntentFilter);
	}	
	
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
	}
	
	@Override
	public void onBackPressed()
	{
		PlayMusicClick(this);
		
		super.onBackPressed();
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request code 1 is the one F_Play uses. LevelMapActivity returns RESULT_OK only after a
		// level is picked, so backing out of the level map comes here without starting a game.
		if(requestCode==1&& resultCode==RESULT_OK)
		{
			Intent i=new Intent(this, GamePlay.class);			
			startActivity(i);			
		}
	}
	
	public void F_Play(View v)
	{
		PlayMusicClick(this);
		Intent i=new Intent(this, LevelMapActivity.class);
		startActivityForResult(i, 1);
	}
	
	public void F_Rank(View v)
	{
		PlayMusicClick(this);
		Intent i=new Intent(this, RankActivity.class);
		startActivity(i);
	}
	
	public void F_More(View v)
	{
		PlayMusicClick(this);
		Intent i=new Intent(this, MoreAppActivity.class);
		startActivity(i);
	}
	
	public void F_Share(View v)
	{
		PlayMusicClick(this);
		
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareBody = "https://play.google.com/store/apps/details?id=com.obronor.ballshoot";
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Ball Shooter");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent, "Share"));
	}
	
	/**
	 * Order matters here because PlayMusicClick checks the flag. Switching sound off clears the
	 * flag with no click played. Switching it on sets the flag first, so the tap that turns sound
	 * on is heard.
	 */
	public void F_Sound(View v)
	{
		
		if(configState.getSound()==true)
		{
			configState.setSound(false);		
			v.setBackgroundResource(R.drawable.new_btn_sound_of);
		}
		
		else
		{
			configState.setSound(true);
			PlayMusicClick(this);
			v.setBackgroundResource(R.drawable.new_btn_sound);
		}
		
		updateConfig();
	}
	
	/**
	 * Turning music off pauses the track rather than releasing it. Turning music back on then
	 * resumes the same player through PlayMusic.
	 */
	public void F_Music(View v)
	{
		
		if(configState.getBGMusic()==true)
		{
			v.setBackgroundResource(R.drawable.new_btn_music_of);			
			configState.setBGMusic(false);
			StopMusic();
		}
		
		else
		{
			v.setBackgroundResource(R.drawable.new_btn_music);
			configState.setBGMusic(true);
			PlayMusic(this);
			
		}
		
		updateConfig();
	}
	
	public void F_Help(View v)
	{
		PlayMusicClick(this);
		Intent i=new Intent(this, HelpActivity.class);
		startActivity(i);
	}
	
	public void loadConfig()
	{
		try
		{
			SharedPreferences settings = getSharedPreferences("configs", Context.MODE_PRIVATE);			
			configState.setBGMusic(settings.getBoolean("BGMUSIC", true));
			configState.setSound(settings.getBoolean("SOUND", true));
			configState.setLevel(settings.getInt("LEVEL", 1));	
			configState.setScore(settings.getInt("SCORE", 0));
		}
		catch(Exception e)
		{
		}
	}
	
	public void updateConfig()
	{
		try
		{
			SharedPreferences settings = getSharedPreferences("configs", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();			
		
			editor.putInt("LEVEL",configState.getLevel());
			editor.putBoolean("SOUND",configState.getSound());
			editor.putBoolean("BGMUSIC", configState.getBGMusic());
			editor.commit();
		}
		catch(Exception e)
		{
		}
	}
	
	/**
	 * Builds the looping track only if none exists, then calls start only when it is not already
	 * playing. That start also resumes a track paused by StopMusic. Exceptions are swallowed, so a
	 * failure leaves the menu silent.
	 */
	public void PlayMusic(Context context)
	{
		try
		{
			if(mMusic==null)
			{
				mMusic =MediaPlayer.create(context, R.raw.zuma);
				mMusic.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mMusic.setLooping(true);
				try
				{
					mMusic.prepare();
				}
				catch(IllegalStateException e)
				{
					e.printStackTrace();
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
			}
			if(mMusic!=null)
			{
				if(mMusic.isPlaying()==false)
				{
					mMusic.start();
				}
			}
		}
		catch(Exception e)
		{}
	}
	
	/**
	 * Does nothing while sound is off. If the click is still playing from an earlier tap, start is
	 * skipped, so rapid taps within the sound's length give one click. The player is kept for
	 * reuse until f_ClearMusic.
	 */
	public void PlayMusicClick(Context context)
	{
		boolean bSound= configState.getSound();
		try
		{
			if(bSound)
			{
				if(mClick==null)
				{
					mClick =MediaPlayer.create(context, R.raw.ballclick);
					mClick.setAudioStreamType(AudioManager.STREAM_MUSIC);				
					try
					{
						mClick.prepare();
					}
					catch(IllegalStateException e)
					{
						e.printStackTrace();
					}
					catch(IOException e)
					{
						e.printStackTrace();
					}
				}
				if(mClick!=null)
				{
					if(mClick.isPlaying()==false)
					{					
						mClick.start();
					}
				}
			}
		}
		catch(Exception e)
		{
			
		}
	}
	
	
	public void StopMusic()
	{
		try
		{
			if(mMusic!=null)
			{
				if(mMusic.isPlaying())
				{
					mMusic.pause();
				}
			}
		}
		catch(Exception e)
		{
			
		}
	}
	
	public void StopMusicClick()
	{
		try
		{
			if(mClick!=null)
			{
				if(mClick.isPlaying())
				{
					mClick.pause();
				}
			}
		}
		catch(Exception e)
		{
			
		}
	}

	/**
	 * Each player is released in its own try block, so a failure on the music player still lets
	 * the click player be released. On success each field is set to null, and the Play methods
	 * would then build new players.
	 */
	public void f_ClearMusic()
	{

		try
		{
			if(mMusic!=null)
			{
				mMusic.stop();
				mMusic.release();
				mMusic=null;
			}
		}
		catch(Exception e)
		{}
		
		try
		{
			if(mClick!=null)
			{
				mClick.stop();
				mClick.release();
				mClick=null;
			}
		}
		catch(Exception e)
		{}
		
				
	}
	
	@Override
	protected void onDestroy()
	{
		
		// The receiver is unregistered before the players are released. Then the static
		// RankActivity avatar map and friends list are cleared, with the list field also set to
		// null, and the ad view is destroyed. After super, the layout root goes to
		// until.unbindDrawables, and exceptions from until.trimCache are only printed.
		unregisterReceiver(mBroadcastReceiver);
		f_ClearMusic();
		if(RankActivity.hm_avatar!=null)
		  RankActivity.hm_avatar.clear();	
		if(RankActivity.al_fp_friends!=null)
		  RankActivity.al_fp_friends.clear();
		RankActivity.al_fp_friends=null;
		adView.destroy();
		super.onDestroy();
		
		until.unbindDrawables(findViewById(R.id.a_menu));
		try 
		{
			until.trimCache(this);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
}

/*
 * Lets the player pick a level from a grid and hands the choice back to the menu. onCreate loads
 * saved settings, sizes the grid from the screen width, loads a banner ad and builds a MapAdapter
 * with the saved level. Tapping an open tile saves that level and finishes with RESULT_OK, which
 * the menu takes as the cue to start the game. Every other exit finishes without setting a result.
 */
package com.obronor.ballshoot;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.obronor.commons.ConfigState;
import com.obronor.commons.MapAdapter;
import com.obronor.until.until;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class LevelMapActivity extends Activity
{
	public static final int hc_PlayGame = 1;
	public ConfigState configState=new ConfigState(); 
	int    countLevel=62;
	GridView gv=null;
	Context context=null;
	AdView adView = null;
	MapAdapter ma=null;
	final int hc_show_startApp=2;
	final int hc_hide_startApp=3;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		until.testVersionSDK();

		setContentView(R.layout.activity_level);
		RelativeLayout mAdView = (RelativeLayout)findViewById(R.id.adViewArea);

		context=this;   
		gv=(GridView) findViewById(R.id.gv_levelmap);
		 
	    DisplayMetrics dm = context.getResources().getDisplayMetrics();
	    // Columns come from the ad area's layout height in pixels. For example, a 1080 px wide
	    // screen with a 100 px ad area gives 1080 / (100 * 2) = 5 columns, and integer division
	    // drops any remainder.
	    int px_width=dm.widthPixels;
	    // Column width is twice the height of the ad area
	    int columns = px_width / ((mAdView.getLayoutParams().height) * 2);
	    gv.setNumColumns(columns);
	   
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) 
				{
					sendBroadcast(new Intent().setAction(MenuActivity.action_click));
					SharedPreferences settings = getSharedPreferences("configs", Context.MODE_PRIVATE);	
					// Position 0 is always open. Any other tile opens only when the key "LEVELL"
					// plus the position, such as "LEVELL7", is stored as true, and a missing key
					// counts as locked. Tapping a locked tile only plays the click.
					boolean unlock = settings.getBoolean("LEVELL"+String.valueOf(position), false);
					
					if(unlock==true|| position==0)
					{
						// Positions count from 0 and levels from 1, so the tile at position 4 sets
						// level 5.
						configState.setLevel(position+1);
						
						Message msg = mHandler.obtainMessage(hc_PlayGame);
						mHandler.sendMessage(msg);
					}					
				} 
				
			})  ;
		
		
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
		// This must run before the MapAdapter below is built, because the adapter is given
		// configState.getLevel().
		loadConfig(); 
		
		ma = new MapAdapter(this, countLevel,configState.getLevel());
		gv.setAdapter(ma);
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
	
	
	
	public void F_Back(View v)
	{
		sendBroadcast(new Intent().setAction(MenuActivity.action_click));
		this.finish();
	}
	
	public void F_Menu(View v)
	{
		sendBroadcast(new Intent().setAction(MenuActivity.action_click));
		this.finish();
	}
	
	@Override
	public void onBackPressed()
	{
		sendBroadcast(new Intent().setAction(MenuActivity.action_click));
		this.finish();
	} 
	
	/**
	 * Reads the "configs" preferences shared with MenuActivity. The defaults are music and sound
	 * on, level 1 and score 0. Any exception is swallowed, leaving configState as it was.
	 */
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
	
	/**
	 * Writes the level and the sound and music flags with a synchronous commit. The stored score
	 * is not touched here.
	 */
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
	
	@SuppressLint("HandlerLeak")
	Handler mHandler=new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// Saves the chosen level, then finishes with RESULT_OK, which
			// MenuActivity.onActivityResult answers by starting GamePlay.
			case  hc_PlayGame:
					
					updateConfig();
					LevelMapActivity.this.setResult(RESULT_OK);	
					LevelMapActivity.this.finish();										
				break;
			default:
				break;
			}
		}	
	};
	
	@Override
	protected void onDestroy()
	{
		// Calls MapAdapter.F_ClearBitmap and destroys the ad view before super.onDestroy. The
		// level layout root then goes to until.unbindDrawables.
		if(ma!=null)
			ma.F_ClearBitmap();
		adView.destroy();
		super.onDestroy();
		until.unbindDrawables(findViewById(R.id.a_level));
	}
	
}

/*
 * Shows the help screen with a banner ad in its ad area. Both ways out, the on-screen back control
 * and the back key, first broadcast MenuActivity.action_click so the menu, which owns the click
 * player, plays the click sound, and then finish.
 */
package com.obronor.ballshoot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.obronor.until.until;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class HelpActivity extends Activity
{
	MenuActivity ma;
	AdView adView = null;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);    
		
		// The banner is built in code and added to the layout's ad area. It is centred there and
		// brought to the front so other views in that RelativeLayout do not cover it.
		RelativeLayout mAdView = (RelativeLayout)findViewById(R.id.adViewArea);
		adView = new AdView(this);                 
         adView.setAdSize(AdSize.BANNER);
         adView.setAdUnitId(getString(R.string.ADMOBID));
         mAdView.addView(adView);
         mAdView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);  
		
		mAdView.bringToFront();
		// Request for Ads
		AdRequest adRequest = new AdRequest.Builder()
        // Add a test device to show Test Ads
       .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
       .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
       .build();
		// Start loading ads
		adView.loadAd(adRequest);
	}	
    
    @Override
    protected void onPause()
    {
    	super.onPause();
    }
    
    @Override
    protected void onResume()
    {
    	super.onResume();
    }
    
   
    
	public void F_Back(View v)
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
	
	@Override
	protected void onDestroy()
	{
		// The ad view is destroyed before super.onDestroy, and the help layout root is then passed
		// to until.unbindDrawables.
		adView.destroy();
		super.onDestroy();
		until.unbindDrawables(findViewById(R.id.a_help));
	}


}

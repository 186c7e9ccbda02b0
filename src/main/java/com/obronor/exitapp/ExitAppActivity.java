/*
 * Shows a full-screen exit prompt started by HSExitApp.ShowExitAppActivity. It reads orientation,
 * package and more-apps XML from the intent extras and picks the portrait or landscape layout. It
 * then shows either the banner bitmap held in the static HSExitApp.banner or two bundled default
 * images. Yes and Back return RESULTCODE_HSExitApp_ExitApp, which makes HSExitApp finish the
 * parent activity; No closes with the default result. More opens MoreAppActivity, and tapping the
 * image opens a store page.
 */
package com.obronor.exitapp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.obronor.exitapp.until.HSUntil;

public class ExitAppActivity extends Activity {
	
	Intent mintent;
	String strPackege;
	String strXMLMoreAppData;
	Boolean ScreenModeIsVertical = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Window features must be requested before setContentView, which the code below calls.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
    	try{ mintent = this.getIntent(); } catch (Exception e){}
        
    	// Defaults to portrait when the caller passed no orientation extra.
    	try{ ScreenModeIsVertical = mintent.getBooleanExtra("ScreenModeIsVertical", true); } catch (Exception e){}
    	
    	if (ScreenModeIsVertical)
    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	else
    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    	
    	
    	if (ScreenModeIsVertical)
    		setContentView(R.layout.hsea_activity_exitapp);
    	else
    		setContentView(R.layout.hsea_activity_exitapp_h);
    	
    	ImageView img_1  = (ImageView)findViewById(R.id.hsea_iv_img_center_1);
    	ImageView img_2  = (ImageView)findViewById(R.id.hsea_iv_img_center_2);
    	
    	try{ strPackege = mintent.getStringExtra("strPackege"); } catch (Exception e){}
    	try{ strXMLMoreAppData = mintent.getStringExtra("strXMLMoreAppData"); } catch (Exception e){}
    	
    	// Any failure here leaves the image views without content instead of ending the activity.
    	try{
    		// Default images are used when no banner exists or its image download has not produced
    		// a bitmap yet.
    		if (HSExitApp.banner == null || HSExitApp.banner.ImageBitmap == null){
    			
    			Bitmap b1 = null;
    			try{ 
    				if (ScreenModeIsVertical)
    					b1 = BitmapFactory.decodeResource(getResources(), R.drawable.vdefault_320x480_1); 
    				else
    					b1 = BitmapFactory.decodeResource(getResources(), R.drawable.hdefault_320x480_1); 
    			} catch (Exception e){}
    			// If decoding failed, b1 is still null and the drawable has no bitmap.
    			BitmapDrawable bd1 = new BitmapDrawable(b1);
    			img_1.setBackgroundDrawable(bd1);

    			Bitmap b2 = null;
    			try{ 
    				if (ScreenModeIsVertical)
    					b2 = BitmapFactory.decodeResource(getResources(), R.drawable.vdefault_320x480_2); 
    				else
    					b2 = BitmapFactory.decodeResource(getResources(), R.drawable.hdefault_320x480_2); 
    				} catch (Exception e){}
    			img_2.setImageBitmap(b2);
    		}
    		else {
    			BitmapDrawable bd = new BitmapDrawable(HSExitApp.banner.ImageBitmap);
    			img_1.setBackgroundDrawable(bd);
    			// Only the banner stays visible; the second default image is hidden.
    			img_2.setVisibility(View.GONE);
    		}
    		
    	} catch (Exception e){}

    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    }
    
    /**
     * Public with a View parameter, the form Android needs for a handler named in a layout's
     * onClick attribute.
     */
    public void F_YesClick(View v){
    	setResult(HSExitApp.RESULTCODE_HSExitApp_ExitApp);
    	finish();
    }

    public void F_NoClick(View v){
    	finish();
    }
    
    public void F_MoreClick(View v){
    	Intent i = new Intent(getApplicationContext(),MoreAppActivity.class);
    	i.putExtra("strXMLMoreAppData", strXMLMoreAppData);
    	i.putExtra("ScreenModeIsVertical", ScreenModeIsVertical);
    	startActivity(i);

    }

    public void F_ImageClick(View v){
    	
    	String packagename = "SamplePublisher";
    	// The package extra is set only when the banner image loaded, so a tap opens that app's
    	// page. Otherwise the code searches by the fixed publisher name.
    	if (strPackege!=null && !strPackege.equals("") && HSExitApp.banner!=null && HSExitApp.banner.ImageBitmap!=null) {
    		packagename = strPackege;
    	
			// Tries the Play Store app first and falls back to the store's web page when no
			// activity handles the market scheme.
			try{
				Intent i = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id="+packagename));
			    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				}
			catch (ActivityNotFoundException anfe)
			{
				Intent i = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="+packagename));
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);																		
			}
    	}
    	else {
    		try{
    			Intent i = new Intent(Intent.ACTION_VIEW,
    				Uri.parse("market://search?q=pub:"+packagename));
    		    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			startActivity(i);
    			}
    		catch (ActivityNotFoundException anfe)
    		{
    			Intent i = new Intent(Intent.ACTION_VIEW,
    					Uri.parse("https://play.google.com/store/apps/developer?id="+packagename));
    			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			startActivity(i);																		
    		}
    	}
    	

    }
	
    /**
     * Back counts as confirming the exit, the same as F_YesClick.
     */
    @Override
    public void onBackPressed() {
    	setResult(HSExitApp.RESULTCODE_HSExitApp_ExitApp);
    	finish();
    }
    
    @Override
    protected void onDestroy() {

    	strXMLMoreAppData = null;
    	strPackege = null;
    	super.onDestroy();
    	// Releases drawables under the layout's root view.
    	HSUntil.unbindDrawables(this.findViewById(R.id.hsea_a_exitapp));

    }
}

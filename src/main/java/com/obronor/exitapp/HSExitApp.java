/*
 * Drives the exit prompt for a host activity. The two-argument constructor collects the package
 * name, orientation, screen size and installed-package list, then starts two background fetches.
 * One fetch gets banner metadata into the static banner, and the other stores the more-apps XML in
 * the static strXMLMoreAppData. Once the metadata arrives, a handler message runs LoadBanner,
 * which downloads the banner image. The host calls ShowExitAppActivity and must forward its
 * onActivityResult and onDestroy calls here. onLoadBannerFinish and onLoadMoreAppFinish are empty
 * hooks to override.
 */
package com.obronor.exitapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import com.obronor.exitapp.until.HSBanner;
import com.obronor.exitapp.until.HSDeviceID;
import com.obronor.exitapp.until.HSGetData;
import com.obronor.exitapp.until.HSUntil;
import com.obronor.exitapp.until.HSXMLParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.ksoap2.serialization.SoapObject;

public class HSExitApp {
	
	public static final int RESULTCODE_HSExitApp_ExitApp = 1;
    /**
     * Static so that ExitAppActivity can read the same banner and XML without receiving them in
     * extras.
     */
    public static HSBanner banner;
    public static String strXMLMoreAppData;
    
	Activity parentActivity;
	
	//Dinh nghia REQUEST CODE
	int REQUESTCODE_HSExitApp = 3333;
	
	//Phan load banner
	public Boolean LoadingData = true;
	public Boolean LoadingMoreAppData = true;
	SoapObject soData;
	String strLinkServerToGetBannerData;
	String strPackege;
	Boolean ScreenModeIsVertical;
	String strAppInstallPackage;
	int ScreenWidth;
	int ScreenHeight;
	
	ExitListenner mExitListenner;
	
    /**
     * Message code for loading the image; the handler ignores null messages and any other code.
     */
    final int hc_loadimage = 1;
    @SuppressLint("HandlerLeak")
	Handler mHandler =new Handler(){
    	@Override
        public void handleMessage(Message msg) {
            if (msg!=null)
            try {            	
          		switch (msg.what) {
                case hc_loadimage:                
                	LoadBanner();
              		break;
          		}
            } catch (Exception e) {
            e.printStackTrace();
            }
        }
    };
	
	
    /**
     * Stores only the activity: nothing is fetched, and the orientation and banner fields keep
     * their prior or default values.
     */
    public HSExitApp(Activity parentActivity){
    	try{ this.parentActivity = parentActivity; } catch (Exception e){}
    }
    
    public HSExitApp(Activity parentActivity,Boolean ScreenModeIsVertical){
    	try{ 	this.parentActivity = parentActivity;
    			strPackege = parentActivity.getPackageName();
    			this.ScreenModeIsVertical = ScreenModeIsVertical;
    			DisplayMetrics metrics = parentActivity.getApplicationContext().getResources().getDisplayMetrics();
				ScreenWidth = metrics.widthPixels;
				ScreenHeight = metrics.heightPixels;
			
    			// Each construction replaces the shared banner that ExitAppActivity reads.
    			banner = new HSBanner();
				
				strAppInstallPackage = HSUntil.getInstalledAppsPackageString(parentActivity.getApplicationContext(),true);
    			
    			strLinkServerToGetBannerData = "http://banner-server.example:8091/server.ashx";
    			// Both fetches start here and run side by side; neither waits for the other.
    			F_LoadBanner();
    			
    			F_LoadMoreApp();
    			
    	}

    	catch (Exception e){}

    }

    public void F_LoadBanner(){
    	
		try{ 
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			// Posts these form pairs: the action name, package, orientation as "True"/"False",
			// screen pixels, device id and installed packages.
			pairs.add(new BasicNameValuePair("action", "ADSGetBanner"));
		     
			pairs.add(new BasicNameValuePair("PackageName", strPackege));
			pairs.add(new BasicNameValuePair("ScreenModeIsVertical", ScreenModeIsVertical?"True":"False"));
			pairs.add(new BasicNameValuePair("ScreenWidth", String.valueOf(ScreenWidth)));
			pairs.add(new BasicNameValuePair("ScreenHeight", String.valueOf(ScreenHeight)));
			pairs.add(new BasicNameValuePair("DeviceID", new HSDeviceID(parentActivity.getApplicationContext()).strDeviceID));
			pairs.add(new BasicNameValuePair("ListPackageInstall", strAppInstallPackage));
			
			HSGetData getBanner = new HSGetData(strLinkServerToGetBannerData,pairs) {
				
				@SuppressLint("DefaultLocale")
				public void GetDataFinish(String strXML)
				{
				
					try {
						HSXMLParser xmlParser = new HSXMLParser();
						soData = xmlParser.ConvertXMLToSoapObject(strXML);

						//Lay o ngoai ve
						soData = (SoapObject) soData.getProperty(0);
						//Lay o trong vao
						soData =   (SoapObject) soData.getProperty(0);

						if (soData != null) {
							//LAY CAC GIA TRI TRONG DO RA
							try{ banner.Package = soData.getPropertyAsString("Package");} catch (Exception e){}
							try{ banner.Link = soData.getPropertyAsString("Link");} catch (Exception e){}
							try{ banner.Width = Integer.valueOf(soData.getPropertyAsString("Width"));} catch (Exception e){}
							try{ banner.Height = Integer.valueOf(soData.getPropertyAsString("Height"));} catch (Exception e){}
							try{ banner.ScreenModeIsVertical = soData.getPropertyAsString("ScreenModeIsVertical").toLowerCase().equals("true");} catch (Exception e){}
						}
						
					}	
			       	catch (Exception e) {
			       		// Even after a parse failure, the handler message below is still sent;
			       		// LoadBanner then does nothing unless an earlier Link is set.
			       		onLoadBannerFinish(false);
					}
					
					try {

						mHandler.sendMessage(mHandler.obtainMessage(hc_loadimage));
						// Cleared only after the image step has been queued.
						LoadingData = false;
						
				    } catch (Exception e) {
				    	e.printStackTrace();
				    }	
				
				};
			};
			getBanner.start();
			}
		catch (Exception e){e.printStackTrace();}

		
    	
    }
    
    public void F_LoadMoreApp(){
    	 	
    	try{    	  	
    		HSGetData getMoreAppData = new HSGetData("http://moreapps.example/server.ashx?action=ALTPMOREAPP&userId=admin") {
    			
    			public void GetDataFinish(String strXML)
    			{
    				try {
		    			strXMLMoreAppData = strXML;
		    			
		    			// Cleared before the hook runs; an empty or null reply reports false.
		    			LoadingMoreAppData = false;
		    			
						if (strXMLMoreAppData == null || strXMLMoreAppData.equals(""))
							
							onLoadMoreAppFinish(false);
						
						else
							
							onLoadMoreAppFinish(true);
					} catch (Exception e) {
							e.printStackTrace();
					}    				
    			};
    		};
    		getMoreAppData.start();
    	}
    	catch (Exception e){e.printStackTrace();}	
    }
    
    public void ShowExitAppActivity(){
    	try {
    		Intent i = new Intent(parentActivity.getApplicationContext(),ExitAppActivity.class);
    		// The package extra is set only when a banner image is ready, which decides what
    		// ExitAppActivity's image tap opens.
    		if (banner!=null && banner.ImageBitmap !=null && banner.Package!=null)
    				i.putExtra("strPackege", banner.Package);
    		i.putExtra("strXMLMoreAppData", strXMLMoreAppData);
    		i.putExtra("ScreenModeIsVertical", ScreenModeIsVertical);
    		// The result comes back through the host's onActivityResult, which must pass it to
    		// onActivityResult below.
    		parentActivity.startActivityForResult(i, REQUESTCODE_HSExitApp);
		} catch (Exception e) {
				e.printStackTrace();
		}
    }
    
    public void setExitListenner (ExitListenner cExitListenner){
    	mExitListenner = cExitListenner;
    }
    
    public void onActivityResult(int requestCode, int resultCode) {
    	try {
			if (requestCode==REQUESTCODE_HSExitApp){
				// Only the exit result code acts; any other result, such as the default result
				// from F_NoClick, is ignored.
				switch (resultCode){
					case RESULTCODE_HSExitApp_ExitApp:
				    	if (mExitListenner!=null)
				    		mExitListenner.onExit();
				    	try{ parentActivity.finish(); Log.d("HSExitApp-onActivityResult","parentActivity.finish();");} catch (Exception e){}
						break;
				}
			} 
		} catch (Exception e) {
				e.printStackTrace();
		}
    }
    
    public void onDestroy(Activity activity) {
    	// Ignores calls for any other activity, so a second host's destruction leaves this
    	// instance alone.
    	if (activity==parentActivity && activity!=null)
    		try {
    			
    			strLinkServerToGetBannerData = null;
    			
    			strAppInstallPackage = null;
    			
    			parentActivity = null;
    			strPackege = null;
    			soData = null;
    			strXMLMoreAppData = null;
    			// Zeroing the request code stops later results with the old code from matching.
    			REQUESTCODE_HSExitApp = 0;
    			ScreenModeIsVertical = null;
    			if (banner!=null)
					banner.ImageBitmap = null;
    			
    			// Clears the static banner shared by all instances and by ExitAppActivity.
    			banner = null;
    			
    		} catch (Exception e) {
    			try {e.printStackTrace();} catch (Exception e1){}
    		}
    }

    public void LoadBanner(){
		try {
			// Downloads only when the metadata supplied a non-empty Link.
			if (banner!=null && banner.Link!=null && !banner.Link.equals("")){
			    new HSLoadImage(banner.Link){
			        public void onLoadImageFinish(Bitmap bm, String image_link, ImageView iv) {
			        	try {
			        		// The bitmap is stored even when null; the hook reports whether it
			        		// arrived.
			        		banner.ImageBitmap = bm;
			        		if (bm!=null)
			        			onLoadBannerFinish(true);
			        		else
			        			onLoadBannerFinish(false);
			        		
						} catch (Exception e) {
								e.printStackTrace();
						}
			        };
			    };
			}
		} catch (Exception e) {
			
		}
    }

    public void onLoadBannerFinish(Boolean complete){
    	
    }
    
    public void onLoadMoreAppFinish(Boolean complete){
    	
    }

}

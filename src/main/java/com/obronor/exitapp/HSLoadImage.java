/*
 * Downloads a bitmap from a URL on a thread that the constructor starts. The result comes back
 * through a Handler to onLoadImageFinish, which puts it into the optional ImageView. Subclasses
 * override onLoadImageFinish to use the bitmap elsewhere, as HSExitApp does.
 */
package com.obronor.exitapp;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HSLoadImage {
    String link = "";
    Bitmap image = null;
    ImageView iv = null;
    
	public HSLoadImage (String _link )
	{
		try{
			link = _link;
			// Field initialisers run before the constructor body, so mHandler already exists when
			// this thread starts.
			new ThreadLoadImage().start();
			
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public HSLoadImage (String _link , ImageView _iv)
	{
		try{
			link = _link;
			iv = _iv;
			new ThreadLoadImage().start();
		
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public class ThreadLoadImage extends Thread
	{
		@Override
		public void run() {
			super.run();

			Bitmap bitmap = null;
			HttpURLConnection con = null;
			
			try
			{
	            URL url = new URL(link);
	            con = (HttpURLConnection) url.openConnection(); 
	            InputStream is = con.getInputStream();
	            // Yields null when the data is not a decodable image; on any exception, the bitmap
	            // also stays null.
	            bitmap = BitmapFactory.decodeStream(is);
	            is.close();
			}
	        catch (Exception e) 
	        {
	        	try{ e.printStackTrace();} catch (Exception e1){}
			}
	        // Disconnects even after a failed download.
	        if (con != null)
	        	con.disconnect();
	        
	        try
	        {
	        	// The message is sent on success or failure, carrying the bitmap, possibly null,
	        	// as its object.
	        	Message msg = mHandler.obtainMessage(hc_loadcomplete, bitmap);
	        	mHandler.sendMessage(msg);
	        }
	        catch (Exception e) 
	        {
				e.printStackTrace();
	       	}
				
		}
	}
	
	public static final int hc_loadcomplete = 1;
	
    @SuppressLint("HandlerLeak")
	Handler mHandler =new Handler(){
    	@Override
        public void handleMessage(Message msg) {
            try {       
          		switch (msg.what) {
                case hc_loadcomplete:                
                	image = (Bitmap)msg.obj; 
                	onLoadImageFinish(image,link,iv);
              		break;
          		}
            } catch (Exception e) {
            e.printStackTrace();
            }
        }
    };
    
    /**
     * With no ImageView given, the default implementation does nothing with the bitmap.
     */
    public void onLoadImageFinish(Bitmap bm, String image_link, ImageView iv){
    	
    	if (iv!=null)
        try {
        	iv.setImageBitmap(bm);
        } catch (Exception e) {
        	e.printStackTrace();
        }

    }
	
}

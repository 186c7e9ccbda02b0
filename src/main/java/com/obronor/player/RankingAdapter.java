/*
 * Feeds a list view with ranking rows taken from a SOAP result, one child object per row, showing
 * full name, max score, an "R"-prefixed ranking and a Facebook avatar. Avatars are cached in a map
 * keyed by picture link and shared by all rows. A missing avatar is fetched by LoadImage, whose
 * callback stores the bitmap in the cache and posts it to mHandler, so the view is updated on the
 * handler's thread. Because rows are recycled, each ImageView is tagged with its link, and the
 * handler sets the bitmap only if that tag still matches. F_ClearBitmap empties the cache.
 */
package com.obronor.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obronor.ballshoot.R;
import com.obronor.fonts.Fonts;
import com.obronor.until.LoadImage;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

public class RankingAdapter extends BaseAdapter{
	SoapObject so = null;
	Context context = null;
	/**
	 * Avatar cache keyed by the full picture link, kept until F_ClearBitmap is called.
	 */
	HashMap<String, Bitmap> hm_imageHashMap = null;
	public static final int hc_setimage = 1;
	public RankingAdapter(SoapObject so, Context context)
	{
		this.so = so;
		this.context = context;
		hm_imageHashMap = new HashMap<String, Bitmap>();
	}
	
	@Override
	public int getCount() {
		return so != null && so.getPropertyCount() > 0 ? so.getPropertyCount() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Casts the child at this position to SoapObject. A null or empty result gives null.
		return so != null && so.getPropertyCount() > 0 ? (SoapObject) so.getProperty(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			// A view is inflated only when the list has none to recycle; otherwise the old row's
			// views are refilled below.
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ranking_item, null);
		}
		
		ImageView iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_score = (TextView) convertView.findViewById(R.id.tv_score);
		TextView tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);
		
		tv_name.setTypeface(Fonts.tf_utm_flamenco(context));
		tv_score.setTypeface(Fonts.tf_utm_flamenco(context));
		tv_rank.setTypeface(Fonts.tf_utm_flamenco(context));
		
		try {
			if(so != null)
			{
				// Guards against a position past the end of the result, which would leave the row
				// showing its recycled contents.
				if(so.getPropertyCount() > position)
				{					
					SoapObject so_user = (SoapObject) so.getProperty(position);
					if(so_user != null && so_user.getPropertyCount() > 0)
					{
						String name = "";
						String score = "";
						String fbid = "";
						String rank = "";
						// Each lookup stops the rest when it throws. For example, if "ranking" is
						// missing, rank stays "" rather than "R", and name, score and ID keep
						// their values.
						try {
							name = so_user.getPropertyAsString("fullname");
							score = so_user.getPropertyAsString("maxscore");
							fbid = so_user.getPropertyAsString("userfbid");
							rank = "R" + so_user.getPropertyAsString("ranking");
						} catch (Exception e) {							
						}
						tv_name.setText(name);
						tv_score.setText(score);
						tv_rank.setText(rank);
						
						// Asks for a 40 by 40 picture of this user's Facebook avatar.
						String link = "http://graph.facebook.com/" + fbid + "/picture?width=40&height=40";
						// A recycled row shows an avatar only while it still stands for that link
						iv_avatar.setTag(link);
						if(hm_imageHashMap.containsKey(link)){
							iv_avatar.setImageBitmap(hm_imageHashMap.get(link));
						}else{
							// Clears the avatar a recycled row may still show while the new one
							// loads.
							iv_avatar.setImageBitmap(null);
							// Load avatar
							new LoadImage(link, iv_avatar){
								@Override
								public void onLoadImageFinish(Bitmap bm, String image_link, ImageView iv) {
									hm_imageHashMap.put(image_link, bm);
									// The handler expects this order: view, bitmap, link.
									Object[] obj = {iv, bm, image_link};
									Message msg = mHandler.obtainMessage(hc_setimage, obj);
									mHandler.sendMessage(msg);
								}
							};
						}
					}
				}
			}
		} catch (Exception e) {
		}
		
		return convertView;
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {			
			switch (msg.what) {
			case hc_setimage:	
				try {
					Object[] obj = (Object[]) msg.obj;
					// Drops the bitmap when the view has since been tagged with another user's
					// link.
					if (obj[2].equals(((ImageView) obj[0]).getTag()))
						((ImageView) obj[0]).setImageBitmap((Bitmap) obj[1]);
				} catch (Exception e) {					
				}
				break;
			default:
				break;
			}
		}
		
	};
	public void F_ClearBitmap()
	{
		if(hm_imageHashMap != null)
		{
			hm_imageHashMap.clear();
		}
	}
}

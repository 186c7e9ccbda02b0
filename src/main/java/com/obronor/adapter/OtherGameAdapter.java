package com.obronor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obronor.ballshoot.R;
import com.obronor.entity.OtherGame;
import com.obronor.exitapp.HSLoadImage;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

/**
 * Lists OtherGame entries, one row each, with the logo bitmaps kept in hm for the adapter's
 * lifetime.
 */
public class OtherGameAdapter extends BaseAdapter  {
    private List<OtherGame> listGameKhac;
    private Context ct;
    @SuppressLint("UseSparseArrays")
    HashMap<Integer, Bitmap> hm = new HashMap<Integer, Bitmap>(); 
    public OtherGameAdapter(Context ct, List<OtherGame> listOtherGame) {
        this.ct = ct;
        this.listGameKhac = listOtherGame;
    }
 
    public int getCount() {
        return listGameKhac.size();
    }
 
    public Object getItem(int position) {
        return listGameKhac.get(position);
    }
 
    public long getItemId(int position) {
        return position;
    }
 
    /**
     * A recycled convertView is reused; otherwise the row is inflated with no parent.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        OtherGame entry = listGameKhac.get(position);
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) ct
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.itemlist_gamekhac, null);
        }
        TextView tvOtherGame = (TextView) convertView
                .findViewById(R.id.itemlist_gamekhac_tv_name);
        tvOtherGame.setText(entry.getName());
     
       ImageView  img_view = (ImageView) convertView
                .findViewById(R.id.itemlist_gamekhac_image);
       img_view.setTag(position);
		try {
			if (listGameKhac != null && listGameKhac.size() > 0) {
				// Logos are downloaded once and cached by list position
				if (!hm.containsKey(position)) {
					String linkLogo = entry.getLinkLogo();
					URL url = new URL(linkLogo);
					// The logo loads on its own thread and the row shows none until it comes; the
					// row shows it only if it still stands for this position. A logo that fails
					// or cannot be decoded is cached as null, so this position is never fetched again.
					final int pos = position;
					hm.put(pos, null);
					img_view.setImageBitmap(null);
					new HSLoadImage(url.toString(), img_view) {
						@Override
						public void onLoadImageFinish(Bitmap bm, String image_link, ImageView iv) {
							hm.put(pos, bm);
							if (iv.getTag().equals(pos))
								super.onLoadImageFinish(bm, image_link, iv);
						}
					};
				}else{ 
					img_view.setImageBitmap(hm.get(position));
				} 
			} 
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
        return convertView;
    }
}

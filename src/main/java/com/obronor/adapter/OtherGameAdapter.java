package com.obronor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obronor.ballshoot.R;
import com.obronor.entity.OtherGame;

import java.io.IOException;
import java.io.InputStream;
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
     * A recycled converview is reused; otherwise the row is inflated with no parent.
     */
    public View getView(int position, View converview, ViewGroup parent) {
        OtherGame entry = listGameKhac.get(position);
        if (converview == null) {
            LayoutInflater vi = (LayoutInflater) ct
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            converview = vi.inflate(R.layout.itemlist_gamekhac, null);
        }
        TextView tvOtherGame = (TextView) converview
                .findViewById(R.id.itemlist_gamekhac_tv_name);
        tvOtherGame.setText(entry.getName());
     
       ImageView  img_view = (ImageView) converview
                .findViewById(R.id.itemlist_gamekhac_image);
		try {
			if (listGameKhac != null && listGameKhac.size() > 0) {
				// Logos are downloaded once and cached by list position
				if (!hm.containsKey(position)) {
					String linkLogo = entry.getLinkLogo();
					URL url = new URL(linkLogo);
					// decodeStream returns null for data it cannot decode; that null is still
					// cached, so this position shows no logo and is never fetched again.
					Bitmap bm = BitmapFactory.decodeStream((InputStream) url
							.getContent());
					hm.put(position, bm); 
					img_view.setImageBitmap(bm);
				}else{ 
					img_view.setImageBitmap(hm.get(position));
				} 
			} 
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
        return converview;
    }
}

/*
 * Supplies level-select cells for a list or grid view, where each position is one level shown with
 * a map thumbnail, up to five stars, a lock overlay and a three-digit number. Progress is read
 * straight from the "configs" preferences: "LEVELL" plus the index holds the unlock flag and
 * "LEVELS" plus the index holds the star count. Thumbnails are decoded from assets the first time
 * an unlocked cell is shown, cached in bm, and released by F_ClearBitmap.
 */
package com.obronor.commons;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obronor.ballshoot.R;
import com.obronor.fonts.Fonts;

import java.io.IOException;
import java.io.InputStream;

public class MapAdapter extends BaseAdapter {
	SharedPreferences settings = null;
	int count = 0;
	/**
	 * One slot per level, filled lazily by getView. It stays null when the adapter is built with a
	 * count of zero or less, and then no thumbnails are shown.
	 */
	public Bitmap[] bm = null;
	Context context = null;
	int current_level = 0;
	LinearLayout current_map_layout = null;

	@SuppressLint("HandlerLeak")
	public final Handler handler_MapAdapter = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				break;
			}
		}
	};

	public MapAdapter(Context _context, int _count, int _current_level) {

		context = _context;
		count = _count;
		current_level = _current_level;
		if (_count > 0)
			bm = new Bitmap[_count];
		settings = context.getSharedPreferences("configs", Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Items carry no data of their own; the position is the level index used to build
		// preference keys and asset names.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		public ImageView[] iv_star;
		public RelativeLayout map_bg;
		public TextView tv_level;
		public LinearLayout ll_lock;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Cells are reused: a new one is inflated once and its child views cached in a ViewHolder
		// tag, so every view below must be reset for the new position.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.map_item, parent, false);

			holder = new ViewHolder();
			holder.iv_star = new ImageView[5];
			holder.iv_star[0] = (ImageView) convertView
					.findViewById(R.id.iv_star_1);
			holder.iv_star[1] = (ImageView) convertView
					.findViewById(R.id.iv_star_2);
			holder.iv_star[2] = (ImageView) convertView
					.findViewById(R.id.iv_star_3);
			holder.iv_star[3] = (ImageView) convertView
					.findViewById(R.id.iv_star_4);
			holder.iv_star[4] = (ImageView) convertView
					.findViewById(R.id.iv_star_5);

			holder.map_bg = (RelativeLayout) convertView
					.findViewById(R.id.map_bg);
			holder.ll_lock = (LinearLayout) convertView
					.findViewById(R.id.ll_lock);
			holder.tv_level = (TextView) convertView
					.findViewById(R.id.tv_level);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		boolean unlock = settings.getBoolean("LEVELL" + String.valueOf(position), false);
		// Level index 0 counts as unlocked even with no stored flag.
		if (unlock || position == 0) {
			// Each thumbnail is loaded once and kept until F_ClearBitmap. A failed load leaves
			// null, so the next getView for that position tries again.
			if (bm != null && bm.length > position && bm[position] == null)
				try {
					// Position 0 loads map_1.png, so asset names are one-based.
					bm[position] = getBitmapFromAsset("gfx/levels/map_"
							+ String.valueOf(position + 1) + ".png");
				} catch (Exception e) {
				}
		}

		if ((unlock || position == 0) && bm != null && bm.length > position
				&& bm[position] != null) {
			BitmapDrawable d = new BitmapDrawable(bm[position]);
			holder.map_bg.setBackgroundDrawable(d);
		} else {
			holder.map_bg.setBackgroundDrawable(null);
		}
		int star = 0;
		try {
			star = settings.getInt("LEVELS" + String.valueOf(position), 0);
		} catch (Exception e) {
		}
		// A recycled cell starts from five empty stars. Counts outside 1..5 set no icons, which
		// also keeps i inside the five-element iv_star array.
		for (int i = 0; i < 5; i++)
			holder.iv_star[i].setImageResource(R.drawable.star_0);
		// Example: a stored 3 fills stars 0 to 2 and leaves 3 and 4 empty.
		if (star > 0 && star <= 5) {
			for (int i = 0; i < star; i++) {
				holder.iv_star[i].setImageResource(R.drawable.star_1);

			}
		}
		if (unlock || position == 0) {
			try {
				holder.ll_lock.setVisibility(View.GONE);
			} catch (Exception e) {
			}
		} else {
			try {
				// A locked level shows the lock and all stars empty, whatever star count is
				// stored.
				holder.ll_lock.setVisibility(View.VISIBLE);
				for (int i = 0; i < 5; i++) {
					holder.iv_star[i].setImageResource(R.drawable.star_0);
				}
			} catch (Exception e) {
			}
		}

		try {
			holder.tv_level
					.setTypeface(Fonts.tf_utm_firehouse(context));
		} catch (Exception e) {
		}
		try {
			// Pads the one-based level number to three digits: index 4 shows "005", 41 shows
			// "042", and 122 shows "123" unpadded.
			if (position + 1 < 10)
				holder.tv_level.setText("00" + String.valueOf(position + 1));
			else {
				if (position + 1 < 100)
					holder.tv_level.setText("0" + String.valueOf(position + 1));
				else
					holder.tv_level.setText(String.valueOf(position + 1));
			}
		} catch (Exception e) {
		}

		return convertView;
	}

	/**
	 * Decodes in two passes over one stream, first only the size and then the pixels at a reduced
	 * sample size. If the asset can't be opened the stream is null, the reset below throws outside
	 * its own catch, and the outer catch makes the method return null.
	 */
	private Bitmap getBitmapFromAsset(String strName) {
		Bitmap bm = null;

		AssetManager assetManager = context.getAssets();

		InputStream istr = null;

		// Read in the bounds
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try {
			istr = assetManager.open(strName);
		} catch (IOException e) {
		}
		if (istr != null) {
			try {
				BitmapFactory.decodeStream(istr, null, options);
			} catch (Exception e) {

			}
		}
		try {

			int imgWidth = options.outWidth;
			int imgHeight = options.outHeight;
			// halve the image in powers of 2 while both sides stay at least 100
			int inSampleSize = 1;

			// Example: an 800x600 image passes at 1 (400, 300) and at 2 (200, 150), then stops at
			// 4 because 600/4/2 is 75, so it decodes at about 200x150.
			while (imgWidth / inSampleSize / 2 >= 100
					&& imgHeight / inSampleSize / 2 >= 100) {
				inSampleSize *= 2;
			}

			// set the image sampling/scaling factors
			options = new BitmapFactory.Options();

			options.inSampleSize = inSampleSize;

			try {
				// The bounds pass has read the stream, so it is rewound before the real decode.
				istr.reset();
			} catch (IOException e) {
				e.printStackTrace();
			}
			bm = BitmapFactory.decodeStream(istr, null, options);
			istr.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return bm;
	}
	
	/**
	 * Each bitmap is nulled after recycling so that getView decodes it again if its cell is shown
	 * later. Call this only when no cell still draws these bitmaps.
	 */
	public void F_ClearBitmap() {
		try {
			if (bm != null && bm.length > 0) {
				for (int i = 0; i < bm.length; i++) {
					if (bm[i] != null) {
						bm[i].recycle();
						bm[i] = null;
					}
				}
			}
		} catch (Exception e) {
		}
	}
}

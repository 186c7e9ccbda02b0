// Stand-in for AndEngine GLES1 (not served by any registry): regions sized from picture assets.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * A region has the real size of its picture, read from the asset (base path + path). A missing or
 * unreadable asset throws IllegalArgumentException. The atlas and the position on it are not
 * used: nothing is rendered.
 */
public final class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	private BitmapTextureAtlasTextureRegionFactory() {
	}

	public static void setAssetBasePath(String assetBasePath) {
		sAssetBasePath = assetBasePath;
	}

	public static TextureRegion createFromAsset(BitmapTextureAtlas bitmapTextureAtlas,
			Context context, String assetPath, int textureX, int textureY) {
		BitmapFactory.Options bounds = readBounds(context, assetPath);
		return new TextureRegion(bounds.outWidth, bounds.outHeight);
	}

	public static TiledTextureRegion createTiledFromAsset(BitmapTextureAtlas bitmapTextureAtlas,
			Context context, String assetPath, int textureX, int textureY, int tileColumns,
			int tileRows) {
		BitmapFactory.Options bounds = readBounds(context, assetPath);
		return new TiledTextureRegion(bounds.outWidth, bounds.outHeight, tileColumns, tileRows);
	}

	private static BitmapFactory.Options readBounds(Context context, String assetPath) {
		String path = sAssetBasePath + assetPath;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = context.getAssets().open(path)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			throw new IllegalArgumentException("Cannot read asset " + path, e);
		}
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			throw new IllegalArgumentException("Not a picture: asset " + path);
		}
		return options;
	}
}

// Stand-in for AndEngine GLES1 (not served by any registry): a region cut into equal tiles.
package org.anddev.andengine.opengl.texture.region;

/**
 * The tiles are numbered row by row; a tile is width / columns by height / rows.
 */
public class TiledTextureRegion extends TextureRegion {
	private final int mTileColumns;
	private final int mTileRows;

	public TiledTextureRegion(int width, int height, int tileColumns, int tileRows) {
		super(width, height);
		mTileColumns = tileColumns;
		mTileRows = tileRows;
	}

	public int getTileCount() {
		return mTileColumns * mTileRows;
	}

	public int getTileWidth() {
		return getWidth() / mTileColumns;
	}

	public int getTileHeight() {
		return getHeight() / mTileRows;
	}
}

// Stand-in for AndEngine GLES1 (not served by any registry): base of textures (no GL).
package org.anddev.andengine.opengl.texture;

public abstract class Texture {
	private final int mWidth;
	private final int mHeight;
	private final TextureOptions mTextureOptions;

	protected Texture(int width, int height, TextureOptions textureOptions) {
		mWidth = width;
		mHeight = height;
		mTextureOptions = textureOptions;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}
}

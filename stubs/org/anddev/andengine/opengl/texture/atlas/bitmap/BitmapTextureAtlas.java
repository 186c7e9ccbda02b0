// Stand-in for AndEngine GLES1 (not served by any registry): a texture that regions are placed on.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas extends Texture {
	public BitmapTextureAtlas(int width, int height, TextureOptions textureOptions) {
		super(width, height, textureOptions);
	}
}

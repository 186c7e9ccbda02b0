// Stand-in for AndEngine GLES1 (not served by any registry): base of textures (no GL).
package org.anddev.andengine.opengl.texture;

public abstract class Texture {
	protected Texture(int width, int height, TextureOptions textureOptions) {
	}
}

// Stand-in for AndEngine GLES1 (not served by any registry): with no renderer there is nothing to
// upload, so loading and unloading textures does nothing.
package org.anddev.andengine.opengl.texture;

public class TextureManager {
	public void loadTexture(Texture texture) {
	}

	public void loadTextures(Texture... textures) {
	}

	public void unloadTexture(Texture texture) {
	}
}

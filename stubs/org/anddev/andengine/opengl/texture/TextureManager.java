// Stand-in for AndEngine GLES1 (not served by any registry): remembers loaded textures (bookkeeping only).
package org.anddev.andengine.opengl.texture;

import java.util.HashSet;
import java.util.Set;

public class TextureManager {
	private final Set<Texture> mTexturesLoaded = new HashSet<>();

	public void loadTexture(Texture texture) {
		mTexturesLoaded.add(texture);
	}

	public void loadTextures(Texture... textures) {
		for (Texture texture : textures) {
			loadTexture(texture);
		}
	}

	public void unloadTexture(Texture texture) {
		mTexturesLoaded.remove(texture);
	}

	public boolean isTextureLoaded(Texture texture) {
		return mTexturesLoaded.contains(texture);
	}
}

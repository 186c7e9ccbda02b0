// Stand-in for AndEngine GLES1 (not served by any registry): marks buffers unloaded (bookkeeping only).
package org.anddev.andengine.opengl.buffer;

public class BufferObjectManager {
	private static final BufferObjectManager sActiveInstance = new BufferObjectManager();

	private BufferObjectManager() {
	}

	public static BufferObjectManager getActiveInstance() {
		return sActiveInstance;
	}

	public void unloadBufferObject(BufferObject bufferObject) {
		bufferObject.mLoaded = false;
	}
}

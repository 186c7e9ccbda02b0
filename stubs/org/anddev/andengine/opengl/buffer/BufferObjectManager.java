// Stand-in for AndEngine GLES1 (not served by any registry): with no GL, unloading a buffer does
// nothing.
package org.anddev.andengine.opengl.buffer;

public class BufferObjectManager {
	private static final BufferObjectManager sActiveInstance = new BufferObjectManager();

	public static BufferObjectManager getActiveInstance() {
		return sActiveInstance;
	}

	public void unloadBufferObject(BufferObject bufferObject) {
	}
}

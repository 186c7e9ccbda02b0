// Stand-in for AndEngine GLES1 (not served by any registry): a buffer handle (no GL, bookkeeping only).
package org.anddev.andengine.opengl.buffer;

public class BufferObject {
	boolean mLoaded = true;

	public boolean isLoaded() {
		return mLoaded;
	}
}

// Stand-in for AndEngine GLES1 (not served by any registry): a buffer handle (no GL).
package org.anddev.andengine.opengl.buffer;

public class BufferObject {
}

// Stand-in for AndEngine GLES1 (not served by any registry): marker for how the view is sized.
package org.anddev.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}

/*
 * No-op PointArrayCallback whose onPointArray ignores the point array it receives.
 */
package unnamed;

import com.privenex.office.evengine.EV;

public final class EmptyPointArrayListener implements PointArrayCallback {
	public EmptyPointArrayListener() {
	}

	@Override
	public void onPointArray(EV.EDITOR_OBJECT_POINTARRAY pointArray) {
	}
}

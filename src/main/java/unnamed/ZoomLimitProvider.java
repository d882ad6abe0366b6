/*
 * Gives the minimum zoom from the engine config, raised to 1000 when the fragment is in mobile
 * view. A configured 500 becomes 1000, while 1200 is kept.
 */
package unnamed;

import com.privenex.document.baseframe.DocumentFragment;

public abstract class ZoomLimitProvider extends BaseGestureHandler {
    public ZoomLimitProvider(DocumentFragment fragment, DocSurfaceView view) {
        super(fragment, view);
    }

    @Override
    public final int getMinZoom() {
        int minZoom = this.configInfo.nMinZoom;
        if (this.fragment != null && this.fragment.isMobileView() && minZoom < 1000) {
            minZoom = 1000;
        }
        return minZoom;
    }
}

/*
 * Groups two rectangles and a point; the references are final, so updates mutate these objects in
 * place.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;

public final class LayoutMetrics {

    public final Rect contentRect = new Rect();
    public final Rect visibleRect = new Rect();
    public final Point offset = new Point();

}

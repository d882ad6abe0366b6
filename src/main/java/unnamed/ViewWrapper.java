/*
 * Concrete thumbnail view holder that adds nothing beyond the base constructor.
 */
package unnamed;

import android.view.View;

public final class ViewWrapper extends ThumbnailViewHolder {
    public ViewWrapper(View itemView) {
        super(itemView);
    }
}

/*
 * Mutable holder for one ConstraintLayout, null until assigned.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class LayoutHolder {

    /* nullable */
    public ConstraintLayout layout = null;

    public LayoutHolder() {
        // default constructor
    }
}

package menuitems;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;

/**
 * Menu item state shared by the file screens: an item is enabled or disabled together with its
 * icon, which is drawn opaque when enabled and at the disabled opacity (38%) otherwise.
 */
public final class MenuItemHelper {

    public static final int ENABLED_ALPHA = 255;
    public static final int DISABLED_ALPHA = 97;

    private MenuItemHelper() {
    }

    public static void setEnabled(final MenuItem item, final boolean enabled) {
        item.setEnabled(enabled);
        final Drawable icon = item.getIcon();
        if (icon != null) {
            icon.setAlpha(enabled ? ENABLED_ALPHA : DISABLED_ALPHA);
        }
    }
}

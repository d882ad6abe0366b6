package sharepoint;

import android.view.View;

/**
 * View lookups for fragments that hold a root view rather than an activity.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * @return the view with that id under root, or null when root holds none
     */
    public static View findView(View root, int id) {
        return root.findViewById(id);
    }
}

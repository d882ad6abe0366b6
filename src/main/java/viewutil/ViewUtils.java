package viewutil;

import android.view.View;

/**
 * Small helpers over {@link View} that callers use without caring which view they hold.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * @return the resolved layout direction of the view ({@link View#LAYOUT_DIRECTION_LTR} or
     * {@link View#LAYOUT_DIRECTION_RTL})
     */
    public static int getLayoutDirection(View view) {
        return view.getLayoutDirection();
    }

    /**
     * Sets the visibility of the view (one of {@link View#VISIBLE}, {@link View#INVISIBLE},
     * {@link View#GONE}) where it differs from the current one; a null view is left alone.
     */
    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}

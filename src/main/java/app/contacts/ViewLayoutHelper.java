package app.contacts;

import android.view.View;
import android.view.ViewTreeObserver;

public class ViewLayoutHelper {

    /**
     * Run the given action when the view gets the next layout change event.
     */
    public static void runOnNextLayout(final View view, final Runnable runnable) {
        final ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The view's current observer is used because the captured one may no
                        // longer be alive. Removing the listener first makes the action run once.
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        runnable.run();
                    }
                });
    }

    /**
     * Run the given action when the view is going to get the next draw event.
     * If keepUpdate is false the current drawing pass is canceled.
     */
    public static void runOnNextPreDraw(final View view, final boolean keepUpdate, final Runnable action) {
        final ViewTreeObserver observer = view.getViewTreeObserver();

        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first keeps the action to a single run. Returning false
                // cancels this draw pass.
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                action.run();
                return keepUpdate;
            }
        });
    }
}

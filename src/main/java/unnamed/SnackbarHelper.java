/*
 * Prepares an indefinite, empty Snackbar attached to the activity's info_tag view. It keeps the
 * bar's layout and CoordinatorLayout parameters for later adjustment. The constructor's integer
 * picks the point callback: 5 gets an EmptyPointArrayListener, and any other value gets a
 * ToolbarPointListener built on this helper.
 */
package unnamed;

import android.app.Activity;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;
import com.privenex.branovex.R;

public final class SnackbarHelper {
    public Activity mActivity;
    public final Snackbar mSnackBar;
    public final Snackbar.SnackbarLayout mSnackBarLayout;
    public final CoordinatorLayout.LayoutParams mLayoutParams;
    public final PointArrayCallback mSnackBarBehavior;

    public SnackbarHelper(FragmentActivity fragmentActivity, int i) {
        this.mActivity = fragmentActivity;
        // -2 is Snackbar.LENGTH_INDEFINITE, so the bar stays until code dismisses it.
        // Snackbar.make throws if info_tag is not found.
        Snackbar snackbar = Snackbar.make(fragmentActivity.findViewById(R.id.info_tag), "", -2);
        this.mSnackBar = snackbar;
        this.mSnackBarLayout = (Snackbar.SnackbarLayout) snackbar.L();
        // The cast requires the bar to sit in a CoordinatorLayout, otherwise it throws
        // ClassCastException.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) this.mSnackBarLayout.getLayoutParams();
        this.mLayoutParams = layoutParams;
        if (i != 5) {
            this.mSnackBarBehavior = new ToolbarPointListener(this);
        } else {
            this.mSnackBarBehavior = new EmptyPointArrayListener();
        }
    }
}

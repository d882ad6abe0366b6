/*
 * Shows the current editing angle in a snackbar while the engine reports edit mode 3 for an
 * object. It dismisses the snackbar for a null point array or any other mode.
 */
package unnamed;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.privenex.office.evengine.EV;
import com.privenex.util.Utils;

/**
 * Point array callback that shows the editing angle in a snackbar at the bottom center
 * while an object is edited in mode 3, and dismisses it otherwise.
 *
 * @see SnackbarHelper
 */
public final class ToolbarPointListener implements PointArrayCallback {

    public final SnackbarHelper holder;

    public ToolbarPointListener(SnackbarHelper holder) {
        this.holder = holder;
    }

    @Override
    public final void onPointArray(EV.EDITOR_OBJECT_POINTARRAY pData) {
        if (pData == null) {
            this.holder.snackbar.dismissInfo();
            return;
        }
        int eEditType = pData.ptObjRange.eEditing;
        SnackbarHelper helper = this.holder;
        if (eEditType != 3) {
            helper.snackbar.dismissInfo();
            return;
        }

        // The layout is reset on every call: no margins, wrap-content width (-2), gravity 81
        // (bottom, centred horizontally) and a 30 dp bottom margin converted to pixels.
        helper.layoutParams.setMargins(0, 0, 0, 0);
        this.holder.layoutParams.width = -2;
        this.holder.snackbarLayout.setMinimumWidth(0);
        CoordinatorLayout.LayoutParams lp = this.holder.layoutParams;
        lp.gravity = 81;
        lp.bottomMargin = Utils.dipToPixel(this.holder.activity, 30.0f);
        this.holder.snackbarLayout.setLayoutParams(this.holder.layoutParams);
        // The angle is followed by character 176, the degree sign, so 45 becomes "45°".
        this.holder.snackbar.setText(pData.ptObjRange.nEditingAngle + String.valueOf((char) 176));
        BaseTransientBottomBar currentBar = SnackbarTracker.getInstance().currentBar;
        // show is called only when the tracker has no current bar or that bar's S() returns false.
        if (currentBar == null || !currentBar.S()) {
            this.holder.snackbar.show();
        }
    }
}

/*
 * Watches configuration changes for one alert dialog builder and re-applies the dialog width only
 * when the orientation differs from the one last recorded on that builder; low-memory callbacks do
 * nothing.
 */
package unnamed;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;

import com.privenex.util.Utils;

public final class DialogWidthListener implements ComponentCallbacks {

    public final AlertDialogs.AlertDialogBuilder dialog;

    public DialogWidthListener(AlertDialogs.AlertDialogBuilder dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        if (AlertDialogs.AlertDialogBuilder.getOrientation(dialog) != configuration.orientation) {
            // The new orientation is stored before resizing, so later changes that keep the same
            // orientation skip the resize.
            AlertDialogs.AlertDialogBuilder.setOrientation(dialog, configuration.orientation);
            Utils.applyDialogWidth(dialog);
        }
    }

    @Override
    public final void onLowMemory() {
    }
}

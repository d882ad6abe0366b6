package styling;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.lanrilor.core.R;

/**
 * Gives the SDK's snackbars the app's snackbar colours (background, message and action), as
 * app.repository.SnackbarPresenter does for its own.
 */
public final class SnackbarStyler {

    private SnackbarStyler() {
    }

    public static void apply(Context context, Snackbar snackbar) {
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.snackbar_background));
        TextView text = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        if (text != null) {
            text.setTextColor(ContextCompat.getColor(context, R.color.snackbar_text_color));
        }
        snackbar.setActionTextColor(ContextCompat.getColor(context, R.color.snackbar_action_text));
    }
}

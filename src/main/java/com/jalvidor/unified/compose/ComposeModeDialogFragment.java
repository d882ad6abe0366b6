package com.jalvidor.unified.compose;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Base class for dialogs that are associated with a specific compose mode.
 */
public abstract class ComposeModeDialogFragment extends DialogFragment {

    /** Annotation used to qualify compose mode constant values. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ModeQualifier {}

    /**
     * Get the compose mode (as an int value).
     *
     * @return The id of the compose mode, or the default mode if none was passed.
     */
    @ModeQualifier
    public final int getMode() {
        final Bundle args = getArguments();
        // Missing arguments and a missing key both yield MODE_DEFAULT (11), so callers always get
        // a defined mode.
        int mode = ModeConstants.MODE_DEFAULT;

        if (args != null) {
            mode = args.getInt(ModeConstants.KEY_MODE_ID, ModeConstants.MODE_DEFAULT);
        }
        return mode;
    }
}

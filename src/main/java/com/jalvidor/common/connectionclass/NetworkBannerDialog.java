/*
 * Builds a themed alert dialog whose title and message come from the fragment's argument bundle
 * under the keys "title" and "message", with a single OK button that only dismisses it.
 */
package com.jalvidor.common.connectionclass;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.DialogFragment;

import com.jalvidor.email.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NetworkBannerDialog extends DialogFragment {
    @NotNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The lint warning about a possibly null activity is suppressed; the activity is wrapped
        // so that the builder picks up the NetworkFeedBackAlertTheme style.
        @SuppressWarnings("ConstantConditions") Context context =
                new ContextThemeWrapper(getActivity(), R.style.NetworkFeedBackAlertTheme);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // With no arguments, both title and message are null, leaving a dialog that shows only the
        // OK button.
        builder.setTitle(getArguments() == null ? null : getArguments().getCharSequence("title"));
        builder.setMessage(getArguments() == null ? null : getArguments().getCharSequence(
                "message")).setPositiveButton(R.string.ok,
                DismissListener.INSTANCE);

        final AlertDialog dialog = builder.create();

        return dialog;
    }
}

/*
 * Shows a dialog for editing one quick response and writes the result through the content
 * resolver. newInstance stores the text, the uri and whether the row is new as fragment arguments,
 * so they survive the fragment being recreated. onCreateDialog reads them back, inflates the edit
 * field and wires OK to save with the field's text as it is at the click.
 */
package settings.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;

import app.ui.binding.QuickResponseEditDialogBinding;

import com.jalvidor.emailcommon.provider.EmailContent;

import v.p0_2;

/**
 * Edits one quick response of the quick response settings: the text in an edit field; OK writes
 * it to the given uri (a new row of that uri's list when new, else an update of that row), Cancel
 * leaves everything as it was.
 */
public class QuickResponseDialogFragment extends DialogFragment {
    public static final String ARG_TEXT = "quickResponseText";
    public static final String ARG_URI = "quickResponseUri";
    public static final String ARG_IS_NEW = "quickResponseIsNew";

    public static QuickResponseDialogFragment newInstance(@p0_2 final String text, final Uri uri,
            final boolean isNew) {
        final QuickResponseDialogFragment fragment = new QuickResponseDialogFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_TEXT, text);
        args.putParcelable(ARG_URI, uri);
        args.putBoolean(ARG_IS_NEW, isNew);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(@p0_2 final Bundle savedInstanceState) {
        final Bundle args = requireArguments();
        final Uri uri = args.getParcelable(ARG_URI);
        final boolean isNew = args.getBoolean(ARG_IS_NEW);
        final QuickResponseEditDialogBinding binding =
                QuickResponseEditDialogBinding.inflate(LayoutInflater.from(requireActivity()));
        // Fills the field only on first creation, so a recreated dialog does not overwrite the
        // restored text with the original argument.
        if (savedInstanceState == null) {
            binding.quickResponseText.setText(args.getString(ARG_TEXT));
        }
        return new AlertDialog.Builder(requireActivity())
                .setView(binding.getRoot())
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        save(uri, isNew, String.valueOf(binding.quickResponseText.getText())))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /**
     * requireActivity throws IllegalStateException if the fragment is no longer attached to an
     * activity.
     */
    public final void save(final Uri uri, final boolean isNew, final String text) {
        final ContentValues values = new ContentValues();
        values.put(EmailContent.QuickResponseItem.TEXT, text);
        // A new response is inserted into the list the uri names; otherwise the update uses no
        // selection, so it applies to whatever the uri itself matches.
        if (isNew) {
            requireActivity().getContentResolver().insert(uri, values);
        } else {
            requireActivity().getContentResolver().update(uri, values, null, null);
        }
    }
}

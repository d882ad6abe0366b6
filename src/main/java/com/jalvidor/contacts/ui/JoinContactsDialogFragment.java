/*
 * Confirms that the user wants to merge a set of contact URIs and starts the merge. showDialog
 * commits a transaction that shows a new instance; newInstance stores the TreeSet in the fragment
 * arguments so onCreateDialog can read it back after recreation. With one URI or fewer, only a
 * warning is shown; otherwise OK calls mergeContacts. mergeContacts builds a join intent, starts
 * it through the app's service launcher and then notifies the host activity if it implements
 * MergeListener.
 */
package com.jalvidor.contacts.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalvidor.contacts.services.ContactSaveService;
import com.jalvidor.email.R;
import app.di4.AppComponent;

import java.util.TreeSet;

/**
 * DialogFragment to verify merging contacts and actually merging them if confirmed by the
 * user.
 */
public class JoinContactsDialogFragment extends DialogFragment {

    /**
     * Implemented by the host activity; it is called right after the start request is handed to
     * the service launcher, not after any merge result.
     */
    public interface MergeListener {
        void onMergeFinished();
    }

    /**
     * Tag under which showDialog adds the dialog, so it can be found in the fragment manager.
     */
    public static final String JOIN_DIALOG_TAG = "joinDialog";

    public static final String CONTACT_URIS_KEY = "contactUris";

    private void notifyMergeFinished() {
        // The instanceof test is false for a null activity too, so a detached fragment or a host
        // that does not implement the listener is skipped.
        if (getActivity() instanceof MergeListener) {
            ((MergeListener) getActivity()).onMergeFinished();
        }
    }

    @NonNull
    public static JoinContactsDialogFragment showDialog(final FragmentActivity parent,
                                                        final TreeSet<String> contactUris) {
        final FragmentManager fragmentManager = parent.getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        final JoinContactsDialogFragment mergeFragment = newInstance(contactUris);
        // DialogFragment.show adds the fragment with this tag and commits the given transaction.
        mergeFragment.show(transaction, JOIN_DIALOG_TAG);
        return mergeFragment;
    }

    public static JoinContactsDialogFragment newInstance(final TreeSet<String> contactUris) {
        final JoinContactsDialogFragment fragment = new JoinContactsDialogFragment();
        final Bundle b = new Bundle();
        // The set goes in as a Serializable in the arguments, which the fragment framework keeps
        // across recreation; onCreateDialog casts it back to TreeSet.
        b.putSerializable(CONTACT_URIS_KEY, contactUris);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Get the contact uris for which to get the details
        final TreeSet<String> uris = (TreeSet<String>) getArguments().getSerializable(CONTACT_URIS_KEY);

        // For example, a set holding one URI gets only an OK button with no listener, so no merge
        // can start from this dialog.
        if (uris.size() <= 1) {
            return new AlertDialog.Builder(getActivity())
                    .setIconAttribute(android.R.attr.alertDialogIcon)
                    .setMessage(R.string.batch_merge_single_contact_warning)
                    .setPositiveButton(android.R.string.ok, /* listener */null)
                    .create();
        } else {

            return new AlertDialog.Builder(getActivity())
                    .setIconAttribute(android.R.attr.alertDialogIcon)
                    .setMessage(R.string.batch_merge_confirmation)
                    .setNegativeButton(android.R.string.cancel, /* listener */null)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Uses the set read from the arguments when the dialog was built.
                            mergeContacts(uris);
                        }
                    })
                    .create();
        }

    }

    @VisibleForTesting
    public void mergeContacts(final @NonNull TreeSet<String> contactUris) {
        // The array is sized to the set so toArray fills it in place; TreeSet iteration puts the
        // URIs in ascending string order.
        final String[] uris = new String[contactUris.size()];
        final String[] uriStrings = contactUris.toArray(uris);
        final FragmentActivity activity = getActivity();
        // If the fragment is no longer attached when OK is pressed, neither the service nor the
        // listener is called.
        if (activity == null) {
            return;
        }

        final Intent intent = ContactSaveService.createJoinContactsIntent(activity, uriStrings);

        AppComponent.getInstance().getServiceLauncher().startService(activity, intent);
        notifyMergeFinished();
    }
}

/*
 * Builds an alert dialog saying that delegated access to a mailbox is missing, with the address
 * from the arguments in its message. The positive button only closes the dialog through the shared
 * DismissClickListener; the negative one opens a compose screen addressed to that email. Instances
 * come from createInstance, which goes through Companion.newInstance to store the name and email
 * as arguments, and onCreateDialog reads them back. A view cache keyed by view id is filled on
 * lookup and cleared in onDestroyView.
 */
package com.jalvidor.settings.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.jalvidor.email.R;
import com.jalvidor.unified.compose.ComposeActivity;
import com.jalvidor.unified.providers.Account;

import java.util.HashMap;

/**
 * Dialog fragment shown when delegated access to a mailbox is missing.
 * Includes an option to email the given address with a request.
 */
public final class NoGarsaVoDialogFragment extends DialogFragment
{
    /**
     * Single static holder whose newInstance does the construction for createInstance.
     */
    public static final Companion Companion = new Companion();
    @NonNull
    public static final String ARG_EMAIL = "bundle-email-id";
    @NonNull
    public static final String ARG_NAME = "bundle-name-id";
    @NonNull
    public static final String TAG = "NoGarsaVoDialogFragment";
    public HashMap _$_findViewCache;

    @NonNull
    public static NoGarsaVoDialogFragment createInstance(@Nullable String name, @Nullable String email)
    {
        return Companion.newInstance(name, email);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Bundle arguments = getArguments();
        // Missing arguments leave both values null; a null email still shows the message but makes
        // the send button do nothing beyond closing the dialog.
        final String name = arguments != null ? arguments.getString(ARG_NAME) : null;
        final String email = arguments != null ? arguments.getString(ARG_EMAIL) : null;

        final FragmentActivity activity = getActivity();
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(getString(R.string.delegated_access_dialog_message, email));
        builder.setCustomTitle(View.inflate(builder.getContext(), R.layout.multiline_title_alert_dialog, null));
        builder.setPositiveButton(R.string.delegated_access_dialog_try_another, DismissClickListener.INSTANCE);
        builder.setNegativeButton(R.string.delegated_access_dialog_send, (dialog, which) -> {
            if (email != null) {
                final String subject = getString(R.string.delegated_access_email_subject);
                String content = getString(R.string.delegated_access_email_content_no_name);
                // The content names the person only when the name is non-empty; otherwise the
                // no-name text is kept.
                if (name != null && name.length() > 0) {
                    content = getString(R.string.delegated_access_email_content, name);
                }
                // The account to send from is looked up by the same address the mail is sent to,
                // and the last argument is passed as a fixed string.
                ComposeActivity.composeToAddress(getActivity(), Account.findByEmail(email), email, content, subject,
                        "Contacts View");
            }
        });
        return builder.create();
    }

    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }

    /**
     * Caches lookups by id; a null result is stored but looked up again on the next call, and with
     * no root view null is returned without caching anything.
     */
    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            final View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is cleared with the view, so no entry keeps a view from the destroyed
        // hierarchy.
        _$_clearFindViewByIdCache();
    }

    public NoGarsaVoDialogFragment() {
        super();
    }

    public static final class Companion {

        @NonNull
        public final NoGarsaVoDialogFragment newInstance(@Nullable String name, @Nullable String email) {
            final NoGarsaVoDialogFragment fragment = new NoGarsaVoDialogFragment();
            final Bundle args = new Bundle();
            args.putString(ARG_NAME, name);
            args.putString(ARG_EMAIL, email);
            fragment.setArguments(args);
            return fragment;
        }

        public Companion() {
            super();
        }
    }
}

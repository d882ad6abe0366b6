/*
 * Dialog that warns about accounts with insecure incoming or outgoing settings and offers to
 * reconfigure them. The factory copies the account list into the argument bundle under
 * "non-secure-accounts". onCreateDialog reads that list back, builds the message through
 * InsecureAccountMessages, and wires a Configure button, whose ConfigureClickListener calls
 * redirectToReconfigure, and a Not now button that only dismisses.
 */
package com.jalvidor.common.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.jalvidor.common.activity.AccountSecurityInfo;
import com.jalvidor.email.R;
import com.jalvidor.email.activity.setup.AccountSettingsProxy;
import com.jalvidor.email.activity.setup.SetupDataFragment;
import com.jalvidor.security.alerts.InsecureAccountMessages;
import com.jalvidor.settings.activities.CombinedSettingsActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class HttpDeprecationDialogFragment extends DialogFragment {
    /**
     * Shared instance that the static newInstance delegates to.
     */
    public static final Factory factory = new Factory();

    @VisibleForTesting
    public final void redirectToReconfigure(@NotNull Context context, @NotNull List<AccountSecurityInfo>
            insecureAccounts) {
        // One account opens its own settings screen, several open the combined settings screen,
        // and an empty list does nothing.
        if (insecureAccounts.size() == 1) {
            FragmentActivity activity = getActivity();
            // If the fragment is detached, the single-account case starts nothing.
            if (activity != null) {
                AccountSecurityInfo insecureAccount = insecureAccounts.get(0);
                SetupDataFragment setupDataFragment = new SetupDataFragment
                        (3, insecureAccount.getAccount());

                // Incoming takes priority: an account insecure on both sides opens only the
                // incoming settings, and one flagged on neither side opens nothing.
                if (insecureAccount.isIncomingInsecure()) {
                    AccountSettingsProxy.startIncomingSettings(activity, setupDataFragment);
                } else if (insecureAccount.isOutgoingInsecure()) {
                    AccountSettingsProxy.startOutgoingSettings(activity, setupDataFragment);
                }
            }
        } else if (insecureAccounts.size() > 1) {
            // Uses the passed context rather than the activity, so this branch does not depend on
            // the fragment still being attached.
            CombinedSettingsActivity.start(context);
        }
    }

    @NotNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Context context = getContext();
        // Without a context, building the dialog is left to the base DialogFragment
        // implementation.
        if (context != null) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            Bundle arguments = getArguments();
            List<AccountSecurityInfo> insecureAccountSecurityInfos;

            // Missing arguments fall back to an empty account list
            if (arguments == null ||
                    (insecureAccountSecurityInfos = arguments.getParcelableArrayList("non-secure-accounts"))
                            == null) {
                insecureAccountSecurityInfos = Collections.emptyList();
            }

            // The list may be empty here when arguments were missing.
            alertDialogBuilder.setMessage(
                    InsecureAccountMessages.buildAlertMessage(insecureAccountSecurityInfos, context));
            // The listener receives the same list that the message describes, so Configure acts on
            // exactly the accounts shown.
            alertDialogBuilder.setPositiveButton(getString(R.string.label_configure),
                    new ConfigureClickListener(context, insecureAccountSecurityInfos, this));
            alertDialogBuilder.setNegativeButton(getString(R.string.label_not_now),
                    NotNowClickListener.INSTANCE);
            return alertDialogBuilder.create();
        } else {
            return super.onCreateDialog(savedInstanceState);
        }
    }

    /**
     * Dialog fragment factory that takes in a list of insecure account infos to include in the dialog message.
     *
     * @return fragment instance.
     */
    @NotNull
    public static final HttpDeprecationDialogFragment newInstance(@NotNull List<AccountSecurityInfo> insecureAccountSecurityInfos) {
        return factory.newInstance(insecureAccountSecurityInfos);
    }

    /**
     * Default constructor.
     */
    public HttpDeprecationDialogFragment() {
        // The framework recreates fragments through this no-arg constructor, so the accounts
        // travel in the arguments bundle instead of fields.
        super();
    }

    public static final class Factory {
        @NotNull
        public HttpDeprecationDialogFragment newInstance(@NotNull List<AccountSecurityInfo> insecureAccountSecurityInfos) {
            HttpDeprecationDialogFragment httpDeprecationDialogFragment = new HttpDeprecationDialogFragment();
            Bundle args = new Bundle(1);
            // Copied into a new ArrayList because putParcelableArrayList needs one; later changes
            // to the caller's list do not reach the fragment.
            args.putParcelableArrayList("non-secure-accounts", new ArrayList<AccountSecurityInfo>
                    (insecureAccountSecurityInfos));
            httpDeprecationDialogFragment.setArguments(args);
            return httpDeprecationDialogFragment;
        }
    }
}

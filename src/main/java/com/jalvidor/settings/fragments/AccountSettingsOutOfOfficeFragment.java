/*
 * Hosts AccountSettingsOutOfOfficeDialogFragment as a child for one account, whose id comes from
 * the newInstance arguments. onViewCreatedSafe adds the child under its class-name tag, and
 * onBackPressed finds it by that same tag. Back presses go to the child first, and the child is
 * removed when it declines them.
 */
package com.jalvidor.settings.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.FragmentManager;

import com.jalvidor.email.R;
import navigation.BackPressListener;

/**
 * Wrapping Fragment around the {@link AccountSettingsOutOfOfficeDialogFragment}
 */
public class AccountSettingsOutOfOfficeFragment extends BaseSettingsFragment implements BackPressListener {

    @VisibleForTesting
    public static final String ACCOUNT_ID_KEY = "account_id";

    public long accountId;

    /**
     * Returns a new instance of the {@link AccountSettingsOutOfOfficeFragment}.
     * @param accountId ID of the account for which to display the out of office view.
     */
    @NonNull
    public static AccountSettingsOutOfOfficeFragment newInstance(long accountId) {
        // onCreateSafe reads the id without a null check, so the fragment must be built through
        // this factory.
        AccountSettingsOutOfOfficeFragment fragment = new AccountSettingsOutOfOfficeFragment();
        Bundle args = new Bundle(1);
        args.putLong(ACCOUNT_ID_KEY, accountId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreateSafe(@Nullable Bundle savedInstanceState) {
        super.onCreateSafe(savedInstanceState);
        accountId = getArguments().getLong(ACCOUNT_ID_KEY);
    }

    @NonNull
    @Override
    public String getTitle() {
        return getString(R.string.out_of_office_settings);
    }

    @Override
    public boolean onBackPressed() {
        final FragmentManager manager = getChildFragmentManager();
        final AccountSettingsOutOfOfficeDialogFragment prompt =
                (AccountSettingsOutOfOfficeDialogFragment) manager
                        .findFragmentByTag(AccountSettingsOutOfOfficeDialogFragment.className);

        // With no child, handled is false and nothing changes. If the child returns false, it is
        // removed and false lets the activity handle back.
        final boolean handled = prompt != null && prompt.onBackPressed();

        // if the prompt does not handle the back press, remove it and let
        // the activity figure out how to handle it
        if (prompt != null && !handled) {
            manager.beginTransaction().remove(prompt).commit();
            // Lets the activity rebuild its options menu now that the child is gone.
            getActivity().invalidateOptionsMenu();
        }
        return handled;
    }

    @Override
    public View onCreateViewSafe(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.account_settings_out_of_office_fragment, container, false);
    }

    @Override
    public void onViewCreatedSafe(View view, @Nullable Bundle savedInstanceState) {
        final FragmentManager manager = getChildFragmentManager();
        // After recreation the child manager restores the earlier child under this tag, so this
        // check prevents a second copy.
        if (manager.findFragmentByTag(AccountSettingsOutOfOfficeDialogFragment.className) == null) {
            final AccountSettingsOutOfOfficeDialogFragment fragment =
                    AccountSettingsOutOfOfficeDialogFragment.newInstance(accountId);
            manager.beginTransaction()
                    .add(R.id.fragment_container, fragment,
                            AccountSettingsOutOfOfficeDialogFragment.className)
                    .commit();
        }
    }

    @Override
    public boolean isReviewedForWatermark() {
        return true;
    }

}

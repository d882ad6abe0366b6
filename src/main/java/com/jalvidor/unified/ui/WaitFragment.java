package com.jalvidor.unified.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.ui.binding.WaitFragmentBinding;
import com.jalvidor.unified.providers.Account;

/**
 * The wait screen shown in the host's wait pane while an account is not ready: the account just
 * added (mailbox selection) or the account compose waits for. The host finds it by its tag, hands
 * it a newer account with {@link #updateAccount} and removes it when the account is ready.
 */
public class WaitFragment extends Fragment {

    private static final String ARG_ACCOUNT = "account";
    /** Set when compose shows the wait screen (true from compose, false from mailbox selection). */
    private static final String ARG_FROM_COMPOSE = "fromCompose";

    @Nullable
    private Account account;

    public static WaitFragment newInstance(@Nullable Account account, boolean fromCompose) {
        final WaitFragment fragment = new WaitFragment();
        final Bundle args = new Bundle(2);
        args.putParcelable(ARG_ACCOUNT, account);
        args.putBoolean(ARG_FROM_COMPOSE, fromCompose);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            account = args.getParcelable(ARG_ACCOUNT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return WaitFragmentBinding.inflate(inflater, container, false).getRoot();
    }

    /** The account being waited for changed (a later load); kept for a re-created fragment too. */
    public void updateAccount(@Nullable Account account) {
        this.account = account;
        final Bundle args = getArguments();
        if (args != null) {
            args.putParcelable(ARG_ACCOUNT, account);
        }
    }
}

package com.jalvidor.sdk;

import android.content.Context;

import annotations.NotNull;

import com.jalvidor.emailcommon.provider.Account;

/**
 * The account bridge: each answer is the device-management agent's about the account. The agent is
 * another program (its service here is a stand-in that passes no check), so every question gets the
 * answer of an account without the agent's answer: not ready, no type/status/version/state, not a
 * valid state, not allowed.
 */
class AgentAccountBridge implements SdkAccountBridge {

    @Override
    public boolean isSdkReady() {
        return false;
    }

    @Override
    public int getAccountType(@NotNull final Account account) {
        return 0;
    }

    @Override
    public int getAccountStatus(@NotNull final Account account) {
        return 0;
    }

    @Override
    public int getAccountVersion(@NotNull final Account account) {
        return 0;
    }

    @Override
    public boolean isValidState(final int accountVersion) {
        return false;
    }

    @Override
    public int getState() {
        return 0;
    }

    @Override
    public boolean isAccountAllowed(@NotNull final Context mContext, @NotNull final Account account,
                                    @NotNull final String accountManagerEmail) {
        return false;
    }

    /** No agent answer: no retry (as the caller's own branch for an account without certificates). */
    @Override
    public boolean handleResult(final int resultCode) {
        return false;
    }

    @Override
    public void onAccountDeleted(final long accountId) {
        // Nothing to tell: the agent keeps no account state this app could clear.
    }
}

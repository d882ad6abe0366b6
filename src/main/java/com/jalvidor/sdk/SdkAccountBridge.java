/*
 * Interface through which mail code asks the SDK about its readiness and state and about each
 * Account's type, status and version. It also checks whether an account is allowed for an account
 * manager email, reports deleted accounts and decides whether to retry after a result code.
 */
package com.jalvidor.sdk;

import android.content.Context;

import annotations.NotNull;

import com.jalvidor.emailcommon.provider.Account;

public interface SdkAccountBridge {
    boolean isSdkReady();
    int getAccountType(@NotNull Account account);
    int getAccountStatus(@NotNull Account account);
    int getAccountVersion(@NotNull Account account);

    boolean isValidState(int accountVersion);
    int getState();
    boolean isAccountAllowed(@NotNull Context mContext,
                             @NotNull Account account, @NotNull String accountManagerEmail);

    void onAccountDeleted(long accountId);

    /** The SDK account's decision on a certificate fetch result (EasCmdErrorHandler): true to retry. */
    boolean handleResult(int resultCode);
}

package com.jalvidor.exchange;

import android.content.Context;
import android.support.annotation.NonNull;

import com.jalvidor.common.utils.PreferenceUtils;

import java.util.Set;

import app.conversation.EmailUtils;

/**
 * The app's side of a change of the device's accounts (AccountUpdateListener, while unlocked).
 */
public final class ExchangeBroadcastReceiver {

    private ExchangeBroadcastReceiver() {
    }

    /**
     * Tells the app's components that each of its accounts changed, so they read them again. It rests
     * on BoxerApplication.removeStaleAccounts, which sends the same notice for every account id at start.
     */
    public static void processAccountChanges(@NonNull final Context context) {
        final Set<String> accountIds = PreferenceUtils.getAccountIds(context);
        for (String accountId : accountIds) {
            EmailUtils.notifyAccountChanged(context, Long.parseLong(accountId));
        }
    }
}

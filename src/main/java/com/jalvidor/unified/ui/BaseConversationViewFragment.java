package com.jalvidor.unified.ui;

import android.os.Bundle;

import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.AccountObserver;

/**
 * A base fragment implementation that holds the reply dock and the conversation web view client.
 */
public abstract class BaseConversationViewFragment extends AbstractConversationViewFragment {

    private static final String LOG_TAG = Logging.subTag("BaseConvFrag");

    protected ReplyDock replyDock;

    /**
     * Webview client used for the conversation.
     */
    protected AbstractConversationWebViewClient webViewClient;

    @Override
    public void initialize(Bundle savedState) {
        super.initialize(savedState);

        // If the activity is missing or finishing, no observer is created and the account stays
        // unset.
        if (controllableActivity == null || controllableActivity.isFinishing() || getActivity() == null) {
            return;
        }

        // Keep the web view client and the reply dock in sync with the current account
        accountObserver = new AccountObserver() {
            @Override
            public void onAccountChanged(Account newAccount) {
                // The previous account is captured before the field is overwritten, so
                // handleAccountChange receives both.
                final Account oldAccount = account;
                account = newAccount;

                // webViewClient and replyDock must be assigned before any account change arrives.
                webViewClient.setAccount(account);
                replyDock.setAccount(account);
                handleAccountChange(newAccount, oldAccount);
            }
        };

        webViewClient.setActivity(getActivity());

        // The initial account reaches only the web view client. The reply dock first gets an
        // account on the next change.
        account = accountObserver.attachController(controllableActivity.getAccountController());
        webViewClient.setAccount(account);
    }

    /**
     * Marks the conversation seen, but only if the {@link ControllableActivity} is valid.
     */
    protected void notifyConversationSeen() {
        final ControllableActivity activity = (ControllableActivity) getActivity();
        // In view mode 2, or without a conversation updater, the conversation is only logged, not
        // marked seen.
        if (activity != null && activity.getViewMode().getMode() != 2 &&
                activity.getConversationUpdater() != null) {
            callbacks.onConversationSeen(conversation);
            markConversationSeen(activity);
        } else {
            LogUtils.d(LOG_TAG, "ignoring onConversationSeen for conv=%s",
                    conversation.id);
        }
    }
}

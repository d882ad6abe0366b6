/*
 * Implements RestrictionsSource by submitting each read as a task to the app's background
 * executor, which hands the result to the caller's callback from that task. App restrictions pair
 * the MDM configuration with the policy store's aggregate policy. Account restrictions look up the
 * account's email address and stored policy, apply that policy to the policy store, and then build
 * AccountRestrictions. Exceptions inside a task go to the executor's failure callback, which logs
 * them.
 */
package app.restrictions;

import android.content.ContentUris;
import android.content.Context;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Policy;

import app.archive.ProviderQueries;

import javax.inject.Inject;

import app.di4.AppComponent;

import v.k1_2;
import v.n0_2;

import restrictions.AccountRestrictionsCallback;
import restrictions.RestrictionsCallback;
import restrictions.RestrictionsSource;

import app.logging11.Logger2;

public class RestrictionsReader implements RestrictionsSource {

    @k1_2
    public static final String TAG = LogTags.prefixTag("AggRestReader");

    @n0_2
    public final Context context;

    @Inject
    public RestrictionsReader(@n0_2 final Context context) {
        // Only the application context is kept, since the reader outlives the caller's context.
        this.context   = context.getApplicationContext();
    }

    @Override
    public void readAccountRestrictions(final long accountId, @n0_2 final AccountRestrictionsCallback callback) {
        AppComponent.get().backgroundExecutor().submit(0, () -> loadAccountPolicy(accountId, callback))
                .withFailureCallback(e -> Logger2.errorWithThrowable(TAG, e, "Error in reading account restrictions"));
    }

    @Override
    public void readAppRestrictions(@n0_2 final RestrictionsCallback callback) {
        AppComponent.get().backgroundExecutor().submit(0,
                () -> callback.onLoaded(new AggregateRestrictions(AppComponent.get().mdmConfig(),
                        AppComponent.get().policyStore().getAggregatePolicy())))
                .withFailureCallback(e -> Logger2.errorWithThrowable(TAG, e, "Error in reading app restrictions"));
    }

    public final void loadAccountPolicy(final long accountId,
                                        final AccountRestrictionsCallback callback) {
        // Reads the emailAddress column of the account's row; a null result is treated as a
        // missing account.
        String emailAddress = ProviderQueries.getFirstRowString(context, ContentUris.withAppendedId(Account.CONTENT_URI, accountId), new String[]{"emailAddress"}, null, null, null, 0);
        if (emailAddress == null) {
            // The callback gets null first. The exception that follows is then logged by the
            // submit's failure callback.
            callback.onLoaded(null);
            throw new IllegalStateException("No account found for " + accountId);
        }
        Policy policy = Policy.loadForAccount(context, accountId);
        if(policy == null) {
            // An account with no stored policy gets a default Policy, so both the apply and
            // AccountRestrictions receive a non-null object.
            policy = new Policy();
        }

        AppComponent.get().policyStore().apply(policy);

        callback.onLoaded(new AccountRestrictions(emailAddress, policy, AppComponent.get().mdmConfig()));
    }
}

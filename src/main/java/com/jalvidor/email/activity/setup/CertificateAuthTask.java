package com.jalvidor.email.activity.setup;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.HostAuth;

import app.di4.AppComponent;
import logging.Logger;
import managed.AccountSettings;

/**
 * Authenticates the managed account that the setup start screen sets up, in the background.
 * A certificate-based account (the console's auth types 1 and 4, as the start screen reads them)
 * gets its authentication certificate through the account's certificate fetcher; any other
 * account takes the password typed on the screen into its incoming server settings, which the
 * next screen checks against the server.
 */
public class CertificateAuthTask extends AsyncTask<Void, Void, Integer> {

    public static final String TAG = "CertificateAuthTask";

    /** The fetcher's results that leave a usable certificate: freshly fetched, already present. */
    public static final int RESULT_FETCHED = 1;
    public static final int RESULT_CACHED = 2;
    /** The fetcher's failure code, also used when there is nothing to authenticate. */
    public static final int RESULT_FAILED = -3;

    /** What the task reports to the screen that started it. */
    public interface Callback {
        void onDismissProgress();

        void onAuthenticated();

        void onCertificateAccessRequired();

        @NonNull
        SetupCallbacks getController();

        @Nullable
        Context getContext();

        void onFetchingCertificate();

        void onError(int errorCode);

        @Nullable
        String getPassword();
    }

    /** The screen's certificate authentication mode (1 or 2), kept for the log. */
    public final int mode;
    public final Callback callback;

    public CertificateAuthTask(final int mode, @NonNull final Callback callback) {
        this.mode = mode;
        this.callback = callback;
    }

    /** Runs the task on the thread pool. */
    public void start() {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onPreExecute() {
        callback.onFetchingCertificate();
    }

    @Override
    public Integer doInBackground(final Void... params) {
        final Context context = callback.getContext();
        final SetupDataFragment setupData = callback.getController().getSetupData();
        if (context == null || setupData == null || setupData.getAccount() == null) {
            return RESULT_FAILED;
        }
        final Account account = setupData.getAccount();
        final AccountSettings settings = AppComponent.get().getManagedConfig()
                .findByEmail(account.getEmailAddress());
        final int authType = settings != null ? settings.getAuthType() : 0;
        Logger.info(TAG, "Authenticating managed account, mode %s, auth type %s", mode, authType);
        if (authType == 1 || authType == 4) {
            return AppComponent.get().getCertificateFetcherProvider().getFetcher(account)
                    .fetchCertificate(account);
        }
        final String password = callback.getPassword();
        final HostAuth incomingAuth = account.getIncomingAuth(context);
        if (TextUtils.isEmpty(password) || incomingAuth == null) {
            return RESULT_FAILED;
        }
        incomingAuth.setPassword(password);
        return RESULT_FETCHED;
    }

    @Override
    public void onPostExecute(final Integer result) {
        callback.onDismissProgress();
        final int code = result != null ? result : RESULT_FAILED;
        if (code == RESULT_FETCHED || code == RESULT_CACHED) {
            callback.onAuthenticated();
        } else {
            callback.onError(code);
        }
    }
}

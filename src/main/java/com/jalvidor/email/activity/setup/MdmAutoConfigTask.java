/*
 * Background setup step that reads the account and host settings from the setup data, fetches a
 * client certificate alias when the server config is of a known type, and saves the account
 * configuration. The work runs in doInBackground, which returns FALSE on any missing input and
 * TRUE after saving. onPostExecute then runs on the UI thread and, for TRUE only, sets credentials
 * in save mode, reports config-ready or certificate-required, and schedules an S/MIME refresh.
 * setupData, hostAuth and certificateRequired carry state between the two phases. Callbacks are
 * held weakly, so a collected host simply ends the task.
 */
package com.jalvidor.email.activity.setup;

import android.content.Context;
import android.os.AsyncTask;

import com.lanrilor.sdk.context.SDKContext;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.HostAuth;
import com.jalvidor.sdk.KeyStoreUtils;
import com.jalvidor.sdk.PurebredHelper;
import com.jalvidor.sdk.SdkAccountBridge;
import com.jalvidor.sdk.SmimeCertificateUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.security.KeyStoreException;
import java.security.cert.CertificateException;
import java.util.concurrent.atomic.AtomicBoolean;

import app.di4.ApplicationInjectionGraph;
import app.di4.AppComponent;

import annotation.Keep;
import annotation.NonNull;
import annotation.Nullable;

import account.policy.ItemTypeKt;
import account.policy.ServerConfig;

import logging.Logger;

/**
 * Asynchronous task that performs the MDM auto-configurations.
 */
public class MdmAutoConfigTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * Implemented by the UI that starts the task. onAutoConfigError, onCertificateFetchStart and
     * onCertificateReady are called from the worker thread, while the rest are called on the UI
     * thread in onPostExecute.
     */
    public interface MdmAutoConfigCallbacks {
        void onConfigReady();
        void onAutoConfigError(int status);
        void onCertificateFetchStart();
        void onCertificateReady();
        void onCertificateRequired();

        @NonNull
        SetupCallbacks getSetupController();

        @Nullable
        Context getContext();

        @Nullable
        String getPassword();
    }

    /**
     * Retained only in source, so it marks the mode parameter without limiting its value at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MdmAutoConfigAnnotation{}
    public static final int MODE_VALIDATE = 1;
    public static final int MODE_SAVE_CREDENTIALS = 2;

    /** Mode determines which action this task performs. */
    public final int mode;

    /**
     * A weak reference so the task does not keep the host alive. Both phases must handle it being
     * cleared.
     */
    public final WeakReference<MdmAutoConfigCallbacks> callbacksRef;

    public static final String LOG_TAG = LogTag.getLogTag() + "/MdmAutoConfigTask";

    @Keep
    public SetupDataFragment setupData;

    @Keep
    public HostAuth hostAuth;

    @Keep
    public AtomicBoolean certificateRequired = new AtomicBoolean(false);

    public MdmAutoConfigTask(@MdmAutoConfigAnnotation final int mode, @NonNull final MdmAutoConfigCallbacks callbacks) {
        this.mode = mode;
        this.callbacksRef = new WeakReference<>(callbacks);
    }

    @Override
    public Boolean doInBackground(final Void... params) {
        final MdmAutoConfigCallbacks callbacks = callbacksRef.get();
        if (callbacks == null) {
            return Boolean.FALSE;
        }

        final SetupCallbacks accountSetupController = callbacks.getSetupController();
        setupData = accountSetupController.getSetupData();
        // Uses the application context. A null context or a missing account ends the task with
        // FALSE and no callback.
        final Context context = (callbacks.getContext() != null) ? callbacks.getContext().getApplicationContext() : null;
        final Account account = setupData.getAccount();
        if (context == null || account == null) {
            return Boolean.FALSE;
        }

        hostAuth = setupData.getHostAuth(context);

        if (hostAuth == null) {
            return Boolean.FALSE;
        }

        ServerConfig serverConfig = AppComponent.getInstance().getServerConfigRepository().getServerConfig(account.getEmailAddressValue());

        // Stays 0 when no server config exists for the address, and that value is passed to the
        // sync window check.
        int syncWindow = 0;
        if (serverConfig != null) {
            syncWindow = serverConfig.getSyncWindow();
        }

        // Remains 0 when no certificate fetch happens. The fetch methods also return 0 when the
        // SDK was already ready.
        int mdmAuthState = 0;

        if (serverConfig != null && ItemTypeKt.isKnownItemType(serverConfig)) {
            final SdkAccountBridge certificateFetcher = createCertificateFetcher(account);

            if (PurebredHelper.Companion.isPurebredAccount(account.getEmailAddressValue())) {
                // Find the Purebred app and get the client cert alias out of it
                mdmAuthState = fetchCertificateWithPurebred(certificateFetcher, callbacks, createPurebredHelper());
            } else {
                mdmAuthState = fetchCertificate(certificateFetcher, callbacks);
            }

            // Reads the field itself, so an alias already on hostAuth also passes. Otherwise the
            // error is reported with the fetch state, for example 0 when the SDK was ready and the
            // lookup found nothing.
            if (hostAuth.clientCertAlias == null) {
                callbacks.onAutoConfigError(mdmAuthState);
                return Boolean.FALSE;
            }

            // Any of these codes means that a certificate is required
            if (mdmAuthState == 4 || mdmAuthState == 5) {
                certificateRequired.set(true);
            }
        }

        if (mode == MODE_VALIDATE) {
            // Validation stops here, before any configuration is saved.
            if (!hostAuth.isWithinSyncWindow(syncWindow)) {
                return Boolean.FALSE;
            }
        }

        // Runs in both modes whenever the earlier checks pass.
        saveAccountConfig(accountSetupController, context, account);

        if (mode == MODE_VALIDATE) {
            // In validate mode, credentials are saved here from the username and the saved
            // password. Save mode instead sets them in onPostExecute, using the password from the
            // callbacks.
            hostAuth.saveCredentials(setupData.getUsername(), hostAuth.getSavedPassword());
        }

        return Boolean.TRUE;
    }

    @Keep
    public SdkAccountBridge createCertificateFetcher(final Account account) {
        // Builds the bridge for this account through the application component's factory.
        return AppComponent.getInstance().getAccountBridgeFactory().createBridge(account);
    }

    @Keep
    public PurebredHelper createPurebredHelper() {
        return AppComponent.getInstance().getPurebredHelper();
    }

    @Override
    public void onPostExecute(final Boolean isConfigured) {
        final MdmAutoConfigCallbacks callbacks = callbacksRef.get();
        // A FALSE result gives no callback here. Only the missing-alias case reports an error, and
        // it does so from doInBackground.
        if (isCancelled() || Boolean.FALSE.equals(isConfigured) || callbacks == null) {
            return;
        }

        if (mode == MODE_SAVE_CREDENTIALS) {
            // getPassword may return null, and that value is passed on unchanged.
            hostAuth.setCredentials(setupData.getUsername(), callbacks.getPassword());
            setupData.getAccount().hostAuthRecv = hostAuth;
        }

        // Exactly one of the two readiness callbacks fires.
        if (!certificateRequired.get()) {
            callbacks.onConfigReady();
        } else {
            callbacks.onCertificateRequired();
        }

        // Scheduled for every successful run, whichever callback fired.
        SmimeCertificateUtils.INSTANCE.scheduleSmimeRefresh(setupData.getAccount().getEmailAddressValue());
    }

    /**
     * Fetches the client certificate through the SDK keystore and stores its alias on the HostAuth
     * of the account.
     *
     * @return the state reported by the certificate fetcher, or 0 if no fetch was started.
     */
    @Keep
    public int fetchCertificate(@NonNull final SdkAccountBridge certificateFetcher, @NonNull final MdmAutoConfigCallbacks callbacks) {
        final ApplicationInjectionGraph injectionGraph = AppComponent.getInstance();
        final SDKContext context = injectionGraph.getSdkComponent().getSdkContext();
        boolean requestStarted = false;
        int state = 0;

        // A fetch is started only when the SDK is not ready. In that case the host is told first,
        // and the account type becomes the returned state.
        if (!certificateFetcher.isSdkReady()) {
            requestStarted = true;
            callbacks.onCertificateFetchStart();
            state = certificateFetcher.getAccountType(setupData.getAccount());
        }

        try {
            // The alias lookup runs whether or not a fetch was started, using the platform alias
            // derived from setupData.certAlias.
            final String clientCertAlias = KeyStoreUtils.findPrivateKeyAlias(
                    context.s().i(injectionGraph.getPlatformHelper().getAliasFor(setupData.certAlias)));
            if (clientCertAlias != null) {
                hostAuth.clientCertAlias = clientCertAlias;
            } else {
                // Leaves hostAuth unchanged. The caller then fails unless an alias was already
                // present.
                Logger.warn(LOG_TAG, "alias is null after fetching certificate");
            }
        } catch (KeyStoreException e) {
            // Keystore and certificate errors are only logged, and the state is returned as it
            // was.
            Logger.errorWithThrowable(LOG_TAG, e, "A KeyStoreException has occurred");
        } catch (CertificateException e) {
            Logger.errorWithThrowable(LOG_TAG, e, "A CertificateException has occurred");
        }

        // Signal readiness only when this task started the fetch and it ended in a valid state.
        if (requestStarted && certificateFetcher.isValidState(state)) {
            callbacks.onCertificateReady();
        }
        return state;
    }

    /**
     * Gets the alias from the Purebred helper instead of the SDK keystore. For example, if the SDK
     * is ready, the state stays 0 and the lookup runs. If it throws SecurityException, the state
     * becomes 5, the alias stays unset, and the caller reports error 5.
     */
    @Keep
    public int fetchCertificateWithPurebred(@NonNull final SdkAccountBridge certificateFetcher,
                                        @NonNull final MdmAutoConfigCallbacks callbacks,
                                                           PurebredHelper purebredHelper) {
        boolean requestStarted = false;
        int state = 0;

        if (!certificateFetcher.isSdkReady()) {
            requestStarted = true;
            callbacks.onCertificateFetchStart();
            state = certificateFetcher.getAccountType(setupData.getAccount());
        }


        // A state of 5 from the SDK skips the Purebred lookup entirely.
        if (state != 5) {
            try {
                final String clientCertAlias = purebredHelper.getClientCertAlias(setupData.getAccount());
                if (clientCertAlias != null) {
                    hostAuth.clientCertAlias = clientCertAlias;
                }
            } catch (SecurityException e) {
                Logger.errorWithThrowable(LOG_TAG, e, "Inconsistent result code, Boxer does not have access to purebred app");
                state = 5;
            }
        }

        // Signal readiness only when this task started the fetch and it ended in a valid state.
        if (requestStarted && certificateFetcher.isValidState(state)) {
            callbacks.onCertificateReady();
        }
        return state;
    }

    @Keep
    public void saveAccountConfig(final SetupCallbacks accountSetupController,
                           final Context context,
                           final Account account) {
        // Delegates to AbstractAccountSetupActivity.configureAccountAuth with hostAuth.address as
        // the server address.
        AbstractAccountSetupActivity.configureAccountAuth(
                context,
                account,
                hostAuth.address,
                accountSetupController);
    }

    public void start() {
        // Uses the thread pool executor rather than the default serial one, so the task can run
        // alongside other AsyncTasks.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}

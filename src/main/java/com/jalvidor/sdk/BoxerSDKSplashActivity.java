/*
 * Runs the SDK login splash for the mail app, adjusts the SDK's handler chain and watches managed
 * accounts while in the foreground. startSplashChain replaces the splash step handler with a
 * passcode rotation handler and may add a privacy handler. addHandlers then puts the lock state
 * and privacy handlers after the passcode UI handler. Between onResume and onPause, an account
 * observer sends the user to the welcome screen once no managed account is left. A sticky event
 * marks the splash as in the foreground from onCreate until onDestroy, and onSuccess clears
 * notifications and may switch the passcode mode before the SDK flow continues.
 */
package com.jalvidor.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import annotation2.Keep;
import annotation2.NonNull;
import annotation2.Nullable;

import com.lanrilor.login.ui.activity.SDKSplashActivity;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.common.passcode.LockedPasscodeActivity;
import com.jalvidor.email.activity.MailActivityEmail;
import com.jalvidor.email.activity.WelcomeActivity;
import com.jalvidor.email.prefs.SecurePrefs;
import com.jalvidor.emailcommon.provider.Account;

import app.conversation.ManagedAccountObserver;

import dagger.Lazy;
import dagger.android.AndroidInjection;

import com.jalvidor.email.LanriLorSDKIntentService;

import events.EventSplashActivityInForeground;

import app.di4.AppComponent;

import app.archive.IntentFactory;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import app.logging11.Logger2;

import app.email.util.ConversationNotifier;

import com.jalvidor.common.app.LockedStateManager;

import app.lanrilor.chain.LoginSplashChain;

import loginflow.LoginCallback;
import splashstep.SplashStepHandler;

public class BoxerSDKSplashActivity extends SDKSplashActivity implements handler.BaseHandler.HandlerCallback {

    public static final String TAG = LogTags.prefixTag("BoxerSDKSplash");

    /**
     * Null while paused. registerAccountObserver sets it and unregisterAccountObserver clears it.
     */
    public ManagedAccountObserver accountObserver;

    /**
     * Lazy wrappers: each manager is resolved only on its first get() call, after
     * AndroidInjection.inject in onCreate has set the field.
     */
    @Inject
    public Lazy<LockedStateManager> lockedStateManager;

    @Inject
    public Lazy<SecurePrefs> insecurePrefs;

    @Inject
    public Lazy<SDKContextManager> sdkContextMgr;

    @NonNull
    public static Intent createIntentWithNext(@NonNull final Context context,
                                              @NonNull final Intent next) {
        // The next intent lives in a shared holder, not in the returned intent, so a later call
        // replaces an earlier one. The holder is the graph's LaunchIntentProvider (the main
        // activity intent the application hands the SDK once the splash is done).
        AppComponent.get().getLaunchIntentProvider().setMainActivityIntent(next);
        return new Intent(context, BoxerSDKSplashActivity.class );
    }

    /**
     * Uses the mail activity as the screen to open after the splash.
     */
    @NonNull
    public static Intent createIntent(@NonNull final Context context) {
        return createIntentWithNext(context, new Intent( context, MailActivityEmail.class ));
    }

    /**
     * Inner class so it can finish this activity. Both callbacks act only when no account is left
     * and do nothing while accounts remain.
     */
    @Keep
    public class AccountObserver extends ManagedAccountObserver {
        public AccountObserver(Handler handler) {
            super(handler);
        }

        @Override
        public Context getContext2() {
            return BoxerSDKSplashActivity.this;
        }

        @Override
        @Deprecated
        public void onAccountLoaded(@Nullable Account mailAccount ) {
            // no account is left, go back to the welcome screen
            if (mailAccount == null) {
                // The application context is taken before finish(), so the welcome screen is
                // started from a context that is not being torn down.
                Context context = BoxerSDKSplashActivity.this.getApplicationContext();
                BoxerSDKSplashActivity.this.finish();
                context.startActivity( IntentFactory.createIntent(context, WelcomeActivity.class ) );
            }
        }

        @Override
        public void onAccountsLoaded(@NonNull List<Account> mailAccounts) {
            final boolean isEmpty = mailAccounts.isEmpty();
            // no account is left, go back to the welcome screen
            if (isEmpty) {
                Context context = BoxerSDKSplashActivity.this.getApplicationContext();
                BoxerSDKSplashActivity.this.finish();
                context.startActivity( IntentFactory.createIntent(context, WelcomeActivity.class ) );
            }
        }
    }

    public final void registerAccountObserver() {
        // Handler() binds to the calling thread's looper, the main thread when called from
        // onResume, which then receives the change callbacks.
        accountObserver = new AccountObserver(new Handler());
        // Passing true also matches descendant URIs, so any change under the managed account URI
        // triggers the observer.
        getContentResolver().registerContentObserver(
                com.jalvidor.emailcommon.provider.Account.MANAGED_ACCOUNT_URI, true,
                accountObserver);

        // without a lock, check the accounts right away
        if (!lockedStateManager.get().isLockEnabled()) {
            // With a lock enabled, no check runs here and the observer waits for the first real
            // change notification.
            accountObserver.onChange(true, null);
        }
    }

    @Keep
    public void startPasscodeCheck() {

        // Shows the inactivity compliance violation screen. onResume calls this only when
        // LanriLorSDKIntentService reports an inactivity wipe.
        ComplianceViolationNavigator.showInactivityComplianceViolation(this);
    }

    public final void unregisterAccountObserver() {
        // A second call, or a call before any registration, does nothing because the field is
        // null.
        if (accountObserver != null) {
            getContentResolver().unregisterContentObserver(accountObserver);
            accountObserver = null;
        }
    }

    @Override
    public void startSplashChain(LoginSplashChain splashChain, com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager.SdkCallback sdkCallback) {
        // replace the splash step handler with the passcode rotation handler
        List<com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler> handlers = new ArrayList<>(1);
        handlers.add(new PasscodeRotationHandler(this));
        // Removal runs before insertion, so position 1 is counted in a chain that no longer holds
        // any SplashStepHandler.
        splashChain.removeHandlers(SplashStepHandler.class);
        splashChain.insertHandlersAt(handlers, 1);

        // with the feature enabled and SDK flags set, add the privacy SDK handler
        if (AppComponent.get().getFeatureToggles().isEnabled()
                && AppComponent.get().getSdkComponent().getSdkSettings().getDisplayPrivacyDialog() != 0) {
            List<com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler> sdkHandlers = new ArrayList<>(1);
            sdkHandlers.add(new PrivacySdkHandler());
            splashChain.insertHandlersAt(sdkHandlers, 2);
        }
        // Runs last, so the index it looks up already reflects the handlers inserted above.
        addHandlers(splashChain, sdkCallback);

    }



    public final void addHandlers(LoginSplashChain splashChain, com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager.SdkCallback sdkCallback) {
        List<com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler> handlers = new ArrayList<>(3);
        handlers.add(new LockStateHandler(sdkCallback));
        handlers.add(new PrivacySdkHandler());
        // The shrunk m0_2 is the passcode UI handler (the chain's managed handler, second to last):
        // the lock state is checked once the passcode has been entered, at the end of the chain.
        int index = splashChain.indexOfHandler(com.lanrilor.sdk.context.awsdkcontext.handlers.PasscodeUiHandler.class);
        // index + 1 places both handlers directly after the passcode UI handler.
        splashChain.insertHandlersAt(handlers, index + 1);

    }

    @Override
    public void getDetails(final int step, LoginCallback detailsCallback) {
        // For step 16 this shows the locked passcode screen and returns without calling the
        // superclass, so the SDK's own details handling is skipped for that step only.
        if (step == 16) {
            LockedPasscodeActivity.showLockedScreen(this);
            return;
        }
        super.getDetails(step, detailsCallback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the injected fields are already set during the
        // superclass's setup.
        AndroidInjection.inject(this);
        // Posted sticky, so subscribers that register later still see that the splash is in the
        // foreground. onDestroy removes it.
        AppComponent.get().getEventBus().postSticky(new EventSplashActivityInForeground());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        AppComponent.get().getEventBus().removeStickyEvent(EventSplashActivityInForeground.class);
        Logger2.verbose(TAG, "BoxerSDKSplashActivity onDestroy, EventSplashActivityInForeground event removed.");
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so no observer stays registered while the
        // activity is in the background.
        unregisterAccountObserver();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerAccountObserver();

        // The observer is registered first, so account checks run whether or not the compliance
        // screen is shown.
        if (LanriLorSDKIntentService.isInactivityWiped(this)) {
            startPasscodeCheck();
        }


    }

    @Override
    public void onSuccess(int step, Object config) {
        ConversationNotifier.getInstance(this).clearNotifications();
        // Passcode mode 2 becomes 1, the mode in which FetchPassKeyService ignores fetch pass key
        // requests. Any other mode is left unchanged.
        if (insecurePrefs.get().getPasscodeMode() == 2) {
            insecurePrefs.get().setPasscodeMode(1);
        }

        // Runs before super.onSuccess, so the SDK context is in passcode mode by the time the
        // superclass continues the flow.
        sdkContextMgr.get().initInSdkPasscodeMode();

        super.onSuccess(step, config);
    }

}

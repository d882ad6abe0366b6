package com.jalvidor.email.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvidor.app.AppUnusableInfoActivity;
import com.jalvidor.app.BoxerApplication;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.common.passcode.LockedPasscodeActivity;
import com.jalvidor.email.R;
import com.jalvidor.email.prefs.SecurePrefs;
import com.jalvidor.sdk.BoxerSDKSplashActivity;
import com.jalvidor.sdk.SDKContextManager;
import com.jalvidor.sdk.SDKFailureDialog;
import com.lanrilor.sdk.LanriLorSDKServiceIntentHelper;

import dagger.Lazy;
import dagger.android.AndroidInjection;

import annotations.Keep;
import annotations.NonNull;
import annotations.Nullable;

import com.jalvidor.app.InitializationState;
import app.archive.IntentFactory;
import app.di4.AppComponent;
import app.security4.AccountPreferences;
import app.security4.AppUnlockFailedEvent;
import com.jalvidor.common.app.LockedStateManager;
import app.analytics4.MailPreferences;
import app.lifecycle.EventBus;
import logging.Logger;
import org.greenrobot.eventbus.Subscribe;

import androidx.core.app.TaskStackBuilder;

import org.greenrobot.eventbus.ThreadMode;

import javax.inject.Inject;

/**
 * Entry activity that checks the SDK and unlock status, shows a splash screen while waiting
 * and then launches the next activity.
 */
public class WelcomeActivity extends AppCompatActivity {

    public static final String FORCE_SSO_LOCK_EXTRA = "forceSSOLock";
    public static final String APPIUM_RUN_EXTRA = "APPIUM_RUN";
    public static final String USE_MOCKED_CONSOLE_EXTRA = "USE_MOCKED_CONSOLE";

    @Keep
    public static final String NEXT_INTENT_EXTRA = "nextIntent";

    @Keep
    public static final String TAG = LogTags.prefixTag("WelcomeActivity");

    public Intent nextActivityIntent;

    @Inject
    public Lazy<SDKContextManager> sdkManager;

    @Inject
    public InitializationState unlockGate;

    @Inject
    public SecurePrefs passcodePrefs;

    @Inject
    public LockedStateManager lockStateChecker;

    @Inject
    public EventBus lifecycleHandler;

    public final InitializationState.Listener unlockCallback =
            this::launchNextActivity;

    /**
     * The next intent rides as a parcelable extra. onCreate reads it back and passes it through
     * prepareNextIntent before any use.
     */
    public static Intent createWithNextIntent(@NonNull Context context,
                                                           @NonNull Intent nextIntent) {
        final Intent intent = createIntent(context, false);
        intent.putExtra(NEXT_INTENT_EXTRA, nextIntent);

        return intent;
    }

    @NonNull
    public static Intent createIntent(@NonNull Context context, boolean forceSSOLock) {
        final Intent intent = IntentFactory.createIntent(context, WelcomeActivity.class);
        intent.putExtra(FORCE_SSO_LOCK_EXTRA, forceSSOLock);
        return intent;
    }

    /**
     * This static may be called externally to fetch the "next" intent from an instance of this
     * activity.  It will not have been pre-processed by {@link #prepareNextIntent(Intent)}, and
     * should therefore be launched carefully.
     */
    @Keep
    public static Intent getNextIntentFromExtras(@NonNull Intent intent) {
        Intent nextIntent = null;
        // Unparcelling a foreign extra can throw. Any failure is logged and treated as having no
        // next intent.
        try {
            if (intent.hasExtra(NEXT_INTENT_EXTRA)) {
                nextIntent = intent.getParcelableExtra(NEXT_INTENT_EXTRA);
            }
        } catch (Exception ex) {
            Logger.error(TAG, "Could not get next intent from parcel: %s", ex.getMessage());
        }
        return nextIntent;
    }

    /**
     * Ensure that the next intent explicitly targets this package.  The goal here is to simply scan
     * the intent and drop it if it attempts to usurp the WelcomeActivity flow.
     * @param nextIntent to be checked.
     * @return the intent to be used or null if unsafe.
     */
    @Keep
    @Nullable
    public Intent prepareNextIntent(@Nullable Intent nextIntent) {
        if (nextIntent == null) {
            return null;
        }
        // Works on the given intent in place and returns that same object.
        final String packageName = this.getPackageName();

        // The intent routing  must go back to this package.
        ComponentName componentName = nextIntent.getComponent();
        // A component in another package makes the whole intent dropped. Package names are
        // compared ignoring case.
        if (componentName != null && !packageName.equalsIgnoreCase(componentName.getPackageName())) {
            return null;
        }

        // In case we forgot to set the component, or provided an partially-qualified one,
        // let's hammer it home.
        nextIntent.setPackage(packageName);

        // URI permission grants are never carried over to the next activity.
        nextIntent.setFlags(nextIntent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));

        return nextIntent;
    }

    /**
     * getNextActivityIntent() returns the next intent to launch.
     * @return {@link #nextActivityIntent} if not null else it fetches {@link #getIntent()} from
     * current activity and creates {@link MailActivityEmail} intent by adding these extras
     * and returns it.
     */
    @Keep
    @NonNull
    public Intent getNextActivityIntent() {
        Logger.info(TAG, "[getNextActivityIntent] nextActivity : " + nextActivityIntent);
        // A prepared next intent wins over everything else. The fallback below copies every extra
        // of the launching intent onto a MailActivityEmail intent.
        if (nextActivityIntent != null ) {
            clearMultipleTaskFlag();
            return nextActivityIntent;
        }

        final Intent intent = getIntent();
        final Intent i = new Intent(this, MailActivityEmail.class);
        i.putExtras(intent);
        i.putExtra("defaultMailboxSetting", true);

        final Uri intentUri = intent.getData();
        if (intentUri != null) {
            // With a data URI, both action and data are forwarded. Without one, only ACTION_SEARCH
            // is carried over.
            i.setAction(intent.getAction());
            i.setData(intentUri);
            return i;
        }

        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            i.setAction(Intent.ACTION_SEARCH);
        }

        return i;
    }

    public final void startSplashActivity() {
        startActivity(BoxerSDKSplashActivity.createIntentWithNext(this, getNextActivityIntent()));
        finish();
    }

    public final void handlePasscodeMode(int passcodeMode) {
        Logger.info(TAG, "passcodeMode : " + passcodeMode);
        // Modes 0 and 2 show the locked screen, and mode 1 goes to the splash screen. Both finish
        // this activity. Any other value leaves it open with nothing launched.
        switch (passcodeMode) {
            case 0:
            case 2:
                LockedPasscodeActivity.showLockedScreen(this);
                finish();
                return;
            case 1:
                startSplashActivity();
            default:
                return;
        }
    }

    public final void clearMultipleTaskFlag () {
        // Precondition: nextActivityIntent is non-null, which the only caller checks. Only
        // ComposeActivityExternal targets lose the write-grant flag (compared by its class name, the
        // value ComposeActivityExternal.class.getName() gives: the compose screen is not in this build).
        if ((nextActivityIntent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0 &&
                nextActivityIntent.getComponent() != null &&
                nextActivityIntent.getComponent().getClassName().equals("com.jalvidor.unified.compose.ComposeActivityExternal")) {
            final int flags = nextActivityIntent.getFlags() & ~Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
            nextActivityIntent.setFlags(flags);
        }
    }

    /**
     * Once the activity initialization is complete we got to launch the next activity.
     */
    @Keep
    public void launchNextActivity () {
        final Intent intent = getIntent();

        final AccountPreferences accountPreferences =
                AppComponent.getInstance().getAccountPreferences();
        // Once enabled by the extra, the mocked console stays enabled in preferences for later
        // launches that lack the extra.
        if (accountPreferences.isMockedConsoleEnabled() ||
                intent.getBooleanExtra(USE_MOCKED_CONSOLE_EXTRA, false)) {
            accountPreferences.setMockedConsoleEnabled(true);
        }

        final Intent nextIntent = getNextActivityIntent();

        TaskStackBuilder.create(this)
                .addNextIntent(nextIntent)
                .startActivities();

        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection must happen before super.onCreate and before any injected field is read below.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        // Registering early lets a sticky AppUnlockFailedEvent reach onEventMessage during or
        // right after creation.
        lifecycleHandler.register(this);
        // Set before any branch, because both startSplashActivity and launchNextActivity read it.
        nextActivityIntent = prepareNextIntent(getNextIntentFromExtras(getIntent()));

        if (getIntent().getBooleanExtra(APPIUM_RUN_EXTRA, false)) {
            BoxerApplication.setRunningUnderAppium(true);
        }

        //check sdk authentication status
        if (sdkManager.get().isInitFailed()) {
            final SDKFailureDialog alertDialog = new SDKFailureDialog();
            alertDialog.show(getFragmentManager(), "sdk_failure_dialog_transaction");
            // The activity stays open behind the dialog, and nothing is launched.
            return;
        }

        final int passcodeMode = passcodePrefs.getPasscodeMode();

        // The locked state is checked before the mode 1 splash path, so a locked app never reaches
        // the splash redirect here.
        if (lockStateChecker.isLocked()) {
            handlePasscodeMode(passcodeMode);
            return;
        }

        if (passcodeMode == 1) {
            boolean isForceSSOLock = getIntent().getBooleanExtra(FORCE_SSO_LOCK_EXTRA, false);
            if (!isForceSSOLock) {
                startSplashActivity();
                return;
            } else {
                LanriLorSDKServiceIntentHelper.lockSso(getApplicationContext());
            }
        }

        // Only launches that pass the auth, lock and splash checks are counted.
        MailPreferences.getInstance(this).incrementNumberOfOpens();

        // Wait for the unlock behind a splash screen, or launch the next activity right away
        if (unlockGate.registerListener(false, unlockCallback)) {
            // The theme must be set before setContentView inflates the layout.
            setTheme(R.style.VisionTheme_Splash_Boxer);
            // Show a splash screen
            setContentView(R.layout.vx_splash_screen);
        } else {
            launchNextActivity();
        }
    }

    @Override
    public void onDestroy() {
        // Keeps a late unlock from launching from an activity that is already destroyed.
        unlockGate.removeListener(unlockCallback);
        lifecycleHandler.unregister(this);

        super.onDestroy();
    }

    /**
     * This API is EventBus centric vs simply testing #lockStateChecker.  This is because the
     * notion of app locked is different than the event that indicates the lock has failed.
     * @param appUnlockedFailed represents the event that has been delivered on the EventBus.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMessage(@NonNull final AppUnlockFailedEvent appUnlockedFailed) {
        Logger.info(TAG, "received appunlock failed event bus message in welcomeactivity");
        // The user has been redirected to handle their failure.  It serves no purpose to allow
        // them to return here, so let's finish.
        AppUnusableInfoActivity.launch(this);
        finish();
    }

    @Override
    public void startActivity(Intent intent) {
        // Every intent started through this method forwards any result requested of this activity.
        // The caller's intent object is modified.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        super.startActivity(intent);
    }
}

/*
 * Base login activity that decides, each time it resumes, whether the user must authenticate, can
 * skip authentication, or should be sent back with a success result. onCreate prepares a session
 * object, marks the window secure and installs a back-press policy; onResume then runs a fixed
 * sequence of gates (attempt limit, request from another app, forced flag, enrollment,
 * locked-device state, session validity). Every path that succeeds funnels into
 * finishWithAuthSuccess, which records timing, publishes the success action and may first show a
 * device-PIN prompt whose result returns through onActivityResult. Many class and method names are
 * built at run time from encoded code points and called through reflection, with checked
 * exceptions rethrown unchecked by sneakyThrow.
 */
package com.lanrilor.login.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import annotation2.Keep2;
import annotation2.Nullable2;
import annotations.NonNull2;

import auth.AuthListener;
import androidx.activity.OnBackPressedCallback;
import biometric.AuthResultHandler;
import branding.Branding;

import codec.BiasSource;
import codec.CharDecoder;
import codec.CharMapper;
import codec.CodeCursor;
import codec.CodeDecoder;
import codec.DriftSource;
import codec.DualDecoder;
import codec.KeyTable;
import codec.LiteralDecoder;
import codec.MaskSource;
import codec.MixedDecoder;
import codec.NonceSource;
import codec.OffsetSource;
import codec.PairKeyDecoder;
import codec.PepperSource;
import codec.RuntimeGuard;
import codec.SaltSource;
import codec.ShiftSource;
import codec.ShortDecoder;
import codec.SingleKeyDecoder;
import codec.TextDecoder;

import com.lanrilor.login.DialogUtils;
import com.lanrilor.log.lut.LUTManager;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.SDKAction;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.security.ProviderInstaller;

import component.AppComponent;

import app.enrollment.ResourceMessageDialog;

import events.SdkEvents;

import app.passcode.Token;
import app.passcode.TokenUtil;

import permissionrequest.PermissionRequester;

import presenters.SDKAuthBasePresenter;

import app.network.ResourceIds;

import app.preferences.secure.SDKContextHolder;

import sec.ServiceLocator;

import app.session.SessionManager;

import app.util2.Logger2;
import app.util2.PackageHelper;
import app.util2.ShareLogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Subclasses supply isAuthenticationRequired; the rest of the flow, including the callbacks from
 * AuthListener, ProviderInstaller.ProviderInstallListener and AuthResultHandler, is handled here.
 */
public abstract class SDKAuthBaseActivity extends SDKLoginBaseActivity implements AuthListener, ProviderInstaller.ProviderInstallListener, AuthResultHandler {

    /**
     * Tag under which the single progress dialog fragment is added, so dismissProgressDialog can
     * find it again.
     */
    public static final String PROGRESS_DIALOG_TAG = "progress_dialog";
    /**
     * Used by handleAuthResult and clearAppData; it must be assigned before either runs or the
     * call throws a NullPointerException.
     */
    public SDKAuthBasePresenter biometricManager;
    /**
     * Assigned in onCreate and read in onResume to check the SSO session.
     */
    public SessionManager sdkAuthenticator;
    /**
     * Length of the countdown dialog in seconds; the timer runs for TIMEOUT_SECONDS * 1000 =
     * 10,000 ms.
     */
    public static final int TIMEOUT_SECONDS = 10;
    /**
     * Holds the most recently created countdown dialog; the timer ticks and dismissCountdownDialog
     * all act on whatever this field holds at that moment.
     */
    public AlertDialog countdownDialog;
    public static final String TAG = "SDKAuthBaseActivity";
    /**
     * Static, so one value is shared by every instance; zero makes isAuthIntentValid return false,
     * and any other value must equal the intent's timestamp extra for it to return true.
     */
    public static long sessionAuthTimestamp;
    /**
     * Looked up from the ServiceLocator when the instance is constructed, before onCreate runs.
     */
    public SDKDataModel sdkDataModel = (SDKDataModel) ServiceLocator.get(SDKDataModel.class);

    /**
     * Checked at the end of onResume: when it returns false the SSO session is verified and
     * authentication is launched if that session is invalid.
     */
    public abstract boolean isAuthenticationRequired();

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable2 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 779 is the one used by handleDevicePinIntimation, so only an OK result from
        // that prompt completes the pending authentication success.
        if(requestCode == 779
                && resultCode == RESULT_OK) {
            // Passes the OK result on to whoever started this activity, ending the deferred path
            // from finishWithAuthSuccess.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // Each name below is rebuilt code point by code point: CharMapper maps a code point to
            // a number, a key derived from a source value plus the position is added, and the sum
            // is mapped back; the int array caps how many characters fit, so a longer cursor would
            // throw ArrayIndexOutOfBoundsException.
            short ownerKey = (short) (BiasSource.value() ^ 0xffff8bac);
            int[] ownerChars = new int[23];
            CodeCursor ownerCursor = new CodeCursor("");
            int ownerLength = 0;
            while (ownerCursor.hasNext()) {
                int codePoint = ownerCursor.next();
                CharMapper mapper = CharMapper.of(codePoint);
                ownerChars[ownerLength] = mapper.encode(ownerKey + ownerLength + mapper.decode(codePoint));
                ownerLength++;
            }
            // The method is found with no parameter types and invoked on this activity; its result
            // is then used as a Context.
            Method contextGetter = Class.forName(new String(ownerChars, 0, ownerLength))
                    .getMethod(MixedDecoder.decode("",
                    (short) (NonceSource.value() ^ 0xffffb8da), (short) (NonceSource.value() ^ 0xffffe40f)), null);
            Object contextResult;
            try {
                contextGetter.setAccessible(true);
                contextResult = contextGetter.invoke(this, null);
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so the outer catch rethrows the exception the
                // target method actually threw.
                throw e.getCause();
            }
            // Session handling is bound to the Context just obtained.
            sdkAuthenticator = SessionManager.getInstance((Context) contextResult);
            // A second no-argument method is invoked on this activity and its result cast to
            // Window.
            Method windowGetter = Class.forName(TextDecoder.decode("",
                    (short) (OffsetSource.value() ^ 0xffff9a84)))
                    .getMethod(PairKeyDecoder.decode("", (short) (SaltSource.value() ^ 0xffffb577), (short) (SaltSource.value() ^ 0xfffffb84)), null);
            Object windowResult;
            try {
                windowGetter.setAccessible(true);
                windowResult = windowGetter.invoke(this, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            ((Window) windowResult).setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            // The Context obtained here is passed with this activity to installProviderIfNeeded;
            // the activity implements ProviderInstallListener, so onProviderInstalled and
            // onProviderInstallFailed below are the callbacks available to that path.
            Method installContextGetter = Class.forName(KeyTable.decodeAlternate("", (short) (PepperSource.value() ^ 0xffffc280)))
                    .getMethod(SingleKeyDecoder.decode("", (short) (OffsetSource.value() ^ 0xffffe925)),
                    null);
            Object installContext;
            try {
                installContextGetter.setAccessible(true);
                installContext = installContextGetter.invoke(this, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            PackageHelper.installProviderIfNeeded((Context) installContext, this);
            // Registered with this activity as lifecycle owner, so the dispatcher drops the
            // callback when the activity is destroyed.
            getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    Logger2.debug(TAG, "Back pressed callback received");
                    // With exactly one fragment left, a logged-in user keeps the session by moving
                    // the task to the background, while a logged-out user finishes the activity.
                    if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                        if (sdkDataModel.isLoggedIn()) {
                            moveTaskToBack(true);
                        } else {
                            finish();
                        }
                    } else {
                        // Disabling itself before re-dispatching lets the dispatcher fall through
                        // to the default handling instead of calling this callback again; it stays
                        // disabled for later back presses.
                        setEnabled(false);
                        getOnBackPressedDispatcher().onBackPressed();
                    }
                }
            });
        } catch (Throwable thrown) {
            // sneakyThrow lets checked reflective exceptions leave a method that declares none.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the countdown dialog so it is not left showing over an activity that is no longer
        // in front.
        dismissCountdownDialog();
    }

    @Override
    public void onProviderInstallFailed(int errorCode, Intent intent) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        // Only errors the user can resolve get the Google Play services dialog, shown with request
        // code 1; any other failure is just logged and the flow goes on.
        if (availability.isUserResolvableError(errorCode)) {
            availability.showErrorDialogFragment(this, errorCode, 1);
            return;
        }
        Logger2.error(TAG, "Failed to check security provider for update");
    }

    @Override
    public void onProviderInstalled() {
    }

    @Override
    public void onResume() {
        super.onResume();

        /* Stop here once the maximum number of attempts has been reached;
         * the app data is cleared in that case */
        if (checkMaxAttemptsExceeded()) {
            return;
        }

        // A true result means finishWithAuthSuccess has already been called for this request.
        if (handleIntentFromOtherApp()) {
            Logger2.debug(TAG, "onResume: handleIntentFromOtherApp is true, finish itself return onSuccess.");
            return;
        }

        // A forced request stops the remaining checks here; nothing else is done in onResume for
        // it.
        if(isAuthenticationForced()) {
            Logger2.debug(TAG, "onResume: isAuthenticationForced is true, finish itself return onSuccess.");
            return;
        }

        // For a device that is not enrolled, permissions are requested and authentication is
        // launched without checking any session state.
        if (!sdkDataModel.isDeviceEnrolled()) {
            PermissionRequester.requestPermissions(this);
            launchAuthenticationIntent();
            return;
        }

        // All six conditions must hold: the SDK context is not idle, the user is logged in, the
        // device is locked, the intent is not a valid auth intent, no status is pending and the
        // intent is not an init result from another app; then the activity returns OK at once.
        if (SDKContextHolder.getSDKContext().getState() != SDKContext.State.IDLE &&
                sdkDataModel.isLoggedIn() && sdkDataModel.isDeviceLocked() &&
                !isAuthIntentValid() &&
                !sdkDataModel.isStatusPending() &&
                !TokenUtil.isInitResultFromOtherApp(getIntent())) {
            setResult(RESULT_OK);
            finish();
            return;
        }

        if (!isAuthenticationRequired()) {
            try {
                // Authentication is launched only when the session check returns false; if it
                // throws LanriLorSDKException the warning is logged and the activity stays as it
                // is.
                if (!sdkAuthenticator.isSsoSessionValid()) {
                    launchAuthenticationIntent();
                    return;
                }
            } catch (LanriLorSDKException e) {
                Logger2.warn(TAG, "onResume: ", e);
            }
        }
    }

    /**
     * Returns true only after calling finishWithAuthSuccess, which requires all of: the config
     * from AppComponent is not enabled, an intent exists, a boolean extra whose name is built
     * below is true, and either authentication is not required or the stored token is valid with
     * an authenticated user. Any other combination returns false and leaves onResume to continue.
     */
    public final boolean handleIntentFromOtherApp() {
        try {
            short ownerKey = (short) (SaltSource.value() ^ 0xffffb917);
            int[] ownerChars = new int[23];
            CodeCursor ownerCursor = new CodeCursor("");
            int ownerLength = 0;
            while (ownerCursor.hasNext()) {
                int codePoint = ownerCursor.next();
                CharMapper mapper = CharMapper.of(codePoint);
                ownerChars[ownerLength] = mapper.encode(ownerKey + ownerKey + ownerKey + ownerLength + mapper.decode(codePoint));
                ownerLength++;
            }
            Method componentGetter = Class.forName(new String(ownerChars, 0, ownerLength))
                    .getMethod(LiteralDecoder.decode("", (short) (MaskSource.value() ^ 0xffffcfff)), null);
            Object component;
            try {
                componentGetter.setAccessible(true);
                component = componentGetter.invoke(this, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // The reflective result is cast to Context and then to AppComponent, so this activity
            // must return an object implementing AppComponent or a ClassCastException is thrown.
            if (!((AppComponent) (Context) component).getComponents().getConfig().isEnabled() && getIntent() != null) {
                Intent intent = getIntent();
                short extraKey = (short) (NonceSource.value() ^ 0xffffd7ce);
                short extraShift = (short) (NonceSource.value() ^ 0xffffafbd);
                int[] extraChars = new int[29];
                CodeCursor extraCursor = new CodeCursor("");
                int extraLength = 0;
                while (extraCursor.hasNext()) {
                    int codePoint = extraCursor.next();
                    CharMapper mapper = CharMapper.of(codePoint);
                    // Same rebuilding scheme as above, with a second key subtracted from each
                    // position.
                    extraChars[extraLength] = mapper.encode(extraKey + extraLength + mapper.decode(codePoint) - extraShift);
                    extraLength++;
                }
                // A missing extra counts as false, so the method then returns false without
                // fetching a token.
                if (intent.getBooleanExtra(new String(extraChars, 0, extraLength), false)) {
                    Logger2.debug(TextDecoder.decode("", (short) (SaltSource.value() ^ 0xffffc9a7)),
                            PairKeyDecoder.decode("",
                            (short) (ShiftSource.value() ^ 0xf3b), (short) (ShiftSource.value() ^ 0x2d1b)));
                    short tokenOwnerKey = (short) (PepperSource.value() ^ 0xffffd747);
                    int[] tokenOwnerChars = new int[23];
                    CodeCursor tokenOwnerCursor = new CodeCursor("");
                    int tokenOwnerLength = 0;
                    while (tokenOwnerCursor.hasNext()) {
                        int codePoint = tokenOwnerCursor.next();
                        CharMapper mapper = CharMapper.of(codePoint);
                        tokenOwnerChars[tokenOwnerLength] = mapper.encode(mapper.decode(codePoint) - (tokenOwnerKey + tokenOwnerKey + tokenOwnerLength));
                        tokenOwnerLength++;
                    }
                    Method tokenComponentGetter = Class.forName(new String(tokenOwnerChars, 0, tokenOwnerLength))
                            .getMethod(SingleKeyDecoder.decode("",
                            (short) (OffsetSource.value() ^ 0xffff9cfc)), null);
                    Object tokenComponent;
                    try {
                        tokenComponentGetter.setAccessible(true);
                        tokenComponent = tokenComponentGetter.invoke(this, null);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    // May be null; the condition below checks for null before reading it.
                    Token initToken = ((AppComponent) (Context) tokenComponent).getTokenStore().getToken();
                    short configOwnerKey = (short) (OffsetSource.value() ^ 0xfffff2e4);
                    int[] configOwnerChars = new int[23];
                    CodeCursor configOwnerCursor = new CodeCursor("");
                    int configOwnerLength = 0;
                    while (configOwnerCursor.hasNext()) {
                        int codePoint = configOwnerCursor.next();
                        CharMapper mapper = CharMapper.of(codePoint);
                        configOwnerChars[configOwnerLength] = mapper.encode(mapper.decode(codePoint) - (configOwnerKey + configOwnerKey + configOwnerKey + configOwnerLength));
                        configOwnerLength++;
                    }
                    Class<?> configOwner = Class.forName(new String(configOwnerChars, 0, configOwnerLength));
                    short nameKey = (short) (BiasSource.value() ^ 0xffffbcb7);
                    short nameStep = (short) (BiasSource.value() ^ 0xffffeb6a);
                    int[] nameChars = new int[21];
                    CodeCursor nameCursor = new CodeCursor("");
                    int nameLength = 0;
                    while (nameCursor.hasNext()) {
                        int codePoint = nameCursor.next();
                        CharMapper mapper = CharMapper.of(codePoint);
                        int decoded = mapper.decode(codePoint);
                        short[] keys = KeyTable.KEYS;
                        // Here the key varies per position: KEY_TABLE entry at index length modulo
                        // the table size, XORed with the position times a step plus a base key.
                        // Because + binds tighter than ^, the XOR is taken against (position *
                        // step + key).
                        nameChars[nameLength] = mapper.encode(decoded - (keys[nameLength % keys.length] ^ nameLength * nameStep + nameKey));
                        nameLength++;
                    }
                    Method configComponentGetter = configOwner.getMethod(new String(nameChars, 0, nameLength), null);
                    Object configComponent;
                    try {
                        configComponentGetter.setAccessible(true);
                        configComponent = configComponentGetter.invoke(this, null);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    // && binds tighter than ||, so the token checks are all needed together, but a
                    // config where auth is not required succeeds even with a null token.
                    if (!((AppComponent) (Context) configComponent).getComponents().isAuthRequired()
                            || initToken != null && initToken.isValid() && initToken.getAuthMetaData().isUserAuthenticated) {
                        finishWithAuthSuccess();
                        return true;
                    }
                }
            }
            return false;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public boolean isAuthenticationForced() {
        // A missing intent or a missing "force_auth" extra both count as not forced.
        return getIntent() != null && getIntent().getBooleanExtra("force_auth", false);
    }

    @Override
    public void onDeviceCleared(@NonNull2 ClearReasonCode clearReasonCode) {
        // Dialogs are shown only while the inherited resumed flag is set; a clear reported at any
        // other time is dropped by this method.
        if (resumed) {
            dismissProgressDialog();
            DialogUtils.showClearDialog(clearReasonCode, this);
        }
    }

    @Override
    public boolean handleAuthResult(boolean isAuthSucceded) {
        // Success alone is not enough: the SDK must also initialize; if initializeSdk returns
        // false, this returns false and the activity stays open.
        if (isAuthSucceded) {
            Logger2.debug("Biometric auth succeeded");
            if (biometricManager.initializeSdk()) {
                finishWithAuthSuccess();
                return true;
            }
        } else {
            Logger2.debug("Biometric auth failed");
        }
        return false;
    }

    @Override
    public void finishWithAuthSuccess() {
        Logger2.debug(TAG, "onSDKAuthSuccess: return onSDKAuthSuccess to onActivityResult.");
        ShareLogUtil.INSTANCE.setLogSharingEnabled(false);
        invalidateOptionsMenu();
        // Stores wall-clock time minus elapsed realtime. Example: wall clock 5,000,000 ms and
        // elapsed realtime 1,200,000 ms store 3,800,000; adding a later elapsed realtime, say
        // 1,500,000, gives 5,300,000, a wall-clock value that does not follow later changes to the
        // system clock.
        SDKContextHolder.getSDKContext().getDefaultSharedPreferences()
                .edit()
                .putLong("delta_between_realtime_elapsedtime", System.currentTimeMillis() - SystemClock.elapsedRealtime())
                .apply();
        SDKContextHolder.getSDKContext().getStateManager().publishAction(SDKAction.AUTHENTICATION_SUCCESS);

        SdkEvents.logEvent(101);


        // The refresh result arrives through the callback and is only logged; finishing does not
        // wait for it.
        LUTManager.refresh(status -> logLutFetchStatus(status));
        // When the prompt activity is started, this activity must stay alive to receive its
        // result, so it is not finished here.
        if (!handleDevicePinIntimation()) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    /**
     * Callback target for the LUT refresh; the status is written to the info log as is.
     */
    public static void logLutFetchStatus(int status) {
        String message = "LUT fetch status is " + status;
        Logger2.info(TAG, message);
    }

    @Keep2
    public boolean handleDevicePinIntimation() {
        try {
            boolean isIntimationRequired = false;

            /*
            * Return false immediately if device pin support is not enable
            * */
            if (!sdkDataModel.isDeviceLocked()) {
                return isIntimationRequired;
            }

            /*
              Check for existing device pin based confirmation flag. If this flag is not set,
              show intimation dialog to the user asking him to set device pin only if he wants to.
             */
            boolean isDevicePinBasedAuthenticationEnabled = SDKContextHolder.getSDKContext()
                    .getDefaultSharedPreferences()
                    .getBoolean("useDevicePinForAuthentication", false);

            Logger2.debug(TAG, "handleDeviceCredentialIntimation" + " devicePinBasedAuthenticationEnabled=" + isDevicePinBasedAuthenticationEnabled);
            if (isDevicePinBasedAuthenticationEnabled) {
                Logger2.debug(TAG, "onSDKAuthSuccess devicePinBasedAuthenticationEnabled!");
                boolean isDevicePinAuthUserConfirmed = SDKContextHolder.getSDKContext()
                        .getDefaultSharedPreferences()
                        .getBoolean("device_pin_based_authentication_confirmation", false);
                Logger2.debug(TAG, "onSDKAuthSuccess devicePinAuthUserConfirmation=" + isDevicePinAuthUserConfirmed);
                if (!isDevicePinAuthUserConfirmed) {
                    Logger2.debug(TAG, "onSDKAuthSuccess not devicePinAuthUserConfirmation");
                    Intent intent = new Intent(this, SDKDevicePinSettingIntimationActivity.class);
                    // Runs immediately before the prompt activity is started.
                    RuntimeGuard.check();
                    startActivityForResult(intent, 779);
                    isIntimationRequired = true;
                }
            }

            return isIntimationRequired;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * A limit of zero or less turns this check off. Example: limit 5 with a count of 5 clears app
     * data and returns true; a count of 4 returns false.
     */
    public final boolean checkMaxAttemptsExceeded() {
        final int maxAttempts = sdkDataModel.getPort();
        final int remainingRetries = sdkDataModel.getAttemptCount();
        if (maxAttempts > 0 && remainingRetries >= maxAttempts) {
            // Starts the clear through biometricManager and shows the progress dialog; onResume
            // then stops its remaining checks.
            clearAppData();
            return true;
        }

        return false;
    }

    /**
     * True only when the intent's action equals a prefix obtained from the Context plus a fixed
     * suffix, and the intent carries a timestamp extra equal to sessionAuthTimestamp. Example:
     * stored 42 and extra 42 give true; extra 41, a missing extra or a different action give
     * false.
     */
    public boolean isAuthIntentValid() {
        try {
            final Intent intent = getIntent();
            // A null intent or an unset static timestamp rules the intent out before any
            // reflection runs.
            if (intent == null || sessionAuthTimestamp == 0) {
                return false;
            }

            StringBuilder builder = new StringBuilder();
            short ownerKey = (short) (NonceSource.value() ^ 0xffffe14d);
            int[] ownerChars = new int[23];
            CodeCursor ownerCursor = new CodeCursor("");
            int ownerLength = 0;
            while (ownerCursor.hasNext()) {
                int codePoint = ownerCursor.next();
                CharMapper mapper = CharMapper.of(codePoint);
                ownerChars[ownerLength] = mapper.encode(mapper.decode(codePoint) - (ownerKey + ownerKey + ownerKey + ownerLength));
                ownerLength++;
            }
            Class<?> owner = Class.forName(new String(ownerChars, 0, ownerLength));
            short nameKey = (short) (NonceSource.value() ^ 0xffff86e2);
            short nameStep = (short) (NonceSource.value() ^ 0xffffb134);
            int[] nameChars = new int[21];
            CodeCursor nameCursor = new CodeCursor("");
            int nameLength = 0;
            while (nameCursor.hasNext()) {
                int codePoint = nameCursor.next();
                CharMapper mapper = CharMapper.of(codePoint);
                int decoded = mapper.decode(codePoint);
                short[] keys = KeyTable.KEYS;
                nameChars[nameLength] = mapper.encode(decoded - (keys[nameLength % keys.length] ^ nameLength * nameStep + nameKey));
                nameLength++;
            }
            // The name is built the same way as in handleIntentFromOtherApp, and the method is
            // invoked on this activity to get the Context.
            Method contextGetter = owner.getMethod(new String(nameChars, 0, nameLength), null);
            Object contextResult;
            try {
                contextGetter.setAccessible(true);
                contextResult = contextGetter.invoke(this, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Context context = (Context) contextResult;
            short prefixOwnerKey = (short) (PepperSource.value() ^ 0xffffabcd);
            short prefixOwnerShift = (short) (PepperSource.value() ^ 0xffff83a1);
            int[] prefixOwnerChars = new int[23];
            CodeCursor prefixOwnerCursor = new CodeCursor("");
            int prefixOwnerLength = 0;
            while (prefixOwnerCursor.hasNext()) {
                int codePoint = prefixOwnerCursor.next();
                CharMapper mapper = CharMapper.of(codePoint);
                prefixOwnerChars[prefixOwnerLength] = mapper.encode(prefixOwnerKey + prefixOwnerLength + mapper.decode(codePoint) + prefixOwnerShift);
                prefixOwnerLength++;
            }
            Method prefixGetter = Class.forName(new String(prefixOwnerChars, 0, prefixOwnerLength))
                    .getMethod(MixedDecoder.decode("", (short) (OffsetSource.value() ^ 0xffffa88c)),
                    null);
            Object prefix;
            try {
                prefixGetter.setAccessible(true);
                // Unlike the other lookups, this method is invoked on the Context just obtained,
                // not on this activity, and its result must be a String.
                prefix = prefixGetter.invoke(context, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String action = builder.append((String) prefix)
                    .append(ShortDecoder.decode("", (short) (ShiftSource.value() ^ 0x73e2))).toString();
            if (action.equals(intent.getAction())) {
                String timestampExtra = DualDecoder.decode("",
                        (short) (PepperSource.value() ^ 0xffffe563), (short) (PepperSource.value() ^ 0xffffa219));
                // Checking hasExtra first keeps the default of 0 from getLongExtra from being
                // compared; an intent without the extra returns false.
                if (intent.hasExtra(timestampExtra)) {
                    return sessionAuthTimestamp == intent.getLongExtra(timestampExtra, 0);
                }
            }

            return false;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean isAppReady() {
        // This activity always reports itself as ready.
        return true;
    }

    /**
     * Gets a PackageManager and a String from this activity, passes the String to a one-parameter
     * method found on a class by name, and treats the returned value as the Intent to open. A null
     * Intent ends the method quietly; otherwise the Intent gets FLAG_ACTIVITY_CLEAR_TOP and is
     * passed to a one-parameter method invoked on this activity.
     */
    public final void launchAuthenticationIntent() {
        try {
            Method managerGetter = Class.forName(CharDecoder.decode("", (short) (ShiftSource.value() ^ 0x280e),
                    (short) (ShiftSource.value() ^ 0x44ba)))
                    .getMethod(MixedDecoder.decode("", (short) (MaskSource.value() ^ 0xffffe258)), null);
            Object managerResult;
            try {
                managerGetter.setAccessible(true);
                managerResult = managerGetter.invoke(this, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            PackageManager manager = (PackageManager) managerResult;
            Object[] lookupArgs = new Object[1];
            Method argumentGetter = Class.forName(ShortDecoder.decode("", (short) (MaskSource.value() ^ 0xfffff0c6)))
                    .getMethod(DualDecoder.decode("", (short) (PepperSource.value() ^ 0xffffee80),
                    (short) (PepperSource.value() ^ 0xffffa6a2)), null);
            Object argument;
            try {
                argumentGetter.setAccessible(true);
                argument = argumentGetter.invoke(this, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // The single argument for the lookup; the cast throws ClassCastException if the getter
            // returns something other than a String.
            lookupArgs[0] = (String) argument;
            Class<?> managerType = Class.forName(KeyTable.decode("",
                    (short) (SaltSource.value() ^ 0xffff900c)));
            Class<?>[] lookupTypes = {Class.forName(CodeDecoder.decode("", (short) (DriftSource.value() ^ 0x4ff6),
                    (short) (DriftSource.value() ^ 0x51d8)))};
            short lookupKey = (short) (NonceSource.value() ^ 0xffffd557);
            short lookupStep = (short) (NonceSource.value() ^ 0xfffff35b);
            int[] lookupChars = new int[25];
            CodeCursor lookupCursor = new CodeCursor("");
            int lookupLength = 0;
            while (lookupCursor.hasNext()) {
                int codePoint = lookupCursor.next();
                CharMapper mapper = CharMapper.of(codePoint);
                int decoded = mapper.decode(codePoint);
                short[] keys = KeyTable.KEYS;
                // The position-based key is added to each decoded value here rather than
                // subtracted, and is built from the table entry XORed with twice the base key plus
                // position times step.
                lookupChars[lookupLength] = mapper.encode((keys[lookupLength % keys.length] ^ lookupKey + lookupKey + lookupLength * lookupStep) + decoded);
                lookupLength++;
            }
            Method intentLookup = managerType.getMethod(new String(lookupChars, 0, lookupLength), lookupTypes);
            Object intentResult;
            try {
                intentLookup.setAccessible(true);
                intentResult = intentLookup.invoke(manager, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Intent authIntent = (Intent) intentResult;
            if(authIntent == null) {
                return;
            }

            // FLAG_ACTIVITY_CLEAR_TOP makes Android reuse a running instance of the target and
            // close activities above it instead of stacking a new copy.
            authIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Runs after the Intent is prepared and before the reflective call that receives it.
            RuntimeGuard.check();

            short starterKey = (short) (DriftSource.value() ^ 0xfe);
            int[] starterChars = new int[23];
            CodeCursor starterCursor = new CodeCursor("");
            int starterLength = 0;
            while (starterCursor.hasNext()) {
                int codePoint = starterCursor.next();
                CharMapper mapper = CharMapper.of(codePoint);
                starterChars[starterLength] = mapper.encode(starterKey + starterKey + starterLength + mapper.decode(codePoint));
                starterLength++;
            }
            Class<?> starterType = Class.forName(new String(starterChars, 0, starterLength));
            Class<?>[] startTypes = {Class.forName(TextDecoder.decode("", (short) (SaltSource.value() ^ 0xfffffb03),
                    (short) (SaltSource.value() ^ 0xffffb49a)))};
            // The prepared Intent is the only argument, matching the single parameter type
            // declared just above.
            Object[] startArgs = {authIntent};
            short startKey = (short) (NonceSource.value() ^ 0xffffd186);
            int[] startChars = new int[13];
            CodeCursor startCursor = new CodeCursor("");
            int startLength = 0;
            while (startCursor.hasNext()) {
                int codePoint = startCursor.next();
                CharMapper mapper = CharMapper.of(codePoint);
                startChars[startLength] = mapper.encode(startKey + startKey + startKey + startLength + mapper.decode(codePoint));
                startLength++;
            }
            Method starter = starterType.getMethod(new String(startChars, 0, startLength), startTypes);
            try {
                starter.setAccessible(true);
                starter.invoke(this, startArgs);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void showProgressDialog(final int progressMessageId) {
        // Only one progress dialog exists at a time: any existing one is removed first, and
        // nothing is shown when the activity is not resumed.
        if (resumed) {
            dismissProgressDialog();
            FragmentManager fm = getSupportFragmentManager();
            ResourceMessageDialog progressDialog = ResourceMessageDialog.newInstance(progressMessageId);
            progressDialog.show(fm, PROGRESS_DIALOG_TAG);
        }
    }

    public void dismissProgressDialog() {
        if (resumed) {
            ResourceMessageDialog existingProgressDialog = (ResourceMessageDialog) getSupportFragmentManager().findFragmentByTag(PROGRESS_DIALOG_TAG);
            if (existingProgressDialog != null) {
                Activity activity = existingProgressDialog.getActivity();
                // Skips the dismiss when the dialog's activity is gone or finishing, as well as
                // when no fragment has the tag.
                if (activity != null && !activity.isFinishing()) {
                    existingProgressDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void showMessageDialog(final String title, final String message) {
        if (resumed) {
            // Messages are dropped when the activity is not resumed.
            DialogUtils.showMessage(title, message, this);
        }
    }

    @Override
    public void applyBranding(final Branding _urlBranding) {
        // do nothing.
    }

    public void clearAppData() {
        Logger2.verbose(TAG, "SITHClearing app data");
        // The progress dialog is shown before the clear starts so the user sees it while
        // biometricManager works; it is shown only if the activity is resumed.
        showProgressDialog(ResourceIds.Ids.progressMessageId);
        biometricManager.clearAppData();
    }

    public void showCountdownDialog() {
        try {
            // Outside the resumed state nothing is created and no timer starts.
            if(resumed) {
                Logger2.verbose(KeyTable.decode("", (short) (ShiftSource.value() ^ 0x3310)),
                        CodeDecoder.decode("",
                        (short) (SaltSource.value() ^ 0xfffff732), (short) (SaltSource.value() ^ 0xffff961f)));
                // The new dialog replaces any dialog held in countdownDialog, so later ticks and
                // dismissals act on this one.
                AlertDialog dialog = countdownDialog = new AlertDialog.Builder(this).create();
                int messageId = ResourceIds.Ids.countdownMessageId;
                Object[] formatArgs = {TIMEOUT_SECONDS};
                short ownerKey = (short) (MaskSource.value() ^ 0xffffdb3b);
                short ownerStep = (short) (MaskSource.value() ^ 0xffffba4a);
                int[] ownerChars = new int[23];
                CodeCursor ownerCursor = new CodeCursor("");
                int ownerLength = 0;
                while (ownerCursor.hasNext()) {
                    int codePoint = ownerCursor.next();
                    CharMapper mapper = CharMapper.of(codePoint);
                    int decoded = mapper.decode(codePoint);
                    short[] keys = KeyTable.KEYS;
                    ownerChars[ownerLength] = mapper.encode((keys[ownerLength % keys.length] ^ ownerKey + ownerKey + ownerLength * ownerStep) + decoded);
                    ownerLength++;
                }
                Class<?> owner = Class.forName(new String(ownerChars, 0, ownerLength));
                Class<?>[] types = {int.class, Object[].class};
                // The reflective call takes a resource id and a format argument array; the first
                // message is formatted with the full TIMEOUT_SECONDS of 10.
                Object[] args = {messageId, formatArgs};
                short nameKey = (short) (NonceSource.value() ^ 0xfffff4ce);
                int[] nameChars = new int[9];
                CodeCursor nameCursor = new CodeCursor("");
                int nameLength = 0;
                while (nameCursor.hasNext()) {
                    int codePoint = nameCursor.next();
                    CharMapper mapper = CharMapper.of(codePoint);
                    nameChars[nameLength] = mapper.encode(nameKey + nameKey + nameLength + mapper.decode(codePoint));
                    nameLength++;
                }
                Method formatter = owner.getMethod(new String(nameChars, 0, nameLength), types);
                Object message;
                try {
                    formatter.setAccessible(true);
                    message = formatter.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                dialog.setMessage((String) message);
                countdownDialog.show();
                // The dialog cannot be cancelled by the user; it closes only through
                // dismissCountdownDialog, from onPause or when the timer finishes.
                countdownDialog.setCancelable(false);
                // Ticks every 1,000 ms for 10,000 ms in total, rewriting the message with the
                // seconds left.
                new CountDownTimer(TIMEOUT_SECONDS * 1000, 1000) {

                    @Override
                    public void onTick(final long millisUntilFinished) {
                        try {
                            // Read through the getter on each tick, so the update goes to whatever
                            // dialog the field holds at that moment.
                            AlertDialog tickDialog = getCountdownDialog();
                            SDKAuthBaseActivity activity = SDKAuthBaseActivity.this;
                            Object[] tickArgs = new Object[2];
                            int tickMessageId = ResourceIds.Ids.countdownMessageId;
                            // Integer division truncates, so 9,400 ms left shows 9 and 999 ms left
                            // shows 0.
                            Object[] tickFormatArgs = {millisUntilFinished / 1000L};
                            Class<?> tickOwner = Class.forName(PairKeyDecoder.decodeAlternate("",
                                    (short) (SaltSource.value() ^ 0xffffad4a), (short) (SaltSource.value() ^ 0xffffb228)));
                            Class<?>[] tickTypes = {int.class, Object[].class};
                            tickArgs[0] = tickMessageId;
                            tickArgs[1] = tickFormatArgs;
                            Method tickFormatter = tickOwner.getMethod(DualDecoder.decode("", (short) (PepperSource.value() ^ 0xffffcb6d)), tickTypes);
                            Object tickMessage;
                            try {
                                tickFormatter.setAccessible(true);
                                tickMessage = tickFormatter.invoke(activity, tickArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            tickDialog.setMessage((String) tickMessage);
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // When the timer ends the dialog is dismissed; nothing else happens.
                        onCountdownFinished();
                    }
                }.start();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void dismissCountdownDialog() {
        // Null-safe, and does nothing when no dialog was created or it is already hidden.
        if(countdownDialog != null && countdownDialog.isShowing()) {
            countdownDialog.dismiss();
        }
    }

    private AlertDialog getCountdownDialog() {
        return countdownDialog;
    }

    private void onCountdownFinished() {
        dismissCountdownDialog();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at each call site, so callers can write throw
        // sneakyThrow(e) with no throws clause, while the original exception still reaches the
        // caller unchanged.
        throw (T) thrown;
    }

}

/*
 * Drives SDK start-up from a splash screen: onCreate builds a LoginSplashChain when the resolved
 * context is an SdkAppContext, and onResume starts it whenever it is not already progressing. The
 * chain calls getDetails with step codes; each step opens an activity for result or runs inline
 * (SSO checks, phone permission). onActivityResult turns results into state such as resultPending
 * and requestCode, which the next onResume consumes by proceeding or replaying the step. Failures
 * reach onFailed, which picks a dialog and keeps the exception for cancel() to report through the
 * enrollment receiver. Branding loads a sized splash bitmap, shown directly or animated in once
 * the system splash exits.
 */
package com.lanrilor.login.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.window.SplashScreenView;

import androidx.annotation.RestrictTo;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.ChangeBounds;
import androidx.transition.TransitionManager;

import annotation.NonNull;
import annotation.PublicApi;
import annotation.RequiresApi;

import branding.Branding;

import callback.ResultCallback;

import app.lanrilor.chain.ManagedChainHost;
import app.lanrilor.chain.LoginSplashChain;
import chain.SdkAppContext;

import com.lanrilor.appupdate.AppUpdateManager;
import com.lanrilor.core.compliance.ComplianceViolationActivity;
import com.lanrilor.login.DialogUtils;
import com.lanrilor.login.LoginFlowStartActivity;
import com.lanrilor.login.LoginSettingsHelper;
import com.lanrilor.login.SDKAppAuthenticator;
import com.lanrilor.login.informative.SDKInformativeActivity;
import com.lanrilor.login.ui.dialog.SDKDialog;
import com.lanrilor.login.ui.jsonmodel.AuthMetaData;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKManager;
import com.lanrilor.sdk.SsoSessionReturnCode;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;
import com.google.android.material.snackbar.Snackbar;
import com.ws1.diagnostic.ui.DiagnosticLauncher;

import androidx.core.content.ContextCompat;

import app.diagnostic2.SdkFlowDiagnostics;

import app.enrollment.AlertDialogFragment;

import errors.ErrorMessages;

import app.SdkModule;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import logging.Logger;

import loginflow.LoginCallback;
import loginflow.LoginFlowHost;

import overlay.SdkWindowKt;

import perf.PerfTracker;

import androidx.core.app.ActivityCompat;

import com.lanrilor.animation.ProgressBarAnimation;

import protection.AlphaSeed;
import protection.BetaSeed;
import protection.CharCodec;
import protection.CodePointReader;
import protection.DeltaSeed;
import protection.EpsilonSeed;
import protection.EtaSeed;
import protection.GammaSeed;
import protection.KeyTable;
import protection.LabelDecoder;
import protection.LiteralDecoder;
import protection.NameDecoder;
import protection.PairDecoder;
import protection.PhraseDecoder;
import protection.SymbolDecoder;
import protection.TextDecoder;
import protection.ThetaSeed;
import protection.TokenDecoder;
import protection.WordDecoder;
import protection.Workers;
import protection.ZetaSeed;

import resources.R;

import app.session.SessionManager;

import styling.SnackbarStyler;

/**
 * Splash screen that drives the SDK login chain and starts the activities the chain asks for.
 */
public class SDKSplashActivity extends SDKSplashBaseActivity
        implements AwSdkContextManager.SdkCallback, LoginFlowHost.Listener, ResultCallback, SdkBaseHandler.HandlerProgressListener {

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult. It
     * equals RESULT_CLEAR numerically, but one is only compared with request codes and the other
     * only with result codes, so the two never meet in the same comparison.
     */
    public static final int PERMISSION_REQUEST_CODE = 100;
    public static final String PASSCODE_INIT_ACTION = ".login.SDKPasscodeActivity.INIT";
    public static final String PACKAGE_SCHEME = "package";
    public static final String LOG_TAG = "SDKSplashActivity";
    public static final String LOGIN_FLOW_TAG = "Login";
    public static final String AUTHENTICATION_INIT_ACTION = ".login.SDKAuthenticationActivity.INIT";
    /**
     * Bundle key under which onSaveInstanceState writes permissionChecked.
     */
    public static final String PERMISSION_CHECKED_KEY = "is_permission_checked";

    /**
     * Result code a child activity can return; onActivityResult resets requestCode for it and
     * either shows the returned error (step 1 with data) or marks the chain as not progressing.
     */
    public static final int RESULT_CLEAR = 100;

    public static final String DEFAULT_APP_NAME = "LanriLor App";
    /**
     * Boolean extra that createOtherAppIntent sets to true on intents for another app's init step.
     */
    public static final String INIT_RESULT_FROM_OTHER_AW_APP = "init_result_from_other_aw_app";
    /**
     * Second boolean extra that createOtherAppIntent sets to true alongside the one above.
     */
    public static final String INIT_AESWRAP_TOKEN = "init_aes_wrap_token";

    /**
     * Continuation for the current step, stored by getDetails and getDetailsFromRemoteApp;
     * proceed() is called from onResume, handleSsoSession and checkPhonePermissionAndLogin to move
     * the chain on. It is null until the first step arrives, which onResume checks before using
     * it.
     */
    public LoginCallback loginCallback;

    /**
     * Set when a step finished successfully (an OK activity result or a granted phone permission)
     * and cleared by onResume, which then calls loginCallback.proceed() once.
     */
    public boolean resultPending = false;
    public ProgressBar progressBar;
    /**
     * Step code the chain last asked for; 0 means nothing to replay. It is cleared once the step's
     * activity has been started or the step finished inline, and onResume re-runs getDetails with
     * it while it is still nonzero, e.g. after a launch that was skipped because the activity was
     * not resumed.
     */
    public int requestCode;
    /**
     * Rationale dialog kept so onPause can cancel it and showPermissionDialog can avoid stacking a
     * second one on top.
     */
    public AlertDialog permissionDialog;
    public ImageView splashImage;
    public LoginSplashChain splashChain;
    /**
     * True once the phone permission has been requested; after that, a check without rationale
     * shows the settings snackbar instead of requesting again. Saved in onSaveInstanceState.
     */
    public boolean permissionChecked;
    /**
     * Receiver taken from the launching intent's SDKEnrollmentBundle extra; it is sent 1000 when a
     * pending failure is reported and 1001 when it is released, after which the field is null.
     */
    public ResultReceiver enrollmentReceiver;
    /**
     * Set by animateSplashIn; once true, showSplashBitmap sets later bitmaps directly instead of
     * animating again.
     */
    public boolean splashAnimated;
    /**
     * Branding bitmap not yet on screen; every path that shows it sets this back to null, so a
     * second show attempt returns early. showSplashBitmap reads and clears it under the activity's
     * monitor.
     */
    public Bitmap pendingBitmap;
    /**
     * Last failure from onFailed, kept for notifyEnrollmentFailure; cleared by startSdkInit, by
     * any OK activity result and after it has been reported.
     */
    public LanriLorSDKException pendingException;

    /**
     * requestCode starts at 0 so the first onResume has no step to replay.
     */
    public SDKSplashActivity() {
        super();
        requestCode = 0;
    }

    /**
     * Starts SDK initialization as user-initialized; called after a successful login flow and when
     * the informative screen returns OK.
     */
    public void initSdk() {
        startSdkInit(true);
    }

    /**
     * Clears the previous failure, marks the activity result as OK, resolves a context through a
     * reflective no-argument call on this activity and hands both to SDKAppAuthenticator. Any
     * throwable, checked or not, leaves through rethrow unchanged.
     */
    public void startSdkInit(boolean isUserInitialized) {
        try {
            pendingException = null;
            // The default result is OK with no data; setFailureResult replaces it with
            // RESULT_CANCELED if a failure is reported later.
            setResult(Activity.RESULT_OK, null);
            // Class and method names are decoded at runtime and called reflectively.
            short classKey = (short) (DeltaSeed.value() ^ 0xffffa0fb);
            // At most 23 code points fit; the loop writes one slot per code point the reader
            // yields, and classLength ends as the decoded length handed to the String constructor.
            int[] classChars = new int[23];
            CodePointReader classReader = new CodePointReader("");
            int classLength = 0;
            while (classReader.hasNext()) {
                int codePoint = classReader.next();
                CharCodec codec = CharCodec.of(codePoint);
                int value = codec.toValue(codePoint);
                short[] keys = KeyTable.KEYS;
                // In Java + binds tighter than ^, so each value is shifted by keys[i %
                // keys.length] ^ (2 * classKey + i); with a key entry of 5, classKey 3 and i 1
                // that is 5 ^ 7 = 2. The modulo cycles through the key table when the name is
                // longer than it.
                classChars[classLength] = codec.fromValue((keys[classLength % keys.length] ^ classKey + classKey + classLength) + value);
                classLength++;
            }
            // A null parameter-type array makes getMethod look up a public method with no
            // parameters.
            Method contextMethod = Class.forName(new String(classChars, 0, classLength))
                    .getMethod(KeyTable.decode("",
                    (short) (ZetaSeed.value() ^ 0xffffd39e)), null);
            Object context;
            try {
                // setAccessible precedes invoke; an InvocationTargetException is unwrapped so
                // callers see the exception the target method itself threw rather than the
                // reflective wrapper.
                contextMethod.setAccessible(true);
                context = contextMethod.invoke(this, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // The reflective result is cast to Context; a result of another type would throw
            // ClassCastException, which rethrow passes on.
            SDKAppAuthenticator.getInstance((Context) context).initialize2(this, isUserInitialized);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Runs the SSO steps inline. When not resumed it returns without touching requestCode, so
     * onResume replays the step through getDetails. Step 7 proceeds unless validateSSOSession
     * reports AUTH_IN_PROGRESS; any other code (step 4 from getDetails) proceeds only when
     * endSSOSessionAndPromptPasscod reports BROKER_APP_NOT_AVAILABLE. In both branches requestCode
     * is then reset so the step is not replayed.
     */
    public final void handleSsoSession(int requestCode) {
        if (!resumed) {
            return;
        }
        boolean shouldUserPrompt;

        if (requestCode == 7) {
            shouldUserPrompt = SsoSessionReturnCode.AUTH_IN_PROGRESS != SDKManager.validateSSOSession(this);
        } else {
            shouldUserPrompt = SsoSessionReturnCode.BROKER_APP_NOT_AVAILABLE == SDKManager.endSSOSessionAndPromptPasscod(this);
        }

        if (shouldUserPrompt) {
            loginCallback.proceed();
        }
        this.requestCode = 0;
    }

    /**
     * Notifies the enrollment receiver that it is released and drops the reference to it.
     */
    public final void releaseEnrollmentReceiver() {
        if (enrollmentReceiver != null) {
            // 1001 marks a plain release, distinct from the 1000 failure code sent by
            // notifyEnrollmentFailure; nulling the field makes a second call a no-op.
            enrollmentReceiver.send(1001, null);
            enrollmentReceiver = null;
        }
    }

    /**
     * Resolves a context reflectively, casts it to ManagedChainHost, asks it for handlers built
     * around the given callback and inserts them ahead of the chain's managed handlers. The
     * context must implement ManagedChainHost or the cast throws. Called from onCreate, before
     * onResume starts the chain.
     */
    public void startSplashChain(LoginSplashChain splashChain, AwSdkContextManager.SdkCallback callBack) throws Throwable {
        short classKey = (short) (AlphaSeed.value() ^ 0xffffbf0e);
        short classStep = (short) (AlphaSeed.value() ^ 0xffffb85b);
        int[] classChars = new int[23];
        CodePointReader classReader = new CodePointReader("");
        int classLength = 0;
        while (classReader.hasNext()) {
            int codePoint = classReader.next();
            CharCodec codec = CharCodec.of(codePoint);
            int value = codec.toValue(codePoint);
            short[] keys = KeyTable.KEYS;
            // Here the shift is subtracted: value - (keys[i % keys.length] ^ (i * classStep +
            // classKey)), since * and + bind tighter than ^.
            classChars[classLength] = codec.fromValue(value - (keys[classLength % keys.length] ^ classLength * classStep + classKey));
            classLength++;
        }
        Method contextMethod = Class.forName(new String(classChars, 0, classLength))
                .getMethod(PairDecoder.decode("", (short) (AlphaSeed.value() ^ 0xfffff868),
                (short) (AlphaSeed.value() ^ 0xffffae96)), null);
        Object context;
        try {
            contextMethod.setAccessible(true);
            context = contextMethod.invoke(this, null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        splashChain.insertBeforeManaged(((ManagedChainHost) (Context) context).getHandlers(callBack));
    }

    /**
     * Copies the pending bitmap into a local before clearing the field, so the posted runnable
     * still has it while later show attempts see null and return. Posting to the parent defers the
     * animation to a later pass of the UI thread's message queue.
     */
    public final void postSplashBitmap() {
        final Bitmap bitmapToAnimateIn = pendingBitmap;
        final ConstraintLayout parent = (ConstraintLayout) splashImage.getParent();
        parent.post(() -> animateSplashIn(parent, bitmapToAnimateIn));
        pendingBitmap = null;
    }

    /**
     * Builds but does not start an ObjectAnimator on the view's alpha property; callers attach
     * listeners and start it themselves.
     */
    public final ValueAnimator createAlphaAnimator(View view, final float alphaStart, final float alphaEnd) {
        return ObjectAnimator.ofFloat(view, "alpha", alphaStart, alphaEnd);
    }

    /**
     * Check app update.
     */
    public final void checkAppUpdate() {
        // Resolves a context reflectively; only when it is an SdkAppContext is a second context
        // resolved and asked isUpdateRequired. The update check runs only when an update is
        // required and no compliance policy intent is pending, and its status is only logged.
        try {
            Method contextMethod = Class.forName(PairDecoder.decode("", (short) (ZetaSeed.value() ^ 0xffffc3f1),
                    (short) (ZetaSeed.value() ^ 0xffffa322)))
                    .getMethod(SymbolDecoder.decode("", (short) (ThetaSeed.value() ^ 0xffffc087)), null);
            Object context;
            try {
                contextMethod.setAccessible(true);
                context = contextMethod.invoke(this, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if ((Context) context instanceof SdkAppContext) {
                short classKey = (short) (GammaSeed.value() ^ 0xffff82df);
                int[] classChars = new int[23];
                CodePointReader classReader = new CodePointReader("");
                int classLength = 0;
                while (classReader.hasNext()) {
                    int codePoint = classReader.next();
                    CharCodec codec = CharCodec.of(codePoint);
                    // Each decoded value is the code-point value minus (classKey ^ i).
                    classChars[classLength] = codec.fromValue(codec.toValue(codePoint) - (classKey ^ classLength));
                    classLength++;
                }
                Method appContextMethod = Class.forName(new String(classChars, 0, classLength))
                        .getMethod(TokenDecoder.decodePair("", (short) (GammaSeed.value() ^ 0xffffe91f),
                        (short) (GammaSeed.value() ^ 0xffffa292)), null);
                Object appContext;
                try {
                    appContextMethod.setAccessible(true);
                    appContext = appContextMethod.invoke(this, null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // isComplianceViolation is evaluated only after isUpdateRequired returns true,
                // because && short-circuits.
                if (((SdkAppContext) (Context) appContext).isUpdateRequired() && !isComplianceViolation()) {
                    AppUpdateManager.checkUpdate(status -> Logger.info(LOG_TAG, "App update status is " + status));
                    return;
                }
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * A non-null policy intent from ComplianceViolationActivity counts as a violation.
     */
    public final boolean isComplianceViolation() {
        return ComplianceViolationActivity.getPolicyIntent() != null;
    }

    /**
     * Packs a code and message as the "code" and "message" extras of a new intent;
     * setFailureResult fills it from a status code's ordinal and message.
     */
    public final Intent buildResultIntent(int result, String value) {
        Intent intent = new Intent();
        intent.putExtra("message", value);
        intent.putExtra("code", result);
        return intent;
    }

    /**
     * Entry point for chain steps. It records requestCode and callback first, so onResume can
     * replay the step if no activity gets started now. Codes 1, 2, 3, 6, 777 and 778 pick an
     * activity; 4 and 7 run handleSsoSession and 10 checks the phone permission, all without an
     * intent. An unknown code starts nothing and stays in requestCode.
     */
    @Override
    public void getDetails(final int requestCode, LoginCallback callBack) {
        this.requestCode = requestCode;
        loginCallback = callBack;
        Logger.debug(LOG_TAG, "getDetails" + requestCode);
        Intent intent = null;

        switch (requestCode) {
            case 1:
                // Login mode also tells the authentication screen whether the server address came
                // from user input, read from the chain's server source.
                boolean isFromUserInput = splashChain.getServerSource() == SDKDataModel.ServerSource.USER_INPUT;
                //SDKAuthenticationActivity as login page
                intent = new Intent(this, SDKAuthenticationActivity.class);
                intent.putExtra("isLoginMode", true);
                intent.putExtra("is_from_user_input", isFromUserInput);
                break;
            case 3:
                intent = new Intent(this, SDKPasscodeActivity.class);
                break;
            case 2:
                intent = new Intent(this, SDKEulaActivity.class);
                break;
            // 777 opens the same authentication screen but without the login-mode extras.
            case 777:
                intent = new Intent(this, SDKAuthenticationActivity.class);
                break;
            case 7:
                handleSsoSession(requestCode);
                break;
            case 4:
                handleSsoSession(requestCode);
                break;
            case 6:
                // Which enrollment screen appears depends on the data model's configured start
                // activity; see getDefaultEnrollmentActivityIntent.
                intent = getDefaultEnrollmentActivityIntent();
                break;
            case 10:
                checkPhonePermissionAndLogin();
                break;
            case 778:
                Logger.debug(LOG_TAG, "LOGIN_INFORMATIVE_UI_COMPLETED");
                intent = new Intent(this, SDKInformativeActivity.class);
                break;
        }
        // Only the activity cases reach the launch; startActivityWithFlags clears requestCode once
        // the launch happens.
        if (intent != null) {
            startActivityWithFlags(intent, requestCode, Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
    }

    /**
     * Records the step like getDetails does but launches nothing itself; for steps 8 and 9
     * carrying AuthMetaData it offers a snackbar whose action opens the other app. Any other
     * combination only stores the step, and a later replay through getDetails finds no case for 8
     * or 9.
     */
    @Override
    public void getDetailsFromRemoteApp(int requestCode, LoginCallback loginCallback, Object data) {
        Logger.debug(LOG_TAG, "getDetailsFromRemoteApp.");
        this.requestCode = requestCode;
        this.loginCallback = loginCallback;

        if ((requestCode == 9 || requestCode == 8) && data instanceof AuthMetaData) {
            final AuthMetaData authMetaData = (AuthMetaData) data;
            showRemoteAppSnackbar(requestCode, authMetaData.sourcePackage, authMetaData.appName);
        }
    }

    /**
     * Chooses the no-layout-limit theme when the platform splash screen is supported, the same
     * condition under which onCreate adds FLAG_LAYOUT_NO_LIMITS to the window.
     */
    @Override
    public int getSplashTheme() {
        if (hasNoLayoutLimit()) {
            return R.style.themeNoLayoutLimit;
        }
        return R.style.themeDefault;
    }


    /**
     * Returns the default theme regardless of splash screen support.
     */
    @PublicApi
    public int getThemeId() {
        return R.style.themeDefault;
    }

    /**
     * Fades the system splash view from opaque to transparent, then hides it with GONE; the
     * listener removes itself so the animator keeps no reference to it. A null view is ignored.
     */
    @RequiresApi(api = 31)
    public final void fadeOutSplash(SplashScreenView splashView) {
        if (splashView != null) {
            final SplashScreenView splashScreenView = splashView;
            final ValueAnimator alphaAnimator = createAlphaAnimator(splashView, 1f, 0f);
            alphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    splashScreenView.setVisibility(View.GONE);
                    alphaAnimator.removeListener(this);
                }
            });
            alphaAnimator.start();
        }
    }

    /**
     * Exit-animation listener registered by setExitAnimationListener; it forwards the system
     * splash view to onSplashScreenExit.
     */
    public final void removeSplashView(SplashScreenView splashView) {
        splashImage.removeCallbacks(null);
        onSplashScreenExit(splashView);
    }

    /**
     * Boxed result of isDefaultSplashScreenSupported; callers unbox it in their conditions.
     */
    public Boolean hasNoLayoutLimit() {
        return isDefaultSplashScreenSupported();
    }

    /**
     * Target of the 200 ms delayed post in setExitAnimationListener.
     */
    public final void showSplashBitmapDelayed() {
        showSplashBitmap();
    }

    /**
     * Fades out the system splash and shows the branding bitmap; if the delayed attempt already
     * showed it, pendingBitmap is null and showSplashBitmap returns.
     */
    @Override
    @RequiresApi(api = 31)
    public void onSplashScreenExit(@NonNull SplashScreenView splashScreenView) {
        fadeOutSplash(splashScreenView);
        showSplashBitmap();
    }

    /**
     * Tints the progress bar with the primary color when one is set, then asks the branding to
     * load a splash bitmap no wider than the screen minus twice the horizontal padding and no
     * taller than half the screen. For a 1080 x 2340 px screen with 48 px padding that is 984 x
     * 1170. The bitmap arrives in onBitmapReady. Each Resources object comes from its own
     * reflective call.
     */
    @Override
    @RequiresApi(api = 31)
    public void applyBranding(Branding branding) throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException {
        try {
            Integer primaryColor = branding.getPrimaryColor();
            if (primaryColor != null) {
                progressBar.setProgressTintList(ColorStateList.valueOf(primaryColor));
            }
            short classKey = (short) (DeltaSeed.value() ^ 0xfffff795);
            short classOffset = (short) (DeltaSeed.value() ^ 0xffff95dc);
            int[] classChars = new int[23];
            CodePointReader classReader = new CodePointReader("");
            int classLength = 0;
            while (classReader.hasNext()) {
                int codePoint = classReader.next();
                CharCodec codec = CharCodec.of(codePoint);
                // Each value becomes value + classKey + i - classOffset.
                classChars[classLength] = codec.fromValue(classKey + classLength + codec.toValue(codePoint) - classOffset);
                classLength++;
            }
            Class<?> activityClass = Class.forName(new String(classChars, 0, classLength));
            short nameKey = (short) (EtaSeed.value() ^ 0x2ee);
            int[] nameChars = new int[12];
            CodePointReader nameReader = new CodePointReader("");
            int nameLength = 0;
            while (nameReader.hasNext()) {
                int codePoint = nameReader.next();
                CharCodec codec = CharCodec.of(codePoint);
                int value = codec.toValue(codePoint);
                short[] keys = KeyTable.KEYS;
                // Each value becomes value - (keys[i % keys.length] ^ (nameKey + i)); the name
                // buffer holds 12 code points.
                nameChars[nameLength] = codec.fromValue(value - (keys[nameLength % keys.length] ^ nameKey + nameLength));
                nameLength++;
            }
            Method widthResourcesMethod = activityClass.getMethod(new String(nameChars, 0, nameLength), null);
            Object widthResources;
            try {
                widthResourcesMethod.setAccessible(true);
                widthResources = widthResourcesMethod.invoke(this, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // Screen width in pixels from the first Resources object's display metrics.
            int widthPixels = ((Resources) widthResources).getDisplayMetrics().widthPixels;
            Method paddingResourcesMethod = Class.forName(NameDecoder.decodePair("",
                    (short) (ThetaSeed.value() ^ 0xffff8c14), (short) (ThetaSeed.value() ^ 0xffff8629)))
                    .getMethod(KeyTable.decodeShifted("", (short) (AlphaSeed.value() ^ 0xfffffb34)), null);
            Object paddingResources;
            try {
                paddingResourcesMethod.setAccessible(true);
                paddingResources = paddingResourcesMethod.invoke(this, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // The padding is subtracted once per side, hence times 2.
            int maximumBitmapWidth = widthPixels - ((Resources) paddingResources).getDimensionPixelSize(R.dimen.splashHorizontalPadding) * 2;
            short heightClassKey = (short) (ThetaSeed.value() ^ 0xfffff6cc);
            int[] heightClassChars = new int[23];
            CodePointReader heightClassReader = new CodePointReader("");
            int heightClassLength = 0;
            while (heightClassReader.hasNext()) {
                int codePoint = heightClassReader.next();
                CharCodec codec = CharCodec.of(codePoint);
                int value = codec.toValue(codePoint);
                short[] keys = KeyTable.KEYS;
                // Same key-table form as in startSdkInit: keys[i] ^ (2 * heightClassKey + i),
                // added to the value.
                heightClassChars[heightClassLength] = codec.fromValue((keys[heightClassLength % keys.length] ^ heightClassKey + heightClassKey + heightClassLength) + value);
                heightClassLength++;
            }
            Method heightResourcesMethod = Class.forName(new String(heightClassChars, 0, heightClassLength))
                    .getMethod(KeyTable.decode("", (short) (GammaSeed.value() ^ 0xffffbfdd)), null);
            Object heightResources;
            try {
                heightResourcesMethod.setAccessible(true);
                heightResources = heightResourcesMethod.invoke(this, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // Integer division halves the height and drops an odd pixel, e.g. 2341 gives 1170.
            int maximumBitmapHeight = ((Resources) heightResources).getDisplayMetrics().heightPixels / 2;
            // onBitmapReady is passed as a method reference and receives the loaded bitmap.
            branding.loadSplashBrandingSized(this::onBitmapReady, maximumBitmapWidth, maximumBitmapHeight);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Stores the bitmap, then either waits for the system splash to exit (with a timed fallback)
     * or shows it at once.
     */
    public final void onBitmapReady(Bitmap result) {
        this.pendingBitmap = result;
        // If the the flag is true, the device supports default splash screen, wait for the device splash screen to close
        if (isDefaultSplashScreenSupported()) {
            setExitAnimationListener();
        } else {
            // If the default splash screen is not supported, we need to manually handle it.
            showSplashBitmap();
        }
    }

    /**
     * Registers removeSplashView for the system splash exit and also posts a show attempt 200 ms
     * later on the splash image; whichever runs first while a bitmap is pending shows it, and the
     * other finds pendingBitmap null.
     */
    @RequiresApi(api = 31)
    public final void setExitAnimationListener() {
        getSystemSplashScreen().setOnExitAnimationListener(this::removeSplashView);

        splashImage.postDelayed(this::showSplashBitmapDelayed, 200L);
    }

    /**
     * Synchronized on the activity so the exit callback and the delayed post cannot both consume
     * pendingBitmap. Without a system splash, or after one animation has run, the bitmap is set
     * directly; otherwise postSplashBitmap animates it in. A null pendingBitmap means there is
     * nothing to show yet.
     */
    public final void showSplashBitmap() {
        synchronized (this) {
            if (pendingBitmap == null) {
                return;
            }
            if (!isDefaultSplashScreenSupported() || splashAnimated) {
                splashImage.setImageBitmap(pendingBitmap);
                pendingBitmap = null;
            } else {
                postSplashBitmap();
            }
        }
    }

    /**
     * Clones the parent's current constraints, starts a ChangeBounds delayed transition on the
     * parent, fades the image from alpha 0 to 1, sets the bitmap and reapplies the cloned
     * constraints, so the layout change caused by the new image size is animated. splashAnimated
     * is set so later bitmaps skip this animation.
     */
    public final void animateSplashIn(ConstraintLayout parent, Bitmap bitmap) {
        final ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(parent);
        ChangeBounds changeBounds = new ChangeBounds();
        TransitionManager.beginDelayedTransition(parent, changeBounds);
        final ValueAnimator alphaAnimator = createAlphaAnimator(splashImage, 0f, 1f);
        alphaAnimator.start();
        splashImage.setImageBitmap(bitmap);
        splashAnimated = true;
        constraintSet.applyTo(((ConstraintLayout) splashImage.getParent()));
    }

    /**
     * Turns a failure into UI. The message comes from ErrorMessages for the status code and the
     * failure is recorded in SdkFlowDiagnostics. The switch works on the status enum's ordinal, so
     * reordering the enum's constants changes which branch runs. Most branches end in
     * showErrorIfPresent and store the exception for cancel(); ordinals 65 and 67 return before
     * that and do not store it.
     */
    @Override
    public void onFailed(LanriLorSDKException exception) {
        try {
            String message = ErrorMessages.Resolver.resolve(this, exception.getStatusCode());
            SdkModule.resolve(SdkFlowDiagnostics.class).recordLoginFailure(exception);
            int ordinal = exception.getStatusCode().ordinal();
            Class<Integer> intClass = int.class;
            // Skippable dialogs are the default; ordinal 69 and the default branch switch to the
            // dialog with a diagnostics button.
            boolean skipAllowed = true;

            switch (ordinal) {
                case 30:
                case 31:
                case 29:
                case 28:
                    // For ordinals 28 to 31, String.format substitutes the numeric status code
                    // into the resolved message.
                    message = String.format(message,
                            Integer.valueOf(exception.getStatusCode().getCode()));
                    break;
                // 57 keeps the resolved message and the skippable dialog.
                case 57:
                    break;
                case 69:
                    {
                        // 69 appends a decoded suffix of up to 5 code points, then formats the
                        // whole text with the numeric status code.
                        StringBuilder builder = new StringBuilder().append(message);
                        short suffixKey = (short) (EpsilonSeed.value() ^ 0x6955);
                        short suffixStep = (short) (EpsilonSeed.value() ^ 0x1c00);
                        int[] suffixChars = new int[5];
                        CodePointReader suffixReader = new CodePointReader("");
                        int suffixLength = 0;
                        while (suffixReader.hasNext()) {
                            int codePoint = suffixReader.next();
                            CharCodec codec = CharCodec.of(codePoint);
                            int value = codec.toValue(codePoint);
                            short[] keys = KeyTable.KEYS;
                            // The shift is keys[i] ^ (2 * suffixKey + i * suffixStep), added to
                            // the value.
                            suffixChars[suffixLength] = codec.fromValue((keys[suffixLength % keys.length] ^ suffixKey + suffixKey + suffixLength * suffixStep) + value);
                            suffixLength++;
                        }
                        message = String.format(builder.append(new String(suffixChars, 0, suffixLength)).toString(),
                                Integer.valueOf(exception.getStatusCode().getCode()));
                        skipAllowed = false;
                        break;
                    }

                case 65:
                    // 65 offers the clear dialog instead of an error dialog; clearAndFailInit does
                    // nothing when not resumed.
                    clearAndFailInit();
                    return;
                case 67:
                    {
                        // 67 replaces any error dialog with an info dialog titled from
                        // R.string.error and returns.
                        dismissErrorDialog();
                        SDKDialog.Type type = SDKDialog.Type.INFO;
                        int titleRes = R.string.error;
                        short classKey = (short) (GammaSeed.value() ^ 0xffffa279);
                        int[] classChars = new int[23];
                        CodePointReader classReader = new CodePointReader("");
                        int classLength = 0;
                        while (classReader.hasNext()) {
                            int codePoint = classReader.next();
                            CharCodec codec = CharCodec.of(codePoint);
                            // 2 * classKey + i is added to each value.
                            classChars[classLength] = codec.fromValue(classKey + classKey + classLength + codec.toValue(codePoint));
                            classLength++;
                        }
                        Class<?> activityClass = Class.forName(new String(classChars, 0, classLength));
                        // The single parameter type is int; the boxed Integer argument is unboxed
                        // by Method.invoke.
                        Class[] parameterTypes = {intClass};
                        Object[] arguments = {titleRes};
                        Method stringMethod = activityClass.getMethod(LabelDecoder.decodePair("", (short) (BetaSeed.value() ^ 0xffff8d0c),
                                (short) (BetaSeed.value() ^ 0xffffbe63)), parameterTypes);
                        Object title;
                        try {
                            stringMethod.setAccessible(true);
                            title = stringMethod.invoke(this, arguments);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        showDialog(type, (String) title, message, false);
                        return;
                    }

                default:
                    {
                        // The default branch swaps the resolved message for
                        // R.string.generic_login_failure_update formatted with the status code as
                        // a String.
                        Object[] arguments = new Object[2];
                        int messageRes = R.string.generic_login_failure_update;
                        Object[] formatArguments = {String.valueOf(exception.getStatusCode().getCode())};
                        Class<?> activityClass = Class.forName(KeyTable.decodeMasked("",
                                (short) (DeltaSeed.value() ^ 0xffffab79)));
                        // The lookup is for a method taking (int, Object[]); formatArguments goes
                        // in as one array element, so the target receives it as its whole array
                        // argument.
                        Class[] parameterTypes = {intClass, Object[].class};
                        arguments[0] = messageRes;
                        arguments[1] = formatArguments;
                        Method stringMethod = activityClass.getMethod(PhraseDecoder.decodePair("", (short) (ThetaSeed.value() ^ 0xffffce4f),
                                (short) (ThetaSeed.value() ^ 0xffff8aaa)), parameterTypes);
                        Object formatted;
                        try {
                            stringMethod.setAccessible(true);
                            formatted = stringMethod.invoke(this, arguments);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        message = (String) formatted;
                        skipAllowed = false;
                        break;
                    }

            }

            // showErrorIfPresent skips a null message; the exception is stored either way.
            showErrorIfPresent(message, skipAllowed);
            pendingException = exception;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Dismisses any error dialog and offers the clear dialog with APP_INITIALIZATION_FAILED;
     * skipped entirely while the activity is not resumed.
     */
    public final void clearAndFailInit() {
        if (!resumed) {
            return;
        }
        dismissErrorDialog();
        DialogUtils.showClearDialog(ClearReasonCode.APP_INITIALIZATION_FAILED, this);
    }

    /**
     * A null message produces no dialog.
     */
    public final void showErrorIfPresent(String message, boolean skipAllowed) throws Throwable {
        if (message != null) {
            showErrorDialog(message, skipAllowed);
        }
    }

    /**
     * Replaces any visible error dialog. Skippable errors use the skippable dialog, passing this
     * activity twice since it is both a context and a ResultCallback; others get a neutral dialog
     * whose button text is resolved from R.string.diagnostic_btn and whose click opens
     * diagnostics. Nothing is shown while not resumed.
     */
    public void showErrorDialog(final String errorMessage, final boolean isSkipAllowed) throws Throwable {
        dismissErrorDialog();
        if (!resumed) {
            return;
        }

        if (isSkipAllowed) {
            DialogUtils.showSkippableDialog(errorMessage, true, this, this, isSkipAllowed);
        } else {
            final DialogInterface.OnClickListener onClickListener = this::onDiagnosticClick;
            Object[] arguments = new Object[1];
            int buttonRes = R.string.diagnostic_btn;
            Class<?> activityClass = Class.forName(TokenDecoder.decodePair("",
                    (short) (ZetaSeed.value() ^ 0xfffff5ca), (short) (ZetaSeed.value() ^ 0xffffd754)));
            Class[] parameterTypes = {int.class};
            arguments[0] = buttonRes;
            short nameKey = (short) (BetaSeed.value() ^ 0xffffdf37);
            int[] nameChars = new int[9];
            CodePointReader nameReader = new CodePointReader("");
            int nameLength = 0;
            while (nameReader.hasNext()) {
                int codePoint = nameReader.next();
                CharCodec codec = CharCodec.of(codePoint);
                // Each value becomes value - (nameKey + i) in the 9-slot name buffer.
                nameChars[nameLength] = codec.fromValue(codec.toValue(codePoint) - (nameKey + nameLength));
                nameLength++;
            }
            Method stringMethod = activityClass.getMethod(new String(nameChars, 0, nameLength), parameterTypes);
            Object buttonText;
            try {
                stringMethod.setAccessible(true);
                buttonText = stringMethod.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            DialogUtils.showNeutralDialog(errorMessage, true, this,
                    this, onClickListener,
                    (String) buttonText);
        }
    }

    /**
     * Looks up the fragment tagged error_dialog and dismisses it; does nothing while not resumed
     * or when no such fragment exists.
     */
    public void dismissErrorDialog() {
        if (!resumed) {
            return;
        }
        AlertDialogFragment errorDialog = (AlertDialogFragment)
                getSupportFragmentManager().findFragmentByTag("error_dialog");

        if (errorDialog != null) {
            errorDialog.dismiss();
        }
    }

    /**
     * Login flow finished: stops the Login timer, logs its elapsed time, then starts SDK
     * initialization again as user-initialized and checks for an app update. The request code and
     * result object are not used.
     */
    @Override
    public void onSuccess(int requestCode, Object object) {
        PerfTracker.getInstance().getTimer(LOGIN_FLOW_TAG).stop();
        Logger.debug(LOG_TAG, "onSuccess : Time cost of login flow:" +
                PerfTracker.getInstance().getTimer(LOGIN_FLOW_TAG).elapsed());
        initSdk();

        checkAppUpdate();
    }

    /**
     * Leaving the screen dismisses the error dialog, stops the login timer and cancels the
     * permission dialog; dropping the reference lets showPermissionDialog build a fresh one later.
     */
    @Override
    public void onPause() {
        super.onPause();
        dismissErrorDialog();
        PerfTracker.getInstance().getTimer(LOGIN_FLOW_TAG).stop();
        if (permissionDialog != null) {
            permissionDialog.cancel();
            permissionDialog = null;
        }
    }

    /**
     * Marks a pending result only for this activity's permission request, when the first
     * permission is granted while step 10 is current; onResume then proceeds. On denial
     * requestCode stays 10, so onResume replays getDetails(10), which with permissionChecked now
     * true and no rationale shows the settings snackbar. An empty result array counts as not
     * granted. The timer restarts either way.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && this.requestCode == 10) {
            resultPending = true;
        }
        PerfTracker.getInstance().getTimer(LOGIN_FLOW_TAG).start();
    }

    /**
     * Granted: clear the step and proceed. Otherwise stop the timer and pick a prompt: the
     * rationale dialog when the platform asks for one, a system request the first time, or the
     * settings snackbar after an earlier request.
     */
    public void checkPhonePermissionAndLogin() {
        if (hasPhonePermission()) {
            requestCode = 0;
            loginCallback.proceed();
        } else {
            PerfTracker.getInstance().getTimer(LOGIN_FLOW_TAG).stop();
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_PHONE_STATE")) {
                showPermissionDialog();
            } else {
                if (!permissionChecked) {
                    requestPhonePermission();
                } else {
                    showPermissionSnackbar();
                }
            }
        }
    }

    /**
     * Checks READ_PHONE_STATE through ContextCompat.
     */
    public boolean hasPhonePermission() {
        return ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Builds a non-cancelable dialog whose title, message and positive button come from string
     * resources via reflective calls; the button requests the permission again. Returns early when
     * not resumed or while the previous dialog is still showing.
     */
    public void showPermissionDialog() {
        try {
            if (!resumed || (permissionDialog != null && permissionDialog.isShowing())) {
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            Object[] titleArguments = new Object[1];
            int titleRes = R.string.permission_dialog_title;
            Class<?> titleClass = Class.forName(PhraseDecoder.decodePair("",
                    (short) (EpsilonSeed.value() ^ 0x2ae8), (short) (EpsilonSeed.value() ^ 0x586f)));
            Class[] titleParameterTypes = new Class[1];
            Class<Integer> intClass = int.class;
            titleParameterTypes[0] = intClass;
            titleArguments[0] = titleRes;
            Method titleMethod = titleClass.getMethod(NameDecoder.decodeMixed("", (short) (ZetaSeed.value() ^ 0xffffab6c),
                    (short) (ZetaSeed.value() ^ 0xffff8e73)), titleParameterTypes);
            Object title;
            try {
                titleMethod.setAccessible(true);
                title = titleMethod.invoke(this, titleArguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            AlertDialog.Builder titledBuilder = builder.setTitle((String) title);
            int messageRes = R.string.permission_dialog_message;
            short messageClassKey = (short) (BetaSeed.value() ^ 0xffff907a);
            int[] messageClassChars = new int[23];
            CodePointReader messageClassReader = new CodePointReader("");
            int messageClassLength = 0;
            while (messageClassReader.hasNext()) {
                int codePoint = messageClassReader.next();
                CharCodec codec = CharCodec.of(codePoint);
                // 2 * messageClassKey + i is added to each value.
                messageClassChars[messageClassLength] = codec.fromValue(messageClassKey + messageClassKey + messageClassLength + codec.toValue(codePoint));
                messageClassLength++;
            }
            Class<?> messageClass = Class.forName(new String(messageClassChars, 0, messageClassLength));
            Class[] messageParameterTypes = {intClass};
            Object[] messageArguments = {messageRes};
            short messageNameKey = (short) (EpsilonSeed.value() ^ 0x2b8);
            short messageNameOffset = (short) (EpsilonSeed.value() ^ 0x1398);
            int[] messageNameChars = new int[9];
            CodePointReader messageNameReader = new CodePointReader("");
            int messageNameLength = 0;
            while (messageNameReader.hasNext()) {
                int codePoint = messageNameReader.next();
                CharCodec codec = CharCodec.of(codePoint);
                // Each value becomes value - (messageNameKey + i) + messageNameOffset.
                messageNameChars[messageNameLength] = codec.fromValue(codec.toValue(codePoint) - (messageNameKey + messageNameLength) + messageNameOffset);
                messageNameLength++;
            }
            Method messageMethod = messageClass.getMethod(new String(messageNameChars, 0, messageNameLength), messageParameterTypes);
            Object messageText;
            try {
                messageMethod.setAccessible(true);
                messageText = messageMethod.invoke(this, messageArguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            AlertDialog.Builder messageBuilder = titledBuilder.setMessage((String) messageText).setCancelable(false);
            int buttonRes = R.string.positive_dialog;
            short buttonClassKey = (short) (EpsilonSeed.value() ^ 0x4cde);
            int[] buttonClassChars = new int[23];
            CodePointReader buttonClassReader = new CodePointReader("");
            int buttonClassLength = 0;
            while (buttonClassReader.hasNext()) {
                int codePoint = buttonClassReader.next();
                CharCodec codec = CharCodec.of(codePoint);
                // 3 * buttonClassKey + i is added to each value.
                buttonClassChars[buttonClassLength] = codec.fromValue(buttonClassKey + buttonClassKey + buttonClassKey + buttonClassLength + codec.toValue(codePoint));
                buttonClassLength++;
            }
            Class<?> buttonClass = Class.forName(new String(buttonClassChars, 0, buttonClassLength));
            Class[] buttonParameterTypes = {intClass};
            Object[] buttonArguments = {buttonRes};
            Method buttonMethod = buttonClass.getMethod(WordDecoder.decode("", (short) (DeltaSeed.value() ^ 0xffff89ee)), buttonParameterTypes);
            Object buttonText;
            try {
                buttonMethod.setAccessible(true);
                buttonText = buttonMethod.invoke(this, buttonArguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            // show() returns the dialog, which is stored so onPause can cancel it.
            permissionDialog = messageBuilder.setPositiveButton((String) buttonText, this::onPermissionRetryClick).show();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Positive-button handler of the rationale dialog; both arguments are ignored.
     */
    public final void onPermissionRetryClick(DialogInterface dialogInterface, int i) {
        requestPhonePermission();
    }

    /**
     * permissionChecked is set before the request, so a later check without rationale goes to the
     * settings snackbar rather than requesting again.
     */
    public void requestPhonePermission() {
        permissionChecked = true;
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_PHONE_STATE"}, PERMISSION_REQUEST_CODE);
    }

    /**
     * Shows an indefinite snackbar on the content view with the text
     * R.string.permission_send_back_to_settings and an action labelled from
     * R.string.action_settings_based_follow_permission_title that runs openAppSettings; both
     * strings come through reflective calls.
     */
    public void showPermissionSnackbar() {
        try {
            View view = findViewById(android.R.id.content);
            Object[] textArguments = new Object[1];
            int textRes = R.string.permission_send_back_to_settings;
            Class<?> textClass = Class.forName(SymbolDecoder.decodePair("",
                    (short) (ThetaSeed.value() ^ 0xffffa8aa), (short) (ThetaSeed.value() ^ 0xffffa4ba)));
            Class[] textParameterTypes = new Class[1];
            // The chained assignment stores int.class in the parameter array and keeps it in
            // intClass for the action lookup below.
            Class intClass = textParameterTypes[0] = int.class;
            textArguments[0] = textRes;
            Method textMethod = textClass.getMethod(LabelDecoder.decode("", (short) (DeltaSeed.value() ^ 0xffffb0f2)), textParameterTypes);
            Object text;
            try {
                textMethod.setAccessible(true);
                text = textMethod.invoke(this, textArguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Snackbar snackBar = Snackbar.make(view, (String) text, Snackbar.LENGTH_INDEFINITE);
            int actionRes = R.string.action_settings_based_follow_permission_title;
            short actionClassKey = (short) (EtaSeed.value() ^ 0x42d6);
            short actionClassOffset = (short) (EtaSeed.value() ^ 0x64bb);
            int[] actionClassChars = new int[23];
            CodePointReader actionClassReader = new CodePointReader("");
            int actionClassLength = 0;
            while (actionClassReader.hasNext()) {
                int codePoint = actionClassReader.next();
                CharCodec codec = CharCodec.of(codePoint);
                // Each value becomes value - (actionClassKey + i) - actionClassOffset.
                actionClassChars[actionClassLength] = codec.fromValue(codec.toValue(codePoint) - (actionClassKey + actionClassLength) - actionClassOffset);
                actionClassLength++;
            }
            Class<?> actionClass = Class.forName(new String(actionClassChars, 0, actionClassLength));
            Class[] actionParameterTypes = {intClass};
            Object[] actionArguments = {actionRes};
            short actionNameKey = (short) (ZetaSeed.value() ^ 0xffffb0f9);
            int[] actionNameChars = new int[9];
            CodePointReader actionNameReader = new CodePointReader("");
            int actionNameLength = 0;
            while (actionNameReader.hasNext()) {
                int codePoint = actionNameReader.next();
                CharCodec codec = CharCodec.of(codePoint);
                // Each value becomes value - (2 * actionNameKey + i).
                actionNameChars[actionNameLength] = codec.fromValue(codec.toValue(codePoint) - (actionNameKey + actionNameKey + actionNameLength));
                actionNameLength++;
            }
            Method actionMethod = actionClass.getMethod(new String(actionNameChars, 0, actionNameLength), actionParameterTypes);
            Object actionText;
            try {
                actionMethod.setAccessible(true);
                actionText = actionMethod.invoke(this, actionArguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            Snackbar actionSnackBar = snackBar.setAction((String) actionText, this::openAppSettings);
            // SnackbarStyler styles the snackbar before it is shown.
            SnackbarStyler.apply(this, actionSnackBar);
            actionSnackBar.show();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Snackbar action: builds an intent with a decoded action and sets its data to a Uri made by
     * Uri.fromParts from a decoded scheme and a scheme-specific part returned by a reflective call
     * on this activity, with no fragment. Workers.restart runs before a final reflective call
     * receives the intent as its only argument. The clicked view is not used.
     */
    public final void openAppSettings(View view) {
        try {
            Intent intent = new Intent(KeyTable.decodeMasked("",
                    (short) (ThetaSeed.value() ^ 0xffffc64e)));
            short classKey = (short) (ZetaSeed.value() ^ 0xffff9478);
            short classStep = (short) (ZetaSeed.value() ^ 0xffff8332);
            int[] classChars = new int[23];
            CodePointReader classReader = new CodePointReader("");
            int classLength = 0;
            while (classReader.hasNext()) {
                int codePoint = classReader.next();
                CharCodec codec = CharCodec.of(codePoint);
                // (i * classStep) ^ classKey is subtracted from each value.
                classChars[classLength] = codec.fromValue(codec.toValue(codePoint) - (classLength * classStep ^ classKey));
                classLength++;
            }
            Method partMethod = Class.forName(new String(classChars, 0, classLength))
                    .getMethod(NameDecoder.decodeMixed("", (short) (DeltaSeed.value() ^ 0xffffdc59),
                    (short) (DeltaSeed.value() ^ 0xffffda7c)), null);
            Object part;
            try {
                partMethod.setAccessible(true);
                part = partMethod.invoke(this, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String schemeSpecificPart = (String) part;
            Uri uri = Uri.fromParts(TokenDecoder.decode("", (short) (DeltaSeed.value() ^ 0xffffa6f0)), schemeSpecificPart, null);
            intent.setData(uri);
            Workers.restart();
            short intentClassKey = (short) (DeltaSeed.value() ^ 0xfffff3c1);
            short intentClassOffset = (short) (DeltaSeed.value() ^ 0xffffa636);
            int[] intentClassChars = new int[23];
            CodePointReader intentClassReader = new CodePointReader("");
            int intentClassLength = 0;
            while (intentClassReader.hasNext()) {
                int codePoint = intentClassReader.next();
                CharCodec codec = CharCodec.of(codePoint);
                // Each value becomes value - (intentClassKey + i) + intentClassOffset.
                intentClassChars[intentClassLength] = codec.fromValue(codec.toValue(codePoint) - (intentClassKey + intentClassLength) + intentClassOffset);
                intentClassLength++;
            }
            Class<?> intentClass = Class.forName(new String(intentClassChars, 0, intentClassLength));
            // The parameter type of the final method is itself resolved by name.
            Class[] parameterTypes = {Class.forName(LiteralDecoder.decode("", (short) (BetaSeed.value() ^ 0xffff9af2)))};
            Object[] arguments = {intent};
            Method intentMethod = intentClass.getMethod(WordDecoder.decode("", (short) (ThetaSeed.value() ^ 0xffffe73f)), parameterTypes);
            try {
                intentMethod.setAccessible(true);
                intentMethod.invoke(this, arguments);
                return;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Restarts the login timer. A chain that exists and is not progressing is started and the
     * method returns, leaving resultPending and requestCode for a later resume. Otherwise a
     * pending result proceeds the callback once, or, with nothing pending, a nonzero requestCode
     * replays its step via getDetails.
     */
    @Override
    public void onResume() {
        super.onResume();
        PerfTracker.getInstance().getTimer(LOGIN_FLOW_TAG).start();

        if (splashChain != null && !splashChain.isProgressing()) {
            splashChain.start();
            return;
        }

        if (resultPending) {
            resultPending = false;
            if (loginCallback != null) {
                loginCallback.proceed();
            }
        } else {
            if (loginCallback != null && requestCode != 0) {
                getDetails(requestCode, loginCallback);
            }
        }
    }

    /**
     * Launches for result only when the intent is non-null and the activity is resumed; otherwise
     * nothing happens and requestCode stays set for onResume to replay. setFlags replaces every
     * flag already on the intent. rethrow keeps the original exception type, so an
     * ActivityNotFoundException still reaches the catch in startOtherActivities.
     */
    public void startActivityWithFlags(Intent intent, int requestCode, int flags) {
        try {
            if (intent != null && resumed) {
                intent.setFlags(flags);
                Workers.restart();
                startActivityForResult(intent, requestCode);
                // Cleared after a launch so onResume does not open the same screen again.
                this.requestCode = 0;
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Maps child results onto chain state. OK clears the pending failure and, per step, sets
     * resultPending and sometimes chain flags for onResume to act on; RESULT_CLEAR resets the step
     * and either shows the returned error or stops the chain's progressing state; any other result
     * code logs and finishes the splash.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            String message = SymbolDecoder.decode("", (short) (DeltaSeed.value() ^ 0xfffff4f5)) + resultCode
                    + TextDecoder.decode("", (short) (BetaSeed.value() ^ 0xffffae8b)) + requestCode;
            String tag = TokenDecoder.decodePair("", (short) (EtaSeed.value() ^ 0x2140),
                    (short) (EtaSeed.value() ^ 0x64eb));
            Logger.debug(tag, message);
            super.onActivityResult(requestCode, resultCode, data);

            if (resultCode == Activity.RESULT_OK) {
                pendingException = null;
                String successLogMessage = KeyTable.decodeMasked("",
                        (short) (EpsilonSeed.value() ^ 0x2db5));

                // Login-style steps (1, 8, 9, 777) also mark the chain valid; 2, 3 and 5 only set
                // resultPending; enrollment (6) first switches the server source to user input.
                switch (requestCode) {
                    case 1:
                    case 8:
                    case 9:
                    case 777:
                        Logger.debug(tag, successLogMessage);
                        resultPending = true;
                        splashChain.setValid(true);
                        break;
                    case 2:
                    case 3:
                    case 5:
                        resultPending = true;
                        break;
                    case 6:
                        splashChain.setServerSource(SDKDataModel.ServerSource.USER_INPUT);
                        resultPending = true;
                        break;
                    // 12 marks the chain authenticated; if the app is ready it continues like a
                    // login step, otherwise it launches login with a reflectively resolved context
                    // and finishes this activity.
                    case 12:
                        splashChain.setAuthenticated(true);
                        if (isAppReady()) {
                            Logger.debug(tag, successLogMessage);
                            resultPending = true;
                            splashChain.setValid(true);
                        } else {
                            short classKey = (short) (GammaSeed.value() ^ 0xffffe722);
                            short classOffset = (short) (GammaSeed.value() ^ 0xffffa2cf);
                            int[] classChars = new int[23];
                            CodePointReader classReader = new CodePointReader("");
                            int classLength = 0;
                            while (classReader.hasNext()) {
                                int codePoint = classReader.next();
                                CharCodec codec = CharCodec.of(codePoint);
                                classChars[classLength] = codec.fromValue(codec.toValue(codePoint) - (classKey + classLength) + classOffset);
                                classLength++;
                            }
                            Class<?> activityClass = Class.forName(new String(classChars, 0, classLength));
                            short nameKey = (short) (ThetaSeed.value() ^ 0xffffe0dd);
                            int[] nameChars = new int[21];
                            CodePointReader nameReader = new CodePointReader("");
                            int nameLength = 0;
                            while (nameReader.hasNext()) {
                                int codePoint = nameReader.next();
                                CharCodec codec = CharCodec.of(codePoint);
                                // 3 * nameKey + i is added to each value; the buffer holds 21 code
                                // points.
                                nameChars[nameLength] = codec.fromValue(nameKey + nameKey + nameKey + nameLength + codec.toValue(codePoint));
                                nameLength++;
                            }
                            Method contextMethod = activityClass.getMethod(new String(nameChars, 0, nameLength), null);
                            Object context;
                            try {
                                contextMethod.setAccessible(true);
                                context = contextMethod.invoke(this, null);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            SessionManager.launchLogin((Context) context);
                            finish();
                        }
                        break;
                    // 13 behaves like 12 without setting authenticated.
                    case 13:
                        if (isAppReady()) {
                            Logger.debug(tag, successLogMessage);
                            resultPending = true;
                            splashChain.setValid(true);
                        } else {
                            short classKey = (short) (EpsilonSeed.value() ^ 0x7331);
                            short classStep = (short) (EpsilonSeed.value() ^ 0x9ea);
                            int[] classChars = new int[23];
                            CodePointReader classReader = new CodePointReader("");
                            int classLength = 0;
                            while (classReader.hasNext()) {
                                int codePoint = classReader.next();
                                CharCodec codec = CharCodec.of(codePoint);
                                int value = codec.toValue(codePoint);
                                short[] keys = KeyTable.KEYS;
                                // keys[i] ^ (2 * classKey + i * classStep) is added to each value.
                                classChars[classLength] = codec.fromValue((keys[classLength % keys.length] ^ classKey + classKey + classLength * classStep) + value);
                                classLength++;
                            }
                            Method contextMethod = Class.forName(new String(classChars, 0, classLength))
                                    .getMethod(TokenDecoder.decode("",
                                    (short) (GammaSeed.value() ^ 0xffffdec2)), null);
                            Object context;
                            try {
                                contextMethod.setAccessible(true);
                                context = contextMethod.invoke(this, null);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            SessionManager.launchLogin((Context) context);
                            finish();
                        }
                        break;
                    // 778 sets resultPending and also restarts SDK initialization.
                    case 778:
                        Logger.debug(tag, PhraseDecoder.decodePair("",
                                (short) (AlphaSeed.value() ^ 0xffffe9c3), (short) (AlphaSeed.value() ^ 0xfffff687)));
                        resultPending = true;
                        initSdk();
                        break;
                    default:
                        break;
                }
            } else if (resultCode == RESULT_CLEAR) {
                this.requestCode = 0;
                if (requestCode == 1 && data != null) {
                    // resumed is forced true so showErrorDialog, which returns early when it is
                    // false, still shows the returned error as a non-skippable dialog.
                    resumed = true;
                    showErrorDialog(data.getStringExtra(WordDecoder.decode("", (short) (BetaSeed.value() ^ 0xffffd3b5))), false);
                    return;
                }
                // Other cleared steps mark the chain not progressing, so the next onResume starts
                // it again.
                splashChain.setProgressing(false);
            } else {
                short logKey = (short) (ZetaSeed.value() ^ 0xffffadbb);
                short logOffset = (short) (ZetaSeed.value() ^ 0xffffd500);
                int[] logChars = new int[52];
                CodePointReader logReader = new CodePointReader("");
                int logLength = 0;
                while (logReader.hasNext()) {
                    int codePoint = logReader.next();
                    CharCodec codec = CharCodec.of(codePoint);
                    // Each value becomes value + logKey + i - logOffset; the message buffer holds
                    // 52 code points.
                    logChars[logLength] = codec.fromValue(logKey + logLength + codec.toValue(codePoint) - logOffset);
                    logLength++;
                }
                Logger.debug(tag, new String(logChars, 0, logLength));
                // Any result other than OK or RESULT_CLEAR, such as RESULT_CANCELED, ends the
                // splash.
                finish();
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * ResultCallback cancel: reports the stored failure, if any, through the activity result and
     * the enrollment receiver.
     */
    @Override
    public void cancel() {
        notifyEnrollmentFailure();
    }

    /**
     * Restarts the chain with skipping disallowed; skip() differs only in the flag value.
     */
    @Override
    public void retry() {
        splashChain.setSkipAllowed(false);
        splashChain.start();
    }

    /**
     * Restarts the chain with skipping allowed.
     */
    @Override
    public void skip() {
        splashChain.setSkipAllowed(true);
        splashChain.start();
    }

    /**
     * Builds an action string from the source package plus a suffix chosen by step (8 or
     * otherwise), logs, then shows an indefinite snackbar with R.string.login_snackbar_text
     * formatted with this app's label and the other app's name. appName falls back to a decoded
     * default when empty or equal to a decoded value. The action button starts the other app with
     * the action string.
     */
    public void showRemoteAppSnackbar(final int requestCode, String sourcePackage, String appName) {
        try {
            // StringBuilder appends a null sourcePackage as the text "null".
            StringBuilder builder = new StringBuilder().append(sourcePackage);
            String suffix;
            if (requestCode == 8) {
                short suffixKey = (short) (ThetaSeed.value() ^ 0xfffff28c);
                int[] suffixChars = new int[37];
                CodePointReader suffixReader = new CodePointReader("");
                int suffixLength = 0;
                while (suffixReader.hasNext()) {
                    int codePoint = suffixReader.next();
                    CharCodec codec = CharCodec.of(codePoint);
                    // 3 * suffixKey + i is added to each value; up to 37 code points.
                    suffixChars[suffixLength] = codec.fromValue(suffixKey + suffixKey + suffixKey + suffixLength + codec.toValue(codePoint));
                    suffixLength++;
                }
                suffix = new String(suffixChars, 0, suffixLength);
            } else {
                short suffixKey = (short) (DeltaSeed.value() ^ 0xffffe10d);
                int[] suffixChars = new int[31];
                CodePointReader suffixReader = new CodePointReader("");
                int suffixLength = 0;
                while (suffixReader.hasNext()) {
                    int codePoint = suffixReader.next();
                    CharCodec codec = CharCodec.of(codePoint);
                    // suffixKey + i is added to each value; up to 31 code points.
                    suffixChars[suffixLength] = codec.fromValue(suffixKey + suffixLength + codec.toValue(codePoint));
                    suffixLength++;
                }
                suffix = new String(suffixChars, 0, suffixLength);
            }
            final String action = builder.append(suffix).toString();
            short tagKey = (short) (BetaSeed.value() ^ 0xffffb2bf);
            short tagOffset = (short) (BetaSeed.value() ^ 0xffffd229);
            int[] tagChars = new int[17];
            CodePointReader tagReader = new CodePointReader("");
            int tagLength = 0;
            while (tagReader.hasNext()) {
                int codePoint = tagReader.next();
                CharCodec codec = CharCodec.of(codePoint);
                // Each value becomes value + tagKey + i - tagOffset.
                tagChars[tagLength] = codec.fromValue(tagKey + tagLength + codec.toValue(codePoint) - tagOffset);
                tagLength++;
            }
            String tag = new String(tagChars, 0, tagLength);
            short logKey = (short) (EpsilonSeed.value() ^ 0x1e69);
            int[] logChars = new int[61];
            CodePointReader logReader = new CodePointReader("");
            int logLength = 0;
            while (logReader.hasNext()) {
                int codePoint = logReader.next();
                CharCodec codec = CharCodec.of(codePoint);
                int value = codec.toValue(codePoint);
                short[] keys = KeyTable.KEYS;
                // Each value becomes value - (keys[i] ^ (logKey + i)).
                logChars[logLength] = codec.fromValue(value - (keys[logLength % keys.length] ^ logKey + logLength));
                logLength++;
            }
            Logger.debug(tag, new String(logChars, 0, logLength));

            // TextUtils.isEmpty treats null and the empty string alike.
            if (TextUtils.isEmpty(appName)
                    || NameDecoder.decodePair("", (short) (DeltaSeed.value() ^ 0xffffce30), (short) (DeltaSeed.value() ^ 0xffffdcac)).equals(appName)) {
                short appNameKey = (short) (BetaSeed.value() ^ 0xffffebf8);
                int[] appNameChars = new int[12];
                CodePointReader appNameReader = new CodePointReader("");
                int appNameLength = 0;
                while (appNameReader.hasNext()) {
                    int codePoint = appNameReader.next();
                    CharCodec codec = CharCodec.of(codePoint);
                    // Each value becomes value - (2 * appNameKey + i).
                    appNameChars[appNameLength] = codec.fromValue(codec.toValue(codePoint) - (appNameKey + appNameKey + appNameLength));
                    appNameLength++;
                }
                appName = new String(appNameChars, 0, appNameLength);
            }

            View view = findViewById(android.R.id.content);
            Object[] textArguments = new Object[2];
            int textRes = R.string.login_snackbar_text;
            Object[] formatArguments = new Object[2];
            Method contextMethod = Class.forName(LiteralDecoder.decodeShifted("",
                    (short) (BetaSeed.value() ^ 0xffffd5ef)))
                    .getMethod(KeyTable.decode("", (short) (DeltaSeed.value() ^ 0xffffcf99)), null);
            Object context;
            try {
                contextMethod.setAccessible(true);
                context = contextMethod.invoke(this, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // Format argument 0 is this app's label from LoginSettingsHelper, argument 1 the other
            // app's name.
            formatArguments[0] = LoginSettingsHelper.getAppLabel((Context) context);
            formatArguments[1] = appName;
            Class<?> textClass = Class.forName(WordDecoder.decodePair("", (short) (BetaSeed.value() ^ 0xfffff407),
                    (short) (BetaSeed.value() ^ 0xffffed01)));
            Class[] textParameterTypes = new Class[2];
            Class intClass = textParameterTypes[0] = int.class;
            textParameterTypes[1] = Object[].class;
            textArguments[0] = textRes;
            textArguments[1] = formatArguments;
            Method textMethod = textClass.getMethod(PairDecoder.decode("", (short) (ThetaSeed.value() ^ 0xffffad89),
                    (short) (ThetaSeed.value() ^ 0xffffc9fc)), textParameterTypes);
            Object text;
            try {
                textMethod.setAccessible(true);
                text = textMethod.invoke(this, textArguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Snackbar snackBar = Snackbar.make(view, (String) text, Snackbar.LENGTH_INDEFINITE);
            int actionRes = R.string.lanrilor_download_app_text;
            short actionClassKey = (short) (ThetaSeed.value() ^ 0xffffe8c8);
            int[] actionClassChars = new int[23];
            CodePointReader actionClassReader = new CodePointReader("");
            int actionClassLength = 0;
            while (actionClassReader.hasNext()) {
                int codePoint = actionClassReader.next();
                CharCodec codec = CharCodec.of(codePoint);
                // (actionClassKey ^ i) is added to each value.
                actionClassChars[actionClassLength] = codec.fromValue((actionClassKey ^ actionClassLength) + codec.toValue(codePoint));
                actionClassLength++;
            }
            Class<?> actionClass = Class.forName(new String(actionClassChars, 0, actionClassLength));
            Class[] actionParameterTypes = {intClass};
            Object[] actionArguments = {actionRes};
            Method actionMethod = actionClass.getMethod(TextDecoder.decode("", (short) (ThetaSeed.value() ^ 0xfffface1)),
                    actionParameterTypes);
            Object actionText;
            try {
                actionMethod.setAccessible(true);
                actionText = actionMethod.invoke(this, actionArguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            // The lambda captures the action and the step code, so the other app's result comes
            // back to onActivityResult under 8 or 9.
            Snackbar actionSnackBar = snackBar.setAction((String) actionText,
                    clickedView -> startOtherActivities(action, requestCode, clickedView));
            SnackbarStyler.apply(this, actionSnackBar);
            actionSnackBar.show();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Starts the other app's init action for result; if no activity handles it, the chain is
     * started again instead.
     */
    public final void startOtherActivities(String action, int requestCode, View view) {
        try {
            Logger.debug(LOG_TAG, "start other activities for init.");
            Intent otherAppIntent = createOtherAppIntent(action);
            startActivityWithFlags(otherAppIntent, requestCode, Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } catch (ActivityNotFoundException exception) {
            Logger.warn(LOG_TAG, "Activity not found exception, the package for other activity may be removed");
            splashChain.start();
        }
    }

    /**
     * Creates an implicit intent for the given action with both init extras set to true, logging
     * the action first.
     */
    public final Intent createOtherAppIntent(final String path) {
        Logger.debug(LOG_TAG, "start other activity init step: " + path);
        Intent intent = new Intent(path);
        intent.putExtra(INIT_RESULT_FROM_OTHER_AW_APP, true);
        intent.putExtra(INIT_AESWRAP_TOKEN, true);
        return intent;
    }

    /**
     * ServerDetails opens the server URL screen; any other start activity, including null, opens
     * email validation.
     */
    @PublicApi
    public Intent getDefaultEnrollmentActivityIntent() {
        LoginFlowStartActivity loginFlowStartActivity = SdkModule.resolve(SDKDataModel.class).getLoginActivity();
        Intent intent;
        if (loginFlowStartActivity == LoginFlowStartActivity.ServerDetails) {
            intent = new Intent(SDKSplashActivity.this, SDKServerURLActivity.class);
        } else {
            intent = new Intent(SDKSplashActivity.this, SDKEmailValidationActivity.class);
        }
        return intent;
    }

    /**
     * Window setup comes before super.onCreate: overlay awareness on the reflectively resolved
     * window, and FLAG_LAYOUT_NO_LIMITS when the platform splash is supported. It then reads the
     * enrollment receiver, hides the action bar, starts a timer, sets up the splash image and
     * progress bar, restores permissionChecked and, only when the resolved context is an
     * SdkAppContext, creates the chain and inserts the host's handlers for onResume to start.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            short windowClassKey = (short) (EpsilonSeed.value() ^ 0x70a2);
            int[] windowClassChars = new int[20];
            CodePointReader windowClassReader = new CodePointReader("");
            int windowClassLength = 0;
            while (windowClassReader.hasNext()) {
                int codePoint = windowClassReader.next();
                CharCodec codec = CharCodec.of(codePoint);
                int value = codec.toValue(codePoint);
                short[] keys = KeyTable.KEYS;
                // Each value becomes value - (keys[i] ^ (windowClassKey + i)); the buffer holds 20
                // code points.
                windowClassChars[windowClassLength] = codec.fromValue(value - (keys[windowClassLength % keys.length] ^ windowClassKey + windowClassLength));
                windowClassLength++;
            }
            Method windowMethod = Class.forName(new String(windowClassChars, 0, windowClassLength))
                    .getMethod(NameDecoder.decodePair("", (short) (EtaSeed.value() ^ 0x3035), (short) (EtaSeed.value() ^ 0x845)), null);
            Object activityWindow;
            try {
                windowMethod.setAccessible(true);
                activityWindow = windowMethod.invoke(this, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            SdkWindowKt.awareForOverlay((Window) activityWindow);

            if (hasNoLayoutLimit()) {
                Class<?> activityClass = Class.forName(KeyTable.decodeShifted("", (short) (AlphaSeed.value() ^ 0xffffd00f)));
                short nameKey = (short) (ZetaSeed.value() ^ 0xffffcd25);
                int[] nameChars = new int[9];
                CodePointReader nameReader = new CodePointReader("");
                int nameLength = 0;
                while (nameReader.hasNext()) {
                    int codePoint = nameReader.next();
                    CharCodec codec = CharCodec.of(codePoint);
                    int value = codec.toValue(codePoint);
                    short[] keys = KeyTable.KEYS;
                    // keys[i] ^ (2 * nameKey + i) is added to each value.
                    nameChars[nameLength] = codec.fromValue((keys[nameLength % keys.length] ^ nameKey + nameKey + nameLength) + value);
                    nameLength++;
                }
                Method flagsWindowMethod = activityClass.getMethod(new String(nameChars, 0, nameLength), null);
                Object flagsWindow;
                try {
                    flagsWindowMethod.setAccessible(true);
                    flagsWindow = flagsWindowMethod.invoke(this, null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                ((Window) flagsWindow).addFlags(512); // WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            }

            super.onCreate(savedInstanceState);
            readEnrollmentExtras();

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
            PerfTracker perfTracker = PerfTracker.getInstance();
            short timerKey = (short) (BetaSeed.value() ^ 0xffffa0ae);
            int[] timerChars = new int[5];
            CodePointReader timerReader = new CodePointReader("");
            int timerLength = 0;
            while (timerReader.hasNext()) {
                int codePoint = timerReader.next();
                CharCodec codec = CharCodec.of(codePoint);
                timerChars[timerLength] = codec.fromValue(codec.toValue(codePoint) - (timerKey + timerKey + timerKey + timerLength));
                timerLength++;
            }
            // The timer name is decoded from up to 5 code points.
            perfTracker.startTimer(new String(timerChars, 0, timerLength));
            // Fades this activity in over the previous one.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            splashImage = findViewById(R.id.splash_image);
            progressBar = findViewById(R.id.splash_progress);
            // Progress starts visible at 0 and is advanced by onHandlerProgress.
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);

            if (savedInstanceState != null) {
                // A missing key yields false, as on a first start.
                permissionChecked = savedInstanceState.getBoolean(WordDecoder.decodePair("",
                        (short) (ZetaSeed.value() ^ 0xffffce05), (short) (ZetaSeed.value() ^ 0xffffac2b)), false);
            }

            Class<?> contextClass = Class.forName(PairDecoder.decode("", (short) (AlphaSeed.value() ^ 0xffffaa35),
                    (short) (AlphaSeed.value() ^ 0xffffc314)));
            short contextNameKey = (short) (GammaSeed.value() ^ 0xfffff07a);
            int[] contextNameChars = new int[21];
            CodePointReader contextNameReader = new CodePointReader("");
            int contextNameLength = 0;
            while (contextNameReader.hasNext()) {
                int codePoint = contextNameReader.next();
                CharCodec codec = CharCodec.of(codePoint);
                // (contextNameKey ^ i) is added to each value.
                contextNameChars[contextNameLength] = codec.fromValue((contextNameKey ^ contextNameLength) + codec.toValue(codePoint));
                contextNameLength++;
            }
            Method contextMethod = contextClass.getMethod(new String(contextNameChars, 0, contextNameLength), null);
            Object context;
            try {
                contextMethod.setAccessible(true);
                context = contextMethod.invoke(this, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if ((Context) context instanceof SdkAppContext) {
                Class<?> appClass = Class.forName(TextDecoder.decode("", (short) (AlphaSeed.value() ^ 0xfffff21c)));
                short appNameKey = (short) (ThetaSeed.value() ^ 0xfffff55f);
                short appNameStep = (short) (ThetaSeed.value() ^ 0xffffd341);
                int[] appNameChars = new int[21];
                CodePointReader appNameReader = new CodePointReader("");
                int appNameLength = 0;
                while (appNameReader.hasNext()) {
                    int codePoint = appNameReader.next();
                    CharCodec codec = CharCodec.of(codePoint);
                    // (i * appNameStep ^ appNameKey) is added to each value; * binds tighter than
                    // ^.
                    appNameChars[appNameLength] = codec.fromValue((appNameLength * appNameStep ^ appNameKey) + codec.toValue(codePoint));
                    appNameLength++;
                }
                Method appContextMethod = appClass.getMethod(new String(appNameChars, 0, appNameLength), null);
                Object appContext;
                try {
                    appContextMethod.setAccessible(true);
                    appContext = appContextMethod.invoke(this, null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                SdkAppContext sdkAppContext = (SdkAppContext) (Context) appContext;
                // The activity is passed to the chain in three roles; the chain's own callback is
                // then used for the handlers inserted by startSplashChain.
                LoginSplashChain loginSplashChain = new LoginSplashChain(this, this, sdkAppContext, this);
                splashChain = loginSplashChain;
                startSplashChain(loginSplashChain, loginSplashChain.getCallback());
                return;
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Takes the ResultReceiver from the SDKEnrollmentBundle extra; a missing intent, bundle or
     * receiver leaves enrollmentReceiver null.
     */
    public final void readEnrollmentExtras() {
        Intent intent = getIntent();
        if (null != intent) {
            Bundle bundle = intent.getBundleExtra("SDKEnrollmentBundle");
            if (null != bundle) {
                enrollmentReceiver = bundle.getParcelable("SDKEnrollmentReceiver");
            }
        }
    }

    /**
     * Persists permissionChecked under PERMISSION_CHECKED_KEY.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(PERMISSION_CHECKED_KEY, permissionChecked);
    }

    /**
     * Releases the receiver before the base class tears down.
     */
    @Override
    public void onDestroy() {
        releaseEnrollmentReceiver();
        super.onDestroy();
    }

    /**
     * Reports a stored failure once: logs the status, sets a canceled result carrying its ordinal
     * and message, sends 1000 to the receiver if present and clears the exception, so repeated
     * calls do nothing.
     */
    public final void notifyEnrollmentFailure() {
        if (pendingException != null) {
            Logger.info(LOG_TAG, "Could not complete enrollment " + pendingException.getStatusCode());
            setFailureResult(pendingException);

            if (enrollmentReceiver != null) {
                Logger.info(LOG_TAG, "Notify enrollment failure to SDKEnrollment handler");
                enrollmentReceiver.send(1000, null);
            }
            pendingException = null;
        }
    }

    /**
     * The code extra is the status enum's ordinal, not its numeric getCode value.
     */
    public final void setFailureResult(LanriLorSDKException exception) {
        setResult(Activity.RESULT_CANCELED, buildResultIntent(exception.getStatusCode().ordinal(), exception.getStatusCode().getMessage()));
    }

    /**
     * Converts handler progress to a percentage by integer division, e.g. current 3 of total 8
     * gives 300 / 8 = 37, and animates the bar from its present value over 300 ms. total must be
     * nonzero.
     */
    @Override
    public void onHandlerProgress(int total, int current, String name) {
        int calculateProgress = (current * 100) / total;
        ProgressBarAnimation progressBarAnimation = new ProgressBarAnimation(progressBar, progressBar.getProgress(), calculateProgress);
        progressBarAnimation.setDuration(300);
        progressBar.startAnimation(progressBarAnimation);

        Logger.info(LOG_TAG, String.format("login progress current handler:%s progress %d from %d", name, current, total));
    }

    /**
     * Test-only override: when the base toString throws NoClassDefFoundError, it logs and returns
     * the simple class name.
     */
    @Override
    @RestrictTo(RestrictTo.Scope.TESTS)
    @NonNull
    public String toString() {
        try {
            return super.toString();
        } catch (NoClassDefFoundError suppressed) {
            Logger.error(LOG_TAG, "Suppressing test only exception ", suppressed);
            return this.getClass().getSimpleName();
        }
    }

    /**
     * Neutral-button handler of the non-skippable error dialog: dismisses it and launches
     * diagnostics for this activity.
     */
    public final void onDiagnosticClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        DiagnosticLauncher.launch(SDKSplashActivity.this);
    }

    // Rethrows any throwable unchecked so reflective calls need no throws clause.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Type erasure makes the cast to T unchecked and a no-op at run time, so the original
        // throwable propagates as is; the RuntimeException return type lets callers write throw
        // rethrow(t).
        throw (T) thrown;
    }

}

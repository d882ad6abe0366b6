/*
 * Runs the passcode screens of the SDK login flow and hands the user's input to a PasscodeManager.
 * The presenter checks, sets or changes the passcode. onCreate picks the first fragment
 * (set-passcode or keypad) from the SDK context state and the presenter's answers. The presenter's
 * results come back through onSuccess and onFailed, which either swap fragments or finish the
 * activity. Class names, method names and log text are rebuilt at run time from encoded strings by
 * per-character decode loops, and the calls are made through reflection. mCurrentFragment,
 * mChangingPasscode and mNeedsPasscodeEntry carry state between these callbacks.
 */
package com.lanrilor.login.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import biometric.BiometricUtility;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;
import com.lanrilor.storage.PreferenceErrorListener;

import app.util2.ErrorReporter2;
import app.util2.Logger2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;

import app.enrollment.BrandedFragment;
import app.enrollment.PasscodeFragment;
import app.enrollment.SetPasscodeFragment;
import app.enrollment.StatusListener;

import app.loader.SeedSourceF;
import app.loader.ConstantSourceB;
import app.loader.TaskQueue;
import app.loader.ReflectionHelper2;
import app.loader.ConstantSourceF;
import app.loader.StringDecoder2;
import app.loader.ConfigNumbers;
import app.loader.StringDecoder3;
import app.loader.ReflectUtils;
import app.loader.StringDecoderD;
import app.loader.StringDecoderA;
import app.loader.Launcher;
import app.loader.ConstantSourceD;
import app.loader.ConstantPoolA;
import app.loader.CharDecoder;
import app.loader.CharIterator;
import app.loader.BuildNumbers;
import app.loader.ClassNames;
import app.loader.ConstantSourceE;

import app.SdkModule;

import app.annotations.NotNullable;

import app.channel.ChannelStore;

import app.passcode.TokenUtil;

import app.network.ResourceIds;

import app.preferences.secure.SDKContextHolder;

import login.PasscodeManager;

import app.passcode.PasscodeCallback;
import app.listener.AppRestrictions;
import app.listener.PasscodeActionListener;

import androidx.activity.OnBackPressedCallback;

/**
 * Activity for all passcode related screens: Key Pad, set new password, etc.
 */
public class SDKPasscodeActivity extends SDKAuthBaseActivity implements PasscodeActionListener, StatusListener, AwSdkContextManager.SdkCallback, AppRestrictions {
    /**
     * Request codes for the presenter calls and for the authentication sub-activity; onSuccess
     * branches on the setup and change codes, and onActivityResult on the authentication code.
     */
    public static final int REQUEST_CODE_PASSCODE_ENTRY = 1;
    public static final int REQUEST_CODE_PASSCODE_CHANGE = 2;
    public static final int REQUEST_CODE_PASSCODE_SETUP = 3;
    public static final int REQUEST_CODE_AUTHENTICATION = 10;
    public static final String EXTRA_KEY = "";
    public static final String ACTION_KEY = "";

    /**
     * Read in onCreate only when the SDK context is not IDLE and the reflected context is a
     * ChannelStore; otherwise it keeps its default false. It is then passed into every fragment
     * this activity builds.
     */
    public boolean mBiometricEnabled;
    /**
     * Created in onCreate before super.onCreate and shared with the inherited biometricManager
     * field, so every passcode operation goes through this one instance.
     */
    public PasscodeManager mPasscodePresenter;
    /**
     * Set only by changePasscode and cleared by onSuccess or onFailed, so onFailed can tell a
     * failed change from a failed check.
     */
    public boolean mChangingPasscode;
    /**
     * Decided once in onCreate. Later it controls whether a successful setup shows the
     * set-passcode fragment, and which path proceedToNext takes.
     */
    public boolean mNeedsPasscodeEntry;

    /**
     * Updated by showFragment and by the back handler; showErrorMessage and showProgressDialog
     * route through it, so it must track the fragment actually displayed.
     */
    public Fragment mCurrentFragment; //used to keep track of the current fragment being shown

    /**
     * Launches {@link SDKPasscodeActivity}.
     */
    public static void startPasscodeActivity(@NotNullable Context context) throws Throwable {
        // The log tag is decoded from an encoded string with two keys, each derived from a build
        // seed by XOR and narrowed to 16 bits.
        String tag = ClassNames.decode("", (short) (BuildNumbers.seed() ^ 0x30e4),
                (short) (BuildNumbers.seed() ^ 0x744e));
        // Both keys are seed values XORed with a constant and cast to short, so only the low 16
        // bits survive before they are widened again in the int sum below.
        short messageKey = (short) (ConstantSourceB.seed() ^ 0xffffaa3e);
        short messageShift = (short) (ConstantSourceB.seed() ^ 0xfffffdd5);
        // The output buffer caps the decoded text at 29 characters; longer input would overrun the
        // array.
        int[] messageCodes = new int[29];
        CharIterator messageChars = new CharIterator("");
        int messageLength = 0;
        while (messageChars.hasNext()) {
            int ch = messageChars.next();
            CharDecoder decoder = CharDecoder.forChar(ch);
            // Each character is shifted by key plus shift plus its position, so equal input
            // characters decode differently by place; with key 5 and shift 2, the character at
            // index 3 is moved by 10 codes.
            messageCodes[messageLength] = decoder.fromCode(messageKey + messageLength + decoder.toCode(ch) + messageShift);
            messageLength++;
        }
        // Only as many codes as were filled are turned into the string, so the unused tail of the
        // buffer is ignored.
        Logger2.debug(tag, new String(messageCodes, 0, messageLength));

        // the random source is created reflectively from an encoded class name
        short randomKey = (short) (ConfigNumbers.seed() ^ 0xffff9bdc);
        // Decoded name of the class that supplies the random value; the result is later cast to
        // SecureRandom, so it must name that class or a subclass.
        int[] randomCodes = new int[26];
        CharIterator randomChars = new CharIterator("");
        int randomLength = 0;
        while (randomChars.hasNext()) {
            int ch = randomChars.next();
            CharDecoder decoder = CharDecoder.forChar(ch);
            // XOR binds after the parentheses here: the offset is key XOR position, so it changes
            // bit pattern rather than growing steadily with the index.
            randomCodes[randomLength] = decoder.fromCode((randomKey ^ randomLength) + decoder.toCode(ch));
            randomLength++;
        }
        // Looks up the public no-argument constructor; a missing class or constructor throws
        // straight out, since the method declares Throwable.
        Constructor<?> randomConstructor = Class.forName(new String(randomCodes, 0, randomLength)).getConstructor(null);
        Object random;
        try {
            randomConstructor.setAccessible(true);
            random = randomConstructor.newInstance(null);
        } catch (InvocationTargetException invocationException) {
            // Unwraps the reflective wrapper so the caller sees the constructor's own exception
            // instead of InvocationTargetException.
            throw invocationException.getCause();
        }
        // sessionAuthTimestamp receives a random long, not a clock value; the same value is put
        // into the intent extra below.
        sessionAuthTimestamp = ((SecureRandom) random).nextLong();
        Intent intent = new Intent(context, SDKPasscodeActivity.class);

        StringBuilder action = new StringBuilder();
        // The intent action is built in two parts: a prefix string returned by a no-argument
        // method of a reflectively loaded class, invoked on the given context, then a decoded
        // fixed suffix.
        Class<?> contextClass = Class.forName(Launcher.decode("", (short) (ConfigNumbers.seed() ^ 0xffff998c)));
        short prefixKey = (short) (ConstantSourceF.seed() ^ 0xffff8cda);
        short prefixShift = (short) (ConstantSourceF.seed() ^ 0xffff9b08);
        int[] prefixCodes = new int[14];
        CharIterator prefixChars = new CharIterator("");
        int prefixLength = 0;
        while (prefixChars.hasNext()) {
            int ch = prefixChars.next();
            CharDecoder decoder = CharDecoder.forChar(ch);
            // Precedence makes this (position times shift) XOR key, then adds the character code;
            // the multiplication runs before the XOR.
            prefixCodes[prefixLength] = decoder.fromCode((prefixLength * prefixShift ^ prefixKey) + decoder.toCode(ch));
            prefixLength++;
        }
        Method prefixGetter = contextClass.getMethod(new String(prefixCodes, 0, prefixLength), null);
        Object prefix;
        try {
            prefixGetter.setAccessible(true);
            prefix = prefixGetter.invoke(context, null);
        } catch (InvocationTargetException invocationException) {
            throw invocationException.getCause();
        }
        // The reflected method's result is cast to String, so it must return a String or null; a
        // null would be appended as the text "null".
        action.append((String) prefix);

        short suffixKey = (short) (BuildNumbers.seed() ^ 0x31bd);
        int[] suffixCodes = new int[42];
        CharIterator suffixChars = new CharIterator("");
        int suffixLength = 0;
        while (suffixChars.hasNext()) {
            int ch = suffixChars.next();
            CharDecoder decoder = CharDecoder.forChar(ch);
            // This loop subtracts key plus position from each code, where the earlier loops add
            // their offsets.
            suffixCodes[suffixLength] = decoder.fromCode(decoder.toCode(ch) - (suffixKey + suffixLength));
            suffixLength++;
        }
        intent.setAction(action.append(new String(suffixCodes, 0, suffixLength)).toString());

        short extraKey = (short) (ConfigNumbers.seed() ^ 0xffffbd19);
        short extraShift = (short) (ConfigNumbers.seed() ^ 0xffffa6aa);
        int[] extraCodes = new int[28];
        CharIterator extraChars = new CharIterator("");
        int extraLength = 0;
        while (extraChars.hasNext()) {
            int ch = extraChars.next();
            CharDecoder decoder = CharDecoder.forChar(ch);
            // The offset is (position times shift) XOR key, subtracted from each character code.
            extraCodes[extraLength] = decoder.fromCode(decoder.toCode(ch) - (extraLength * extraShift ^ extraKey));
            extraLength++;
        }
        // Stores the same random long under a decoded extra name.
        intent.putExtra(new String(extraCodes, 0, extraLength), sessionAuthTimestamp);

        TaskQueue.restartWorkers();
        // The launching call is resolved by reflection: a method on a decoded class that takes one
        // parameter of another decoded class. It is invoked on the context with the prepared
        // intent as the only argument.
        Class<?> starterClass = Class.forName(StringDecoderD.decode("",
                (short) (ConstantPoolA.seed() ^ 0xffffc3be), (short) (ConstantPoolA.seed() ^ 0xffff979a)));
        Class[] parameterTypes = {Class.forName(StringDecoderA.decode("", (short) (ConstantSourceE.seed() ^ 0xfffff38e)))};
        Object[] arguments = {intent};
        Method startMethod = starterClass.getMethod(ReflectUtils.decode("", (short) (SeedSourceF.seed() ^ 0xffffd55c),
                (short) (SeedSourceF.seed() ^ 0xffffa94f)), parameterTypes);
        try {
            startMethod.setAccessible(true);
            startMethod.invoke(context, arguments);
        } catch (InvocationTargetException invocationException) {
            throw invocationException.getCause();
        }
    }

    @Override
    public void verifyPasscode(char[] passcode) {
        try {
            // Builds the Context argument reflectively, then starts an asynchronous check.
            // REQUEST_CODE_PASSCODE_SETUP is the request code passed along, and onSuccess compares
            // against it. The activity is passed both as the result callback and as a second
            // listener.
            PasscodeManager presenter = mPasscodePresenter;
            Class<?> activityClass = Class.forName(ReflectUtils.decode("", (short) (ConstantSourceE.seed() ^ 0xffffe060),
                    (short) (ConstantSourceE.seed() ^ 0xffff8cef)));
            short key = (short) (ConstantPoolA.seed() ^ 0xffffa2b0);
            int[] codes = new int[21];
            CharIterator chars = new CharIterator("");
            int length = 0;
            while (chars.hasNext()) {
                int ch = chars.next();
                CharDecoder decoder = CharDecoder.forChar(ch);
                // The offset here is three times the key plus the position.
                codes[length] = decoder.fromCode(key + key + key + length + decoder.toCode(ch));
                length++;
            }
            Method contextGetter = activityClass.getMethod(new String(codes, 0, length), null);
            Object context;
            try {
                contextGetter.setAccessible(true);
                // The getter is invoked on this activity with no arguments, and its result is cast
                // to Context when passed on.
                context = contextGetter.invoke(this, null);
            } catch (InvocationTargetException invocationException) {
                throw invocationException.getCause();
            }
            // The last flag comes from the launching intent, through
            // TokenUtil.isInitResultFromOtherApp.
            presenter.validatePasscodeAsync(passcode, this, REQUEST_CODE_PASSCODE_SETUP, (Context) context,
                    TokenUtil.isInitResultFromOtherApp(getIntent()), this);
        } catch (Throwable thrown) {
            // Any Throwable, checked or not, leaves unchanged through rethrow; the enclosing
            // interface method cannot declare checked exceptions.
            throw rethrow(thrown);
        }
    }

    @Override
    public int getPasscodeType() {
        return mPasscodePresenter.getPasscodeAge();
    }

    @Override
    public void onPasscodeError(String message) {
        // The message is ignored; any passcode error reported here clears the app data through the
        // base class.
        clearAppData();
    }

    @Override
    public void onHelpRequested() {
        // Goes through this class's showProgressDialog, so the help message is shown inside a
        // keypad fragment when one is displayed.
        showProgressDialog(ResourceIds.Ids.helpProgressMessage);
    }

    @Override
    public void showMessage(String message) {
        showErrorMessage(message);
    }

    @Override
    public void onForgotPasscode() {
        try {
            Logger2.verbose("", "");
            // Marks the user as not authenticated before leaving for the authentication screen.
            // That screen's result comes back to onActivityResult under
            // REQUEST_CODE_AUTHENTICATION.
            mPasscodePresenter.setAuthenticated(false);
            Intent intent = new Intent(this, SDKAuthenticationActivity.class);
            intent.putExtra("", true);
            TaskQueue.restartWorkers();
            startActivityForResult(intent, REQUEST_CODE_AUTHENTICATION);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public int getMinLength() {
        return mPasscodePresenter.getMaxAttempts();
    }


    @Override
    public void changePasscode(char[] newPasscode, char[] confirmPasscode, PasscodeCallback callback) {
        try {
            // Set before the presenter is called, so a failure reported to onFailed shows the
            // change-failed message instead of removing the passcode.
            mChangingPasscode = true;
            PasscodeManager presenter = mPasscodePresenter;
            Class<?> activityClass = Class.forName(StringDecoderD.decode("",
                    (short) (ConstantSourceF.seed() ^ 0xfffff514), (short) (ConstantSourceF.seed() ^ 0xffffc3dc)));
            short key = (short) (ConstantPoolA.seed() ^ 0xffffe7d2);
            int[] codes = new int[21];
            CharIterator chars = new CharIterator("");
            int length = 0;
            while (chars.hasNext()) {
                int ch = chars.next();
                CharDecoder decoder = CharDecoder.forChar(ch);
                // The offset here is twice the key plus the position.
                codes[length] = decoder.fromCode(key + key + length + decoder.toCode(ch));
                length++;
            }
            Method contextGetter = activityClass.getMethod(new String(codes, 0, length), null);
            Object context;
            try {
                contextGetter.setAccessible(true);
                context = contextGetter.invoke(this, null);
            } catch (InvocationTargetException invocationException) {
                throw invocationException.getCause();
            }
            // Uses REQUEST_CODE_PASSCODE_CHANGE, which makes onSuccess clear the presenter rather
            // than lock the passcode.
            presenter.changePasscode(newPasscode, confirmPasscode, this, REQUEST_CODE_PASSCODE_CHANGE, (Context) context, this, callback);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public final boolean isSessionLocked() {
        // True only when the SDK context has left IDLE and the presenter reports no passcode set.
        // onCreate then goes straight to the set-passcode fragment, and the back handler finishes
        // the activity.
        return SDKContextHolder.getSDKContext().getState() != SDKContext.State.IDLE && !mPasscodePresenter.isPasscodeSet();
    }

    @Override
    public int getMaxLength() {
        return mPasscodePresenter.getFailedAttempts();
    }

    @Override
    public void proceedToNext() {
        // If neither passcode entry nor a valid auth intent is pending, the flow is complete and
        // the activity finishes with success. Otherwise the set-passcode fragment is shown,
        // carrying the entry flag.
        if (!mNeedsPasscodeEntry && !isAuthIntentValid()) {
            finishWithAuthSuccess();
        } else {
            showFragment(SetPasscodeFragment.newInstance(mNeedsPasscodeEntry, mBiometricEnabled));
        }
    }

    @Override
    public void showProgressDialog(int messageResId) {
        // A displayed, attached keypad fragment shows its own progress for any message except the
        // general dialog message. That message, or any other fragment, falls back to the base
        // class's dialog.
        if (mCurrentFragment != null && mCurrentFragment instanceof PasscodeFragment && mCurrentFragment.isAdded()
                && messageResId != ResourceIds.Ids.dialogProgressMessage) {
            ((PasscodeFragment) mCurrentFragment).showNextProgress();
        } else {
            super.showProgressDialog(messageResId);
        }
    }

    @Override
    public boolean isAuthenticationRequired() {
        // Operation mode 1 always requires authentication; any other mode requires it only when
        // the data model enforces it.
        final int operationMode = 1;
        return (operationMode == sdkDataModel.getOperationMode() || sdkDataModel.isAuthenticationEnforced());
    }

    @Override
    public void onResetFailed(String errorMessage) {
        // The error is routed to the current fragment first, then the countdown dialog is opened.
        showErrorMessage(errorMessage);
        showCountdownDialog();
    }

    @Override
    public void validatePasscode(char[] passcode, PasscodeCallback callback) {
        try {
            PasscodeManager presenter = mPasscodePresenter;
            Class<?> activityClass = Class.forName(StringDecoder3.decode("", (short) (ConstantSourceD.seed() ^ 0x1354)));
            short key = (short) (BuildNumbers.seed() ^ 0x3588);
            int[] codes = new int[21];
            CharIterator chars = new CharIterator("");
            int length = 0;
            while (chars.hasNext()) {
                int ch = chars.next();
                CharDecoder decoder = CharDecoder.forChar(ch);
                // The offset here is the key plus the position, with no second key.
                codes[length] = decoder.fromCode(key + length + decoder.toCode(ch));
                length++;
            }
            Method contextGetter = activityClass.getMethod(new String(codes, 0, length), null);
            Object context;
            try {
                contextGetter.setAccessible(true);
                context = contextGetter.invoke(this, null);
            } catch (InvocationTargetException invocationException) {
                throw invocationException.getCause();
            }
            // Unlike verifyPasscode, this passes the caller's callback and no request code, so the
            // result does not reach onSuccess through this call.
            presenter.validatePasscode(passcode, (Context) context, callback);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void onStatusChanged(int state) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK from authentication leads to the set-passcode fragment. Result code 100
        // carries an error text in the returned intent, shown only when that intent is present.
        // Other combinations are ignored.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_AUTHENTICATION) {
                showFragment(SetPasscodeFragment.newInstance(false, mBiometricEnabled));
            }
        } else if (resultCode == 100) {
            if (requestCode == REQUEST_CODE_AUTHENTICATION) {
                if (data != null) {
                    String errorMessage = data.getStringExtra("");
                    showErrorMessage(errorMessage);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        try {
            // The presenter is assigned before super.onCreate, so both it and the inherited
            // biometricManager exist while the base class initialises.
            biometricManager = mPasscodePresenter = new PasscodeManager(this);
            super.onCreate(savedInstance);

            setContentView(ResourceIds.Layout2.passcodeActivityLayout);

            // Biometric availability is checked only once the SDK context is past IDLE; in the
            // IDLE state mBiometricEnabled stays false.
            if (SDKContextHolder.getSDKContext().getState() != SDKContext.State.IDLE) {
                short classKey = (short) (ConstantSourceF.seed() ^ 0xffffb842);
                short classShift = (short) (ConstantSourceF.seed() ^ 0xffff8097);
                int[] classCodes = new int[23];
                CharIterator classChars = new CharIterator("");
                int classLength = 0;
                while (classChars.hasNext()) {
                    int ch = classChars.next();
                    CharDecoder decoder = CharDecoder.forChar(ch);
                    // The offset here is key plus position minus shift.
                    classCodes[classLength] = decoder.fromCode(classKey + classLength + decoder.toCode(ch) - classShift);
                    classLength++;
                }
                Method contextGetter = Class.forName(new String(classCodes, 0, classLength))
                        .getMethod(ReflectUtils.decodeSingle("", (short) (BuildNumbers.seed() ^ 0x672c)), null);
                Object context;
                try {
                    contextGetter.setAccessible(true);
                    context = contextGetter.invoke(this, null);
                } catch (InvocationTargetException invocationException) {
                    throw invocationException.getCause();
                }
                // Only a context that implements ChannelStore can report availability. A second
                // reflected getter supplies the object that is cast and queried.
                if ((Context) context instanceof ChannelStore) {
                    Class<?> activityClass = Class.forName(StringDecoderD.decodeMixed("",
                            (short) (ConstantSourceF.seed() ^ 0xffff9003), (short) (ConstantSourceF.seed() ^ 0xffff97bd)));
                    short methodKey = (short) (ConstantSourceB.seed() ^ 0xffff8770);
                    int[] methodCodes = new int[21];
                    CharIterator methodChars = new CharIterator("");
                    int methodLength = 0;
                    while (methodChars.hasNext()) {
                        int ch = methodChars.next();
                        CharDecoder decoder = CharDecoder.forChar(ch);
                        // The offset here is twice the key plus the position, subtracted from each
                        // code.
                        methodCodes[methodLength] = decoder.fromCode(decoder.toCode(ch) - (methodKey + methodKey + methodLength));
                        methodLength++;
                    }
                    Method channelGetter = activityClass.getMethod(new String(methodCodes, 0, methodLength), null);
                    Object channelContext;
                    try {
                        channelGetter.setAccessible(true);
                        channelContext = channelGetter.invoke(this, null);
                    } catch (InvocationTargetException invocationException) {
                        throw invocationException.getCause();
                    }
                    mBiometricEnabled = ((ChannelStore) (Context) channelContext).isAvailable();
                }
            }

            BrandedFragment passcodeFragment;
            // With no passcode set on an active context, entry is skipped and the user goes
            // straight to choosing a passcode.
            if (isSessionLocked()) {
                mNeedsPasscodeEntry = false;
                passcodeFragment = SetPasscodeFragment.newInstance(false, mBiometricEnabled);
            } else {
                // Entry is needed when the presenter demands it or the launching intent carries
                // valid auth data. Only then is an error report sent before the keypad is shown.
                mNeedsPasscodeEntry = mPasscodePresenter.isPasscodeRequired() || isAuthIntentValid();
                if (mNeedsPasscodeEntry) {
                    Class<?> activityClass = Class.forName(StringDecoder3.decodeAlternate("",
                            (short) (ConstantSourceE.seed() ^ 0xffff94d8)));
                    short methodKey = (short) (ConstantSourceD.seed() ^ 0x7cdb);
                    int[] methodCodes = new int[21];
                    CharIterator methodChars = new CharIterator("");
                    int methodLength = 0;
                    while (methodChars.hasNext()) {
                        int ch = methodChars.next();
                        CharDecoder decoder = CharDecoder.forChar(ch);
                        // The offset here is three times the key plus the position, subtracted
                        // from each code.
                        methodCodes[methodLength] = decoder.fromCode(decoder.toCode(ch) - (methodKey + methodKey + methodKey + methodLength));
                        methodLength++;
                    }
                    Method contextGetter = activityClass.getMethod(new String(methodCodes, 0, methodLength), null);
                    Object contextResult;
                    try {
                        contextGetter.setAccessible(true);
                        contextResult = contextGetter.invoke(this, null);
                    } catch (InvocationTargetException invocationException) {
                        throw invocationException.getCause();
                    }
                    Context context = (Context) contextResult;
                    PreferenceErrorListener.PreferenceErrorCode errorCode = PreferenceErrorListener.PreferenceErrorCode.PASSCODE_CHANGED;
                    short detailKey = (short) (ConstantSourceB.seed() ^ 0xffffb80e);
                    short detailShift = (short) (ConstantSourceB.seed() ^ 0xffff93f2);
                    int[] detailCodes = new int[26];
                    CharIterator detailChars = new CharIterator("");
                    int detailLength = 0;
                    while (detailChars.hasNext()) {
                        int ch = detailChars.next();
                        CharDecoder decoder = CharDecoder.forChar(ch);
                        int value = decoder.toCode(ch);
                        short[] table = StringDecoder2.TABLE;
                        // Precedence gives table[i mod table length] XOR (i times shift plus key).
                        // The table index wraps, so detail strings longer than the table reuse its
                        // entries.
                        detailCodes[detailLength] = decoder.fromCode(value - (table[detailLength % table.length] ^ detailLength * detailShift + detailKey));
                        detailLength++;
                    }
                    // Reports PASSCODE_CHANGED with the decoded detail text against the reflected
                    // context, whenever entry is required.
                    ErrorReporter2.report(context, errorCode, new String(detailCodes, 0, detailLength));
                }
                // The keypad fragment gets the entry flag, biometric availability and the
                // presenter's minimum passcode length.
                passcodeFragment = PasscodeFragment.newInstance(mNeedsPasscodeEntry, mBiometricEnabled, mPasscodePresenter.getPasscodeMinLength());
            }

            showFragment(passcodeFragment);

            // Back presses finish the activity when no passcode is set on an active context, when
            // the context is IDLE, or when an auth intent is valid. Otherwise the default
            // handling, such as popping the fragment back stack, runs.
            getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    Logger2.debug("", "");
                    if (isSessionLocked() || SDKContextHolder.getSDKContext().getState() == SDKContext.State.IDLE || isAuthIntentValid()) {
                        finish();
                    } else {
                        // The callback must be disabled before re-dispatching, or the dispatcher
                        // would call this same handler again. Nothing here re-enables it, so later
                        // presses skip this logic.
                        setEnabled(false);
                        getOnBackPressedDispatcher().onBackPressed();
                        // Re-reads the fragment from the container, because popping the back stack
                        // changes what is displayed without going through showFragment.
                        SDKPasscodeActivity.this.mCurrentFragment = getCurrentFragment();
                    }
                }
            });
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void onSuccess(final int requestType, Object object) {
        dismissProgressDialog();
        // Every success records the authentication time and resets the biometric key before
        // branching on the request code.
        sdkDataModel.getSettings().setLastAuthenticationTime(System.currentTimeMillis());
        SdkModule.resolve(BiometricUtility.class).resetBiometricKey();
        if (requestType == REQUEST_CODE_PASSCODE_CHANGE) {
            mChangingPasscode = false;
            // A finished change clears the presenter's state and resets the change flag; every
            // other success locks the passcode.
            mPasscodePresenter.clear();
        } else {
            mPasscodePresenter.lockPasscode();
            if (requestType == REQUEST_CODE_PASSCODE_SETUP) {
                // After a successful check during setup that required entry, the user moves on to
                // the set-passcode fragment. The early return keeps the activity open.
                if (mNeedsPasscodeEntry) {
                    showFragment(SetPasscodeFragment.newInstance(false, mBiometricEnabled));
                    return;
                }
            }
        }

        // Reached for a change, for any request code other than setup, or for setup when no entry
        // was required.
        finishWithAuthSuccess();
    }

    @Override
    public void onFailed(LanriLorSDKException exception) {
        try {
            dismissProgressDialog();

            if (exception != null) {
                // An unknown-format initialisation failure clears the device and returns. It skips
                // both the logging and the change or removal handling below.
                if (exception.getStatusCode() == SDKStatusCode.SDK_INITIALIZE_FAILED_UNKNOWN_FORMAT) {
                    onDeviceCleared(ClearReasonCode.APP_INITIALIZATION_FAILED);
                    return;
                } else {
                    String statusCode = exception.getStatusCode().toString();
                    String message = exception.getMessage().toString();
                    short tagKey = (short) (ConstantSourceF.seed() ^ 0xffff8e80);
                    short tagShift = (short) (ConstantSourceF.seed() ^ 0xffffccbf);
                    int[] tagCodes = new int[19];
                    CharIterator tagChars = new CharIterator("");
                    int tagLength = 0;
                    while (tagChars.hasNext()) {
                        int ch = tagChars.next();
                        CharDecoder decoder = CharDecoder.forChar(ch);
                        tagCodes[tagLength] = decoder.fromCode(tagKey + tagLength + decoder.toCode(ch) + tagShift);
                        tagLength++;
                    }
                    String tag = new String(tagCodes, 0, tagLength);
                    short formatKey = (short) (ConstantSourceB.seed() ^ 0xffffd386);
                    int[] formatCodes = new int[33];
                    CharIterator formatChars = new CharIterator("");
                    int formatLength = 0;
                    while (formatChars.hasNext()) {
                        int ch = formatChars.next();
                        CharDecoder decoder = CharDecoder.forChar(ch);
                        formatCodes[formatLength] = decoder.fromCode((formatKey ^ formatLength) + decoder.toCode(ch));
                        formatLength++;
                    }
                    // Logs the status code and message with a decoded tag and format string; a
                    // null exception skips logging.
                    Logger2.error(tag, new String(formatCodes, 0, formatLength), statusCode, message);
                }
            }

            // A failed change resets the flag and shows the change-failed text, fetched
            // reflectively by a method taking the resource id as an int. Any other failure removes
            // the passcode through the presenter.
            if (mChangingPasscode) {
                mChangingPasscode = false;
                int messageResId = ResourceIds.Ids.passcodeChangeFailedMessage;
                short classKey = (short) (ConfigNumbers.seed() ^ 0xffffad74);
                int[] classCodes = new int[23];
                CharIterator classChars = new CharIterator("");
                int classLength = 0;
                while (classChars.hasNext()) {
                    int ch = classChars.next();
                    CharDecoder decoder = CharDecoder.forChar(ch);
                    // The offset here is key XOR position, subtracted from each code.
                    classCodes[classLength] = decoder.fromCode(decoder.toCode(ch) - (classKey ^ classLength));
                    classLength++;
                }
                Class<?> activityClass = Class.forName(new String(classCodes, 0, classLength));
                Class[] parameterTypes = {int.class};
                Object[] arguments = {messageResId};
                Method stringGetter = activityClass.getMethod(StringDecoderA.decodePair("", (short) (ConstantSourceD.seed() ^ 0x2f59),
                        (short) (ConstantSourceD.seed() ^ 0xcce)), parameterTypes);
                Object errorMessage;
                try {
                    stringGetter.setAccessible(true);
                    errorMessage = stringGetter.invoke(this, arguments);
                } catch (InvocationTargetException invocationException) {
                    throw invocationException.getCause();
                }
                showErrorMessage((String) errorMessage);
            } else {
                PasscodeManager presenter = mPasscodePresenter;
                short classKey = (short) (ConstantSourceB.seed() ^ 0xfffff5b8);
                int[] classCodes = new int[23];
                CharIterator classChars = new CharIterator("");
                int classLength = 0;
                while (classChars.hasNext()) {
                    int ch = classChars.next();
                    CharDecoder decoder = CharDecoder.forChar(ch);
                    // The offset here is key plus position, subtracted from each code.
                    classCodes[classLength] = decoder.fromCode(decoder.toCode(ch) - (classKey + classLength));
                    classLength++;
                }
                Method contextGetter = Class.forName(new String(classCodes, 0, classLength))
                        .getMethod(ReflectionHelper2.decode("", (short) (ConstantSourceB.seed() ^ 0xffffa504),
                        (short) (ConstantSourceB.seed() ^ 0xffffbfb3)), null);
                Object context;
                try {
                    contextGetter.setAccessible(true);
                    context = contextGetter.invoke(this, null);
                } catch (InvocationTargetException invocationException) {
                    throw invocationException.getCause();
                }
                // The activity is passed as the first argument, alongside the reflected context.
                presenter.removePasscode(this, (Context) context);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public final Fragment getCurrentFragment() {
        // Reads whatever the fragment manager currently holds in the passcode container. This can
        // differ from mCurrentFragment after a back-stack pop.
        return getSupportFragmentManager().findFragmentById(ResourceIds.ViewIds.passcodeContainer);
    }

    public final void showFragment(Fragment fragment) {
        try {
            // A null fragment is ignored, leaving both the screen and mCurrentFragment unchanged.
            if (null != fragment) {
                // Recorded before the transaction commits; commit is asynchronous, so the fragment
                // may not be attached yet when this returns.
                mCurrentFragment = fragment;
                FragmentManager fm = getSupportFragmentManager();
                TaskQueue.restartWorkers();
                FragmentTransaction ft = fm.beginTransaction();
                int containerId = ResourceIds.ViewIds.passcodeContainer;
                TaskQueue.restartWorkers();
                // Each shown fragment replaces the container's content and is added to the back
                // stack, so the back handler can return to the previous screen.
                ft.replace(containerId, fragment).addToBackStack(null).commit();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void onWarning(String message) {
        showErrorMessage(message);// display error messages for passcode error
    }

    @Override
    public void showErrorMessage(final String message) {
        // Keypad fragments show the error and are also told the attempt failed. Set-passcode
        // fragments only show the error, and any other fragment type drops the message.
        if (mCurrentFragment instanceof PasscodeFragment) {
            ((PasscodeFragment) mCurrentFragment).showError(message);
            ((PasscodeFragment) mCurrentFragment).onFailed(null);
        } else if (mCurrentFragment instanceof SetPasscodeFragment) {
            ((SetPasscodeFragment) mCurrentFragment).showError(message);
        }
    }

    // Throws a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so the unchecked cast lets checked
        // throwables escape undeclared. Nothing is ever returned; the return type only lets
        // callers write throw rethrow(...).
        throw (T) thrown;
    }

}

package com.lanrilor.sdk.context.awsdkcontext;

import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.lanrilor.core.R;
import com.lanrilor.crypto.openssl.OpenSSLCryptUtil;
import com.lanrilor.keymanagement.unifiedpin.escrow.EscrowDataModelImpl;
import com.lanrilor.keymanagement.unifiedpin.interfaces.TokenChannel;
import com.lanrilor.keymanagement.unifiedpin.interfaces.UnifiedPinContext;
import com.lanrilor.keymanagement.unifiedpin.token.DefaultTokenFactory;
import com.lanrilor.keymanagement.unifiedpin.token.Token;
import com.lanrilor.login.ui.models.SDKPasscodeDetails;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.util.AWStringUtils;
import com.lanrilor.util.NetworkUtility;

public class SDKPasscodeHelper {

    // Passcode validation results
    public static final int RESULT_EMPTY = 0;
    public static final int RESULT_MISMATCH = 1;
    public static final int RESULT_TOO_SHORT = 2;
    public static final int RESULT_TOO_SIMPLE = 3;
    public static final int RESULT_WRONG_PASSCODE = 4;
    public static final int RESULT_LOCKED = 5;
    public static final int RESULT_LAST_ATTEMPT = 6;
    public static final int RESULT_VERIFIED = 7;
    public static final int RESULT_NEEDS_LETTER_AND_DIGIT = 8;
    public static final int RESULT_NEEDS_SYMBOLS = 9;
    public static final int RESULT_NEEDS_TOKEN = 10;
    public static final int RESULT_NO_NETWORK = 11;
    public static final int RESULT_PENDING = 101;

    private SDKPasscodeModel model;
    private SDKPasscodeDetails details;

    public SDKPasscodeHelper(SDKPasscodeModel dataModel) {
        this.model = dataModel;
        this.details = dataModel.getPasscodePasscodeDetails();
    }

    /**
     * Validate a new passcode and its confirmation and store it through the token channel.
     *
     * @return the store result, possibly pending
     */
    public int setPasscode(final String passcode, final String confirm, final SDKContextHelper.AWContextCallBack callback, final int requestCode, Context context) {
        if (!NetworkUtility.isNetworkConnected(context)) {
            return RESULT_NO_NETWORK;
        }
        if (TextUtils.isEmpty(passcode) && TextUtils.isEmpty(confirm)) {
            return RESULT_EMPTY;
        }
        if (TextUtils.isEmpty(passcode) || !passcode.equals(confirm)) {
            return RESULT_MISMATCH;
        }
        final int result = validatePasscode(passcode, context);
        if (result == RESULT_NEEDS_TOKEN) {
            byte[] passcodeBytes = DefaultTokenFactory.getInitPasscode(context);
            sendPasscodeToToken(context, passcode.getBytes(), passcodeBytes, callback, requestCode);
            return RESULT_PENDING;
        }

        return result;
    }

    public void reset() {
    }

    private void sendPasscodeToToken(final Context context, byte[] passcodeBytes, byte[] keyBytes, final SDKContextHelper.AWContextCallBack callback, final int requestCode) {
        TokenChannel.Listener listener = new TokenChannel.Listener() {
            @Override
            public void onServiceChanged(ComponentName name, TokenChannel channel, Token token) {
            }

            @Override
            public void onPullResult(boolean success, byte[] error) {
                ((UnifiedPinContext) context).getTokenChannel().removeListener(this);
                if (success) {
                    callback.onSuccess(requestCode, null);
                } else {
                    callback.onError(new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NOT_ABLE_TO_INITIALIZE));
                }
            }

            @Override
            public void onPushResult(boolean success, byte[] error) {
            }

            @Override
            public void onLockChanged(boolean locked) {
            }

            @Override
            public void onTokenChanged(TokenChannel channel, Token oldToken, Token newToken) {
            }
        };
        ((UnifiedPinContext) context).getTokenChannel().addListener(listener);
        ((UnifiedPinContext) context).getTokenChannel().storeToken(keyBytes, encryptPasscode(new String(passcodeBytes)).getBytes(), model.getAuthMetaData(new String(passcodeBytes), 1));
    }

    private void savePasscodeToChannel(Context context, String passcode, final SDKContextHelper.AWContextCallBack callback, final int requestCode) {
        if (context != null && context instanceof UnifiedPinContext) {
            final TokenChannel channel = ((UnifiedPinContext) context).getTokenChannel();
            channel.addListener(new TokenChannel.Listener() {
                @Override
                public void onTokenChanged(TokenChannel tokenChannel, Token oldToken, Token newToken) {
                }

                @Override
                public void onServiceChanged(ComponentName name, TokenChannel tokenChannel, Token token) {
                }

                @Override
                public void onPushResult(boolean success, byte[] error) {
                    channel.removeListener(this);
                    if (success) {
                        callback.onSuccess(requestCode, null);
                    } else {
                        callback.onError(new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NOT_ABLE_TO_INITIALIZE));
                    }
                }

                @Override
                public void onLockChanged(boolean locked) {
                }

                @Override
                public void onPullResult(boolean success, byte[] error) {
                }
            });
            channel.pullToken((EscrowDataModelImpl) null, (byte[]) passcode.getBytes(), ((UnifiedPinContext) context).getTokenFactory().getAuthMetaData());
        } else {
            callback.onError(new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NOT_ABLE_TO_INITIALIZE));
        }
    }

    /**
     * Verify the passcode entered by the user. While the SDK context is idle the token is
     * pulled through the token channel and the result is delivered to the callback.
     *
     * @param passcode the passcode entered by the user
     * @param callback receives the result of a pending verification
     * @return the verify result, possibly pending
     */
    public int verifyPasscode(final String passcode, final SDKContextHelper.AWContextCallBack callback, final int requestCode, Context context) {
        if (TextUtils.isEmpty(passcode)) {
            return RESULT_EMPTY;
        }

        if (SDKContextManager.getInstance().getState() == SDKContext.State.IDLE) {
            String encrypted = encryptPasscode(passcode);
            savePasscodeToChannel(context, encrypted, callback, requestCode);
            return RESULT_PENDING;
        }
        String encryptedPasscode = encryptPasscode(passcode);

        if (hasValidToken(encryptedPasscode, context)) {
            resetAttempts();
            return RESULT_NEEDS_TOKEN;
        }

        return onFailedAttempt();
    }

    private boolean hasValidToken(String passcode, Context context) {
        Token token = ((UnifiedPinContext) context).getTokenFactory().decryptData(passcode.getBytes());
        return token != null;
    }

    /**
     * Perform updates due to a failed attempt to access with a passcode.  This increments
     * the fail count and returns a result code indicating if the passcode is locked out
     * or only one attempt is left.
     *
     * @return result code
     */
    public int onFailedAttempt() {
        incrementFailedAttempts();
        return isLockedOut() ? RESULT_LOCKED : isOneAttemptLeft() ? RESULT_LAST_ATTEMPT : RESULT_WRONG_PASSCODE;
    }

    /**
     * Increment the number of failed attempts.
     */
    private void incrementFailedAttempts() {
        int attempts = model.getFailedAttempts() + 1;
        model.setFailedAttempts(attempts);
    }

    /**
     * Check if number of access attempts has reached the maximum allowed.
     *
     * @return <code>true</code> if maximum attempts previously recorded is reached
     */
    public boolean isLockedOut() {
        int failed = model.getFailedAttempts();
        int max = model.getMaxAttempts();
        return max > 0 && failed >= max;
    }

    /**
     * Check if the failed attempt count will become locked after one more failure.
     *
     * @return <code>true</code> if the next failure will make us locked
     */
    private boolean isOneAttemptLeft() {
        int failed = model.getFailedAttempts();
        return model.getMaxAttempts() - failed == 1;
    }

    /**
     * Validate and store a changed passcode.
     *
     * @param oldPasscode original passcode to be verified first
     * @param newPasscode    new passcode to be stored for future testing
     * @param confirm      confirmation text, must be same as new passcode
     * @param callback     block to perform on result
     * @return the store result, possibly pending
     */
    public int changePasscode(String oldPasscode, final String newPasscode, final String confirm, final SDKContextHelper.AWContextCallBack callback, final int requestCode, Context context) {
        final int result = verifyPasscode(oldPasscode, callback, requestCode, context);
        return result == RESULT_NEEDS_TOKEN ? setPasscode(newPasscode, confirm, callback, requestCode, context) : result;
    }

    public String getRequirementsText(Context context) {
        final StringBuilder builder = new StringBuilder(context.getString(R.string.awsdk_passcode_heading));
        // mode 1 is numeric, anything else alphanumeric
        if (model.getPasscodePasscodePolicy().getPasscodeMode() == 1) {
            int minLength = model.getPasscodePasscodePolicy().getMinPasscodeLength();
            builder.append(context.getString(R.string.awsdk_passcode_numeric, minLength));
            if (!model.getPasscodePasscodePolicy().isSimpleAllowed()) {
                builder.append(context.getString(R.string.awsdk_passcode_numeric_notsimple));
            }
        } else {
            int minLength = model.getPasscodePasscodePolicy().getMinPasscodeLength();
            int minSymbols = model.getPasscodePasscodePolicy().getMinComplexChars();
            builder.append(context.getString(R.string.awsdk_passcode_alphanumeric, minLength));
            if (minSymbols > 0) {
                builder.append(context.getString(R.string.awsdk_passcode_characters, minSymbols));
            } else {
                builder.append(context.getString(R.string.awsdk_passcode_characters_zero_symbols));
            }
            if (!model.getPasscodePasscodePolicy().isSimpleAllowed()) {
                builder.append(context.getString(R.string.awsdk_passcode_alphanumeric_notsimple));
            }
        }
        int historyLimit = model.getPasscodePasscodePolicy().getPasscodeHistoryLimit();
        if (historyLimit > 0) {
            builder.append(context.getString(R.string.awsdk_passcode_history, historyLimit));
        }
        return builder.toString();
    }

    /**
     * Test if the user must change their passcode.
     *
     * @return <code>true</code> if a change is required and the passcode details are not compliant
     */
    public boolean isChangeRequired() {
        return model.getPasscodeType() == 1
                && !details.isCompliant(model.getPasscodePasscodePolicy());
    }

    public int validatePasscode(String passcode, Context context) {
        if (passcode.length() < model.getPasscodePasscodePolicy().getMinPasscodeLength()) {
            return RESULT_TOO_SHORT;
        }

        if (!model.getPasscodePasscodePolicy().isSimpleAllowed() && isSimplePasscode(passcode)) {
            return RESULT_TOO_SIMPLE;
        }

        if (model.getPasscodePasscodePolicy().getPasscodeMode() == 2) {
            if (!hasLetterAndDigit(passcode)) {
                return RESULT_NEEDS_LETTER_AND_DIGIT;
            }

            if (countSymbols(passcode) < model.getPasscodePasscodePolicy().getMinComplexChars()) {
                return RESULT_NEEDS_SYMBOLS;
            }
        }
        String encryptedPasscode = encryptPasscode(passcode);
        // Check the new passcode against previous values
        if (model.getPasscodeHistory().isPasscodeInHistory(encryptedPasscode.getBytes(), context)) {
            return RESULT_VERIFIED;
        }

        return RESULT_NEEDS_TOKEN;
    }

    private String encryptPasscode(String passcode) {
        return Base64.encodeToString(OpenSSLCryptUtil.getInstance().encrypt(passcode.getBytes()), Base64.NO_WRAP);
    }

    public static boolean hasLetterAndDigit(String password) {
        boolean hasLetter = false;
        boolean hasDigit = false;
        for (int i = 0; i < password.length(); i++) {
            if (Character.isLetter(password.charAt(i))) {
                hasLetter = true;
            }
            if (Character.isDigit(password.charAt(i))) {
                hasDigit = true;
            }
        }
        return hasLetter && hasDigit;
    }

    /**
     * Reset number attempts and set passcode as configured.
     */
    public void resetAttempts() {
        model.setFailedAttempts(0);
        model.setPasscodeSet(true);
    }

    /**
     * Determine the number of non-alphanumeric characters in a passcode.
     *
     * @param passcode user's passcode
     * @return count of symbols
     */
    public static int countSymbols(String passcode) {
        int count = 0;
        for (int i = 0; i < passcode.length(); i++) {
            if (!Character.isLetterOrDigit(passcode.charAt(i))) {
                count++;
            }
        }
        return count;
    }


    public static boolean isSimplePasscode(String passcode) {
        return AWStringUtils.isTrivialPassword(passcode);
    }

    public int getLockTimeout() {
        return model.getGracePeriod();
    }

    public int getPolicyAttempts() {
        return details == null ? -1 : details.getPasscodeMode();
    }

    public int getMaxAttempts() {
        return model.getFailedAttemptLimit();
    }

    public void setPasscodeCreated(boolean passcodeSet) {
        model.setPasscodeSet(passcodeSet);
    }
}

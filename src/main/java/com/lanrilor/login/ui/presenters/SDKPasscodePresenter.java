/*
 * Gives the passcode screens one entry point. Each action goes to an SDKPasscodeHelper built on
 * the same SDKPasscodeDataModelImpl that the presenter keeps for its own policy and attempt reads.
 * Beyond delegation, it turns numeric error codes into localized messages. For the simple-passcode
 * message it picks tablet or phone wording from the device type found once in the constructor.
 */
package com.lanrilor.login.ui.presenters;

import android.content.Context;

import com.lanrilor.core.R;
import com.lanrilor.login.ui.models.SDKPasscodeDataModelImpl;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.sdk.context.awsdkcontext.SDKPasscodeHelper;
import com.lanrilor.sdk.context.awsdkcontext.SDKPasscodeModel;
import com.lanrilor.util.DeviceUtil;

public class SDKPasscodePresenter {

    /**
     * Stays true for every device type except one whose name matches PHONE, ignoring case.
     */
    private boolean isTablet = true;


    private SDKPasscodeModel model;
    private SDKPasscodeHelper helper;


    public SDKPasscodePresenter(Context context) {
        model = new SDKPasscodeDataModelImpl(context);
        helper = new SDKPasscodeHelper(model);

        if(DeviceUtil.getDeviceType(context).toString().equalsIgnoreCase(DeviceUtil.DeviceType.PHONE.toString())) {
            isTablet = false;
        }
    }

    public int createPasscode(String updatedPin, String originalPin, SDKContextHelper.AWContextCallBack callback, int callingVersion, Context context) {
        return helper.setPasscode(updatedPin, originalPin,callback,callingVersion,context);
    }

    public int changePasscode(String currentPin,  String newPin, String confirmPin, SDKContextHelper.AWContextCallBack callback, int callingVersion, Context context) {
        return helper.changePasscode(currentPin, newPin, confirmPin, callback, callingVersion, context);
    }

    public int resetPasscode(String newPin, SDKContextHelper.AWContextCallBack callback, int callingVersion, Context context){
        // Calls the helper's verifyPasscode with the new pin; no old pin is passed.
        return helper.verifyPasscode(newPin, callback,callingVersion,context);
    }

    public boolean isPasscodeSet(){
        // Answers with the helper's isChangeRequired result, not the model flag that
        // isPasscodeRequired reads.
        return helper.isChangeRequired();
    }

    public boolean isPasscodeRequired() {
        return model.isPasscodeEnabled();
    }

    public String getPasscodeMessage(Context context) {
        return helper.getRequirementsText(context);
    }

    public int evaluatePasscode(String passcode, Context context){

        return helper.validatePasscode(passcode, context);

    }

    public String getErrorMessage(int errorCode, Context context) {
        String errorMessage = null;
        // Codes without a case, such as 5 and 10, leave the message null, so callers must allow
        // for no text.
        switch (errorCode) {
            case 0:
                errorMessage = context.getString(R.string.awsdk_passcode_empty);
                break;
            case 1:
                errorMessage = context.getString(R.string.awsdk_passcode_no_match);
                break;
            case 2:
                // The minimum length comes from the model's cached policy and is formatted into
                // the message.
                errorMessage = context.getString(R.string.awsdk_passcode_error_minimum_length, model.getPasscodePolicy().getMinPasscodeLength());
                break;
            case 3:
                errorMessage = isTablet ?
                        context.getString(R.string.awsdk_passcode_error_simple_tablet)
                        : context.getString(R.string.awsdk_passcode_error_simple);
                break;
            case 7:
                errorMessage = context.getString(R.string.awsdk_passcode_error_present_in_history);
                break;
            case 8:
                errorMessage = context.getString(R.string.awsdk_passcode_error_alphanumeric);
                break;
            case 9:
                errorMessage = context.getString(R.string.awsdk_passcode_error_complex_chars,
                        model.getPasscodePolicy().getMinComplexChars());
                break;
            case 11:
                errorMessage = context.getString(R.string.awsdk_message_settings_fetch_failed_no_network);
                break;
            case 4:
            case 6:
                // attemptsRemaining holds the model's failed-attempt count, so the number shown is
                // what is left: with a maximum of 5 and 2 failures the message gets 3.
                int attemptsRemaining = model.getFailedAttempts();
                int maxAttempts = model.getMaxAttempts();

                errorMessage = context.getString(R.string.awsdk_invalid_passcode_attempt, maxAttempts - attemptsRemaining);
                break;
        }
        return errorMessage;
    };


        /**
         * This and each accessor below forward one helper call as named: getPasscodeMode to
         * getMaxAttempts, getPasscodeAttempts to getLockTimeout, getPasscodeLength to
         * getPolicyAttempts, getComplexCharCount to onFailedAttempt, clearPasscode to reset,
         * handleLockout to resetAttempts and setPasscodeRequired to setPasscodeCreated.
         */
        public int getPasscodeMode() {
            return helper.getMaxAttempts();

        }

        public int getPasscodeAttempts() {
            return helper.getLockTimeout();

        }

        public int getPasscodeLength() {

            return helper.getPolicyAttempts();
        }

        public int getComplexCharCount() {

            return helper.onFailedAttempt();
        }

        public void clearPasscode() {

            helper.reset();
        }

        public void handleLockout() {

            helper.resetAttempts();
        }

        public void setPasscodeRequired(boolean isRequired) {
            helper.setPasscodeCreated(isRequired);
        }

}

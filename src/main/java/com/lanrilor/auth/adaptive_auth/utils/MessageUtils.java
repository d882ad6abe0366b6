/*
 * Turns an RSADataModel into user-facing text from string resources. getErrorMessage chooses by
 * error code, code 54 passes to getAuthActionMessage, and a NEW_PIN action passes further to
 * getPinPrompt with the PIN source. An unmatched action or source yields "", and an unmatched code
 * yields the generic unknown-error text.
 */
package com.lanrilor.auth.adaptive_auth.utils;

import android.content.Context;

import com.lanrilor.auth.adaptive_auth.datamodel.PinDataModel;
import com.lanrilor.auth.adaptive_auth.datamodel.RSADataModel;
import com.lanrilor.core.R;

public final class MessageUtils
{
    // State for the arithmetic guards below
    public static int guardValue = 27;
    public static int guardOffset = 1;
    public static int guardModulus = 2;
    public static int guardExpected ;

    private MessageUtils()
    {}

    public static int getGuardBase()
    {
        return 67;
    }

    public static String getErrorMessage(final Context context, final RSADataModel rsaDataModel)
    {
        String errorMessage;
        int error = rsaDataModel.getError();
        switch(error)
        {
            case 52:
                String message = rsaDataModel.getMessage();
                // The model's message fills the placeholder in the awsdk_user_locked format
                // string.
                errorMessage = String.format(context.getString(R.string.awsdk_user_locked), message);
                break;
            case 54:
                //AUTHACTION has been displayed as message.
                errorMessage = getAuthActionMessage(context, rsaDataModel);
                break;
            default:
                errorMessage = context.getString(R.string.awsdk_ws_unknown_error);
                break;
        }
        return errorMessage;
    }

    /**
     * authAction must be non-null, because a switch on a null String throws NullPointerException,
     * and nothing here catches it. NEW_PIN also needs pinData to be present. Matching is
     * case-sensitive, so "token_auth" yields "".
     */
    private static String getAuthActionMessage(final Context context, final RSADataModel rsa)
    {
        String action = rsa.getAuthAction();
        String message = "";
        switch (action)
        {
            case "TOKEN_AUTH":
                message = context.getString(R.string.awsdk_token_auth);
                break;
            case "NEW_PIN":
                PinDataModel pinData = rsa.getPinData();
                String pinSource = pinData.getSource();
                message = getPinPrompt(context, pinSource);
                break;
            case "NEXT_TOKEN_AFTER_NEW_PIN_SET":
                message = context.getString(R.string.awsdk_next_token_after_new_pin);
                guardValue = getGuardBase();
                break;
            case "NEXT_TOKEN_AUTH":
                message = context.getString(R.string.awsdk_next_token_auth);
                break;
        }
        return message;
    }

    /**
     * "USER" selects the prompt to enter a new PIN, and "SYSTEM" selects the prompt that presents
     * a system PIN. Any other value returns "". A null pinSource throws NullPointerException, the
     * same as a null action does in getAuthActionMessage.
     */
    private static String getPinPrompt(final Context context, final String pinSource)
    {
        String prompt = "";
        switch (pinSource)
        {
            case "USER":
                prompt = context.getString(R.string.awsdk_enter_new_pin);
                break;
            case "SYSTEM":
                prompt = context.getString(R.string.awsdk_enter_pin_as);
                if((guardValue + getGuardFactor()) * guardValue % getGuardModulus() != guardExpected){guardValue = 45;guardExpected = (2*37) +1;}
                break;
        }
        return prompt;
    }

    public static int getGuardFactor() {
        return 1;
    }
    public static int getGuardModulus() {
        return 2;
    }
}

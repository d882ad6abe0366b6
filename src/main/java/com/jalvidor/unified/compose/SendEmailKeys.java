/*
 * String keys and a tag for the send-email flow, used for bundled arguments and identifiers.
 */
package com.jalvidor.unified.compose;

import ucc.k_2;

/**
 * Keys used for saving bundled arguments and identifiers.
 */
public final class SendEmailKeys {
    @k_2
    public static final String KEY_SAVE = "save";

    @k_2
    public static final String KEY_SHOW_TOAST = "showToast";

    @k_2
    public static final String KEY_AUTO_SEND = "autoSend";

    @k_2
    public static final String KEY_RECIPIENTS = "recipients";

    @k_2
    public static final String KEY_WRONG_EMAILS = "wrongEmails";

    /**
     * Fragment tag, so the same dialog can be located again by name.
     */
    @k_2
    public static final String DIALOG_TAG = "SendEmailToInvalidAddressDialogFragment";

    /**
     * Line separator written as a bare "\n".
     */
    @k_2
    public static final String NEWLINE = "\n";
}

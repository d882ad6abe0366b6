package com.ws1.xsw.settings;

import androidx.annotation.Keep;

/**
 * Callback interface for ASM setting of String
 */
@Keep
public abstract class GetStringCallback {
    /**
     * Method that is called upon the completion of the asynchronous get operation of a String setting.
     *
     * @param tags          Request Tags that were passed into the Settings API call
     * @param data          The retrieved String value
     * @param errorLists    Error during operation
     */
    public abstract void onGetComplete(String tags, String data, ASMError errorLists);
}

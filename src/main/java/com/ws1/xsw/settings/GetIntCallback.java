package com.ws1.xsw.settings;

import androidx.annotation.Keep;

/**
 * Callback interface for ASM setting of integer
 */
@Keep
public abstract class GetIntCallback {

    /**
     * Method that is called upon the completion of the asynchronous get operation of an integer setting.
     *
     * @param tags          Request Tags that were passed into the Settings API call
     * @param data          The retrieved integer value
     * @param errorLists    Error during operation
     */
    public abstract void onGetComplete(String tags, int data, ASMError errorLists);
}

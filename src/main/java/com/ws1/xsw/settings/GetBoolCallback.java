package com.ws1.xsw.settings;

import androidx.annotation.Keep;

/**
 * Callback interface for ASM setting of Boolean
 */
@Keep
public abstract class GetBoolCallback {
    /**
     * Method that is called upon the completion of the asynchronous get operation of a boolean setting.
     *
     * @param tags          Request Tags that were passed into the Settings API call
     * @param data          The retrieved boolean value
     * @param errorLists    Error during operation
     */
    public abstract void onGetComplete(String tags, boolean data, ASMError errorLists);
}

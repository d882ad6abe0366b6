package com.ws1.xsw.settings;

import androidx.annotation.Keep;

/**
 * Callback interface for ASM exist
 */
@Keep
public abstract class ExistsCallback {
    /**
     * Method that is called upon the completion of the asynchronous exists operation.
     *
     * @param tags          Request Tags that were passed into the Settings API call
     * @param data          Whether the key exists
     * @param error         Error during operation
     */
    public abstract void onExistsComplete(String tags, boolean data, ASMError error);
}

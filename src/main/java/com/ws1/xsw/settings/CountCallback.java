package com.ws1.xsw.settings;

import androidx.annotation.Keep;

/**
 * Callback interface for ASM count of keys
 */
@Keep
public abstract class CountCallback {
    /**
     * Method that is called upon the completion of the asynchronous count operation.
     *
     * @param tags  Request Tags that were passed into the Settings API call
     * @param count The count of keys
     * @param error Error during operation
     */
    public abstract void onCountComplete(String tags, int count, ASMError error);
}

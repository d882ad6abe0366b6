package com.ws1.xsw.settings;

import androidx.annotation.Keep;

import com.vmware.xsw.settings.Value;

/**
 * Callback interface for ASM custom
 */
@Keep
public abstract class CustomCallback {
    /**
     * Method that is called upon the completion of the asynchronous custom operation.
     *
     * @param tags          Request Tags that were passed into the Settings API call
     * @param data          The returned value of the custom operation
     * @param errorLists    Error during operation
     */
    public abstract void onCustomComplete(String tags, Value data, ASMError errorLists);
}

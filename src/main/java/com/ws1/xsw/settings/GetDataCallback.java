package com.ws1.xsw.settings;

import androidx.annotation.Keep;

/**
 * Callback interface for ASM setting of binary data
 */
@Keep
public abstract class GetDataCallback {
    /**
     * Method that is called upon the completion of the asynchronous get operation of a data setting.
     *
     * @param tags          Request Tags that were passed into the Settings API call
     * @param data          The retrieved byte[] value
     * @param errorLists    Error during operation
     */
    public abstract void onGetComplete(String tags, byte[] data, ASMError errorLists);
}

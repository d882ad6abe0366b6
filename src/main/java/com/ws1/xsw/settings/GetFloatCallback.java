package com.ws1.xsw.settings;

import androidx.annotation.Keep;

/**
 * Callback interface for ASM setting of float
 */
@Keep
public abstract class GetFloatCallback {
    /**
     * Method that is called upon the completion of the asynchronous get operation of a float setting.
     *
     * @param tags          Request Tags that were passed into the Settings API call
     * @param data          The retrieved float value
     * @param errorLists    Error during operation
     */
    public abstract void onGetComplete(String tags, float data, ASMError errorLists);
}

package com.ws1.xsw.settings;

import androidx.annotation.Keep;

/**
 * Callback interface for ASM setting of double
 */
@Keep
public abstract class GetDoubleCallback {
    /**
     * Method that is called upon the completion of the asynchronous get operation of a double setting.
     *
     * @param tags          Request Tags that were passed into the Settings API call
     * @param data          The retrieved double value
     * @param errorLists    Error during operation
     */
    public abstract void onGetComplete(String tags, double data, ASMError errorLists);
}

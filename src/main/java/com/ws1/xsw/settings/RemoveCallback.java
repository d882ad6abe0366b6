package com.ws1.xsw.settings;

import androidx.annotation.Keep;

@Keep
public abstract class RemoveCallback {
    /**
     * Method that is called upon the completion of the asynchronous remove operation.
     *
     * @param tags          Request Tags that were passed into the Settings API call
     * @param error         Error during operation
     */
    public abstract void onRemoveComplete(String tags, ASMError error);
}

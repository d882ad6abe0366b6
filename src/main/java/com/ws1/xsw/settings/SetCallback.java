package com.ws1.xsw.settings;

import androidx.annotation.Keep;

/**
 * This callback reports only tags and error. Unlike the get callbacks, it passes no data value.
 */
@Keep
public abstract class SetCallback {
    /**
     * Method that is called upon the completion of the asynchronous set operation.
     *
     * @param tags          Request Tags that were passed into the Settings API call
     * @param error         Error during operation
     */
    public abstract void onSetComplete(String tags, ASMError error);
}

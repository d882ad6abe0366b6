/*
 * Reports an action's outcome as a response or an error string, either possibly null.
 */
package com.vmware.roswell.framework.callbacks;

import android.support.annotation.Nullable;

public interface ActionCompletedCallback {
    void onActionSucceeded(@Nullable String response);

    void onActionFailed(@Nullable String error);
}

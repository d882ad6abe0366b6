/*
 * Guards that reject calls while the SDK context from SDKContextHolder is still in the IDLE state;
 * any other state passes. The two methods run the same test and differ only in what they throw:
 * SDKContextException, or LanriLorSDKException with SDK_CONTEXT_MANAGER_MUST_INIT_FIRST.
 */
package app.util2;

import app.preferences.secure.SDKContextHolder;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextException;

public final class SdkInitCheck {

    /**
     * Ensures SDK context is initialized; otherwise throws SDKContextException.
     */
    public static void ensureInitialized() throws SDKContextException {
        if (SDKContextHolder.getSDKContext().getState() == SDKContext.State.IDLE) {
            throw new SDKContextException("SDK not initialized!");
        }
    }

    /**
     * Ensures SDK context is initialized; otherwise throws LanriLorSDKException.
     */
    public static void ensureInitializedOrThrowSdk() throws LanriLorSDKException {
        if (SDKContextHolder.getSDKContext().getState() == SDKContext.State.IDLE) {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_MUST_INIT_FIRST);
        }
    }
}

package app.preferences.secure;

import com.lanrilor.sdk.context.SDKContext;

/**
 * Makes the SDK context that {@link SDKContextHolder} holds.
 */
public interface ISDKContextFactory {
    SDKContext createContext();
}

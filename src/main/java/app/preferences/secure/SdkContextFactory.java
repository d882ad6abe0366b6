/*
 * Supplies a new default SDKContextImpl each time a context is requested.
 */
package app.preferences.secure;

import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextImpl;

public class SdkContextFactory implements ISDKContextFactory {
    @Override
    public SDKContext createContext() {
        return new SDKContextImpl();
    }
}

package app.preferences.secure;

import com.lanrilor.sdk.context.SDKContext;

public class SdkContextFactory implements ISDKContextFactory {
    @Override
    public SDKContext createContext() {
        return new com.lanrilor.sdk.context.b_2();
    }
}

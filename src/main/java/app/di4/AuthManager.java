package app.di4;

import androidx.annotation.Nullable;

/**
 * The graph's getAuthManager(): the address that the next Microsoft sign-in is started for (the
 * account set-up sets it before it opens the MSAL screen), kept for the app's run.
 */
public final class AuthManager {

    @Nullable
    private static volatile String loginHint;

    @Nullable
    public String getLoginHint() {
        return loginHint;
    }

    public void setLoginHint(@Nullable String hint) {
        loginHint = hint;
    }
}

package app.repository.ui;

import authentication.Authenticator;

/** Members injection of {@link AttendeeCPAPI}, as Dagger writes it: sets its injected field. */
public final class AuthFragmentInjector {

    private AuthFragmentInjector() {
    }

    public static void injectAuthenticatorHelper(AttendeeCPAPI instance, Authenticator authenticatorHelper) {
        instance.authenticatorHelper = authenticatorHelper;
    }
}

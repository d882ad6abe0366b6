package com.jalvidor.common.logging;

import android.support.annotation.NonNull;

/**
 *  AccountSetupToken identifies an account setup by its email address.
 *  Two tokens are equal when their email addresses match, ignoring case.
 */
public class AccountSetupToken {
    private final String email;

    public AccountSetupToken(@NonNull final String emailAddress) {
        email = emailAddress;
    }

    @Override
    public boolean equals(final Object o) {
        return o == this || (o != null && o.getClass().equals(getClass()) &&
                email.equalsIgnoreCase(((AccountSetupToken)o).email));
    }

    @Override
    public int hashCode() {
        // Lowercasing keeps the hash in line with the case-insensitive equals.
        return email.toLowerCase().hashCode();
    }

    @Override
    public String toString() {
        return email;
    }
}

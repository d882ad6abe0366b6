/*
 * Declares a final class with no fields or methods.
 */
package com.jalvidor.email.activity.setup;

public final class AccountSetupUtils {
}

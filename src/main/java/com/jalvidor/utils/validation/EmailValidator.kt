package com.jalvidor.utils.validation

import android.util.Patterns

/**
 * Checks typed e-mail addresses (the contact pickers' manual entry): an address of the form the
 * platform's e-mail pattern accepts.
 */
object EmailValidator {

    fun isValid(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()
}

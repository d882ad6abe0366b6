/*
 * Pairs a user name with an optional password; equality compares both fields.
 */
package app.mail.store

import com.jalvidor.emailcommon.provider.HostAuthPassword

data class Login(val userName: String, val password: HostAuthPassword?)

/*
 * Authentication settings: whether SSO is enabled, plus the authentication URL.
 */
package com.lanrilor.net

import androidx.annotation.Keep

@Keep
data class Authentication(val ssoenabled: Boolean, val authenticationurl: String)

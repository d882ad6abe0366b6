/*
 * Holds the authentication header name, visible only within this module.
 */
package com.vmware.ws1.lorvemex.authentication

internal const val HEADER_AUTHENTICATION = "Authentication"

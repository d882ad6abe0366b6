// Stand-in for the exception class of the SDK's OAuth API library (ws1sdkoauthapilib), which is not
// in the tree nor on Maven Central: the app's Entra (MSAL) sign-in code throws and reads it.
package com.ws1.ws1sdkoauthapilib.microsoft

/**
 * A failure of the Entra (MSAL) device sign-in, with the SDK's error code (the callers map codes
 * 1 to 17 to their messages and retry rules, e.g. 2 broker not installed, 10 network unavailable,
 * 14 device not compliant).
 */
class SDKMSALException @JvmOverloads constructor(
    val errorCode: Int,
    cause: Throwable? = null,
) : Exception("MSAL sign-in failed with code $errorCode", cause)

/*
 * Exception carrying a message and wrapping the triggering exception as its cause.
 */
package com.vmware.spongycastle.smime.signer

class SignerInitializerException(errorMessage: String, actualException: Exception)
    : Exception(errorMessage, actualException)

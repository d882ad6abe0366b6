/*
 * Exception carrying a message and wrapping the triggering exception as its cause.
 */
package com.vmware.spongycastle.smime.decrypt

class DecrypterInitializerException(
        errorMessage: String,
        actualException: Exception
) : Exception(errorMessage, actualException)

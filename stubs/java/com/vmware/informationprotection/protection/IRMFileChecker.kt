// A plain stand-in for the protected-file detector of the outside information-protection SDK,
// which protects nothing: it recognises no file as protected (checkSignature answers 0).
package com.vmware.informationprotection.protection

import com.vmware.informationprotection.interfaces.IStreamProvider

open class IRMFileChecker {
    /** The protection signature found in the stream; 0: none this engine knows. */
    open fun checkSignature(streamProvider: IStreamProvider): Int = 0
}

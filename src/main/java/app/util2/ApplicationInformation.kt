/*
 * Holds mutable flags for an application: its type, signature validity, install state,
 * installer-source validity and trust.
 */
package app.util2

import com.lanrilor.util.ApplicationType
import com.lanrilor.util.SignatureValidity

data class ApplicationInformation(
        var applicationType: ApplicationType,
        var signatureValidity: SignatureValidity,
        var appInstalled: Boolean,
        var installerSourceValid: Boolean = true,
        var isTrustedPackage: Boolean = false
)

package app.galsarel

import androidx.annotation.VisibleForTesting
import app.di4.AppComponent
import logging.LogUtils
import com.jalvidor.common.logging.LogTags
import workspace.intelligence.CrashLogger

/**
 * CertAccessRequesterFragment in this package uses this tag without qualification.
 */
internal val LOG_TAG = LogTags.prefixTag("CertAccGra")

/** Length of an alias on the device that may have been cut from a longer alias */
const val ALIAS_PREFIX_LENGTH = 49

/**
 * Logs whether the alias chosen on the device is missing from the purebred aliases, and
 * whether it matches the start of a longer purebred alias.
 *
 * @param aliasListFromPurebred the aliases of the purebred certificates
 * @param aliasOnDevice this is the alias on the device that the certificate will be using
 * @param crashLogger this is injectable for testing. Application runtime is intended to use the default value.
 */
@VisibleForTesting
internal fun reportAliasMismatch(
        aliasListFromPurebred: List<String>,
        aliasOnDevice: String,
        crashLogger: CrashLogger = AppComponent.getInstance().crashLogger
) {
    // True when no purebred alias equals the device alias exactly, including when the list is
    // empty.
    val aliasNotFound = aliasListFromPurebred.firstOrNull { it == aliasOnDevice } == null

    LogUtils.e(
            LOG_TAG, "reportAnyAliasMismatchDueToAliasTruncation aliasNotFound=$aliasNotFound\n" +
            "aliasOnDevice=$aliasOnDevice\n" +
            "aliasesListFromPurebred='${aliasListFromPurebred.joinToString(", ")}'"
    )

    // Only a device alias of exactly 49 characters counts as possibly cut. For example, a
    // 60-character purebred alias whose first 49 characters equal it logs one warning, once for
    // each such alias.
    if (aliasNotFound && (aliasOnDevice.length == ALIAS_PREFIX_LENGTH)) {
        for (alias in aliasListFromPurebred) {
            if ((alias.length >= ALIAS_PREFIX_LENGTH)
                    && alias.substring(0 until ALIAS_PREFIX_LENGTH) == aliasOnDevice) {
                LogUtils.w(LOG_TAG, "Alias matched first $ALIAS_PREFIX_LENGTH chars but not the rest" +
                        ", cert was probably not granted access")
            }
        }
    }
}

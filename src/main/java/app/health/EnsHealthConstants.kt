package app.health

import app.annotation.Keep
import com.jalvidor.common.logging.LogTags

/**
 * Contains constants for the ENS health check
 */
object EnsHealthConstants {

    const val FORCE_REGISTRATION_TAG = "ForceEnsRegistration"

    const val DIALOG_TAG = "ens_health_check_dialog_tag"

    /**
     * Built at runtime by prefixTag, so it cannot be a const.
     */
    @Keep
    val LOG_TAG = LogTags.prefixTag("EnsHealthAction")
}

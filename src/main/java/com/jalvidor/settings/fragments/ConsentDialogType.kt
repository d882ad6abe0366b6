package com.jalvidor.settings.fragments

import androidx.annotation.StringRes
import com.jalvidor.email.R

/**
 * The settings that ask the user's consent before they change (the consent dialog shows the
 * title and message of its type): turning on verbose logging and turning off the obfuscation of
 * personal data in the logs.
 */
enum class ConsentDialogType(@StringRes val titleResId: Int, @StringRes val messageResId: Int) {
    ENABLE_VERBOSE_LOGGING(
        R.string.consent_enable_verbose_logging_title,
        R.string.consent_enable_verbose_logging_message
    ),
    DISABLE_LOG_OBFUSCATION(
        R.string.consent_disable_log_obfuscation_title,
        R.string.consent_disable_log_obfuscation_message
    )
}

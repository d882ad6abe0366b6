package settings.fragments

import com.jalvidor.common.logging.LogTags

/**
 * Tag used for logging while removing delegated accounts.
 */
val DELEGATED_ACCOUNT_LOG_TAG: String = LogTags.prefixTag("RemDelAccDlg")

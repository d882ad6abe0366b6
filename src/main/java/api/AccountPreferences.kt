package api

import com.jalvidor.email.smime.PolicyAlgorithms.EncryptionAlgorithm
import com.jalvidor.email.smime.PolicyAlgorithms.SigningAlgorithm
import com.google.common.collect.ImmutableSet

/**
 * The restrictions that hold for one account: the mail server's policy combined with the device
 * management's account settings. app.restrictions.AccountRestrictions implements it; the
 * application hands it out per account (SecureApplication.loadAccount / findAccount).
 */
interface AccountPreferences {

    /** Whether the account's management details are synced, so its restrictions apply. */
    val isAccountRestricted: Boolean

    /** The mail sync window; 0 when no managed window is set. */
    fun getSyncWindow(): Int

    /** The largest attachment, in KB. */
    fun getMaxAttachmentSize(): Int

    val isAttachmentAllowed: Boolean

    val maxCalendarAge: Int

    val maxPasswordAttempts: Int

    val maxRecipients: Int

    val minPasswordComplexity: Int

    val minPasswordLength: Int

    val passwordHistory: Int

    val isSmimeEnabled: Boolean

    val signingAlgorithm: SigningAlgorithm?

    val encryptionAlgorithm: EncryptionAlgorithm?

    /** The file types that may be attached; null when any may. */
    fun getAllowedFileTypes(): ImmutableSet<String>?

    val encryptionAlgorithms: ImmutableSet<EncryptionAlgorithm>

    val idleTimeout: Int

    val isHtmlAllowed: Boolean

    val phishingReportAddress: String?

    val retentionDays: Int

    val signingAlgorithms: ImmutableSet<SigningAlgorithm>

    val spamReportAddress: String?
}

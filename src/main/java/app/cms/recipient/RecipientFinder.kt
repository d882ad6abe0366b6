/*
 * Finds the key-transport recipient in a CMS recipient store whose issuer and serial number match
 * a given X.509 certificate. findRecipient walks the store in order and passes each
 * KeyTransRecipientId to matchesRecipient. matchesRecipient compares the issuer and serial number
 * and logs the reason for any mismatch through logMismatch. The first match is returned, and
 * recipients of other id types are logged and skipped.
 */
package app.cms.recipient

import annotation2.Keep
import app.logging3.LogRegistry
import app.testing.OpenForTesting
import java.math.BigInteger
import java.security.cert.X509Certificate
import org.spongycastle.asn1.x500.X500Name
import org.spongycastle.cms.KeyTransRecipientId
import org.spongycastle.cms.RecipientInformation
import org.spongycastle.cms.RecipientInformationStore

/**
 * This class takes care of all the recipient matching operations for decryption. It is essentially a high level
 * wrapper over the spongy castle methods.
 */
@OpenForTesting
class RecipientFinder {

    /**
     * Qualified tag shared by every log call in this class.
     */
    private val logTag = LogRegistry.qualifyTag("RecipFindr")

    @Throws(IllegalStateException::class)
    fun findRecipient(recipientStore: RecipientInformationStore,
                      certificate: X509Certificate): RecipientInformation? {

        LogRegistry.delegate?.debugWithThrowable(logTag, "Attempting to find matching recipient for cert with serial number " +
                "${certificate.serialNumber}", null)
        // The issuer is rebuilt as an X500Name from the principal's string form so that it can be
        // compared, by X500Name equality, with the issuer held in each recipient id.
        val certIssuer = X500Name(certificate.issuerX500Principal.name)
        val serialNumber = certificate.serialNumber

        // The cast only changes the static type; the loop reads elements and never removes any.
        val iterator = recipientStore.iterator() as MutableIterator<RecipientInformation>

        while (iterator.hasNext()) {
            val recipient = iterator.next()
            val recipientId = recipient.rid
            // Other recipient id kinds carry no issuer and serial pair to compare, so they are
            // skipped with a warning rather than failing the search.
            if (recipientId is KeyTransRecipientId) {
                if (matchesRecipient(recipientId, serialNumber, certIssuer)) {
                    return recipient
                }
            } else {
                LogRegistry.delegate?.warnWithThrowable(logTag, " was expecting KeyTransRecipient ID but found ${recipientId.type}", null)
            }
        }
        // Reached when the store is empty or no key-transport recipient matched.
        return null
    }

    /**
     * Reports which field differed, checking issuer before serial number, so a recipient that
     * differs in both is reported only as an issuer mismatch.
     */
    private fun logMismatch(expectedIssuer: X500Name,
                            issuerFromRecipient: X500Name?,
                            expectedSerialNumber: BigInteger?,
                            serialNumberFromRecipient: BigInteger?) {
        // Null values are printed as the text "null" so that the messages stay readable.
        val foundIssuer = issuerFromRecipient?.toString() ?: "null"
        val expectedSN = expectedSerialNumber?.toString() ?: "null"
        val foundSN = serialNumberFromRecipient?.toString() ?: "null"

        if (expectedIssuer != issuerFromRecipient) {
            LogRegistry.delegate?.debugWithThrowable(logTag, "Mismatch. Was expecting $expectedIssuer but found $foundIssuer", null)
        } else if (expectedSerialNumber != serialNumberFromRecipient) {
            LogRegistry.delegate?.debugWithThrowable(logTag, "Mismatch. Was expecting $expectedSN but found $foundSN", null)
        } else {
            LogRegistry.delegate?.debugWithThrowable(logTag, "Neither issuer nor serial numbers match." +
                    "Expected issuer : $expectedIssuer but was $foundIssuer" +
                    "Expected serial number : $expectedSN but was $foundSN", null)
        }
    }

    /**
     * A recipient matches only when both issuer and serial number are equal; the when branches are
     * tried in order and the first true one wins. For example, serial 5 against 5 with equal
     * issuers returns true, while 5 against 6 logs a mismatch and returns false.
     */
    @Keep
    fun matchesRecipient(recipientId: KeyTransRecipientId,
                         expectedSerialNumber: BigInteger?,
                         encryptionCertIssuer: X500Name): Boolean {
        val recipientSerialNumber = recipientId.serialNumber
        val recipientIssuer = recipientId.issuer
        when {
            // A null serial on either side returns false without comparing issuers.
            expectedSerialNumber == null -> {
                LogRegistry.delegate?.errorWithThrowable(logTag, "encryptionCert serial number was null", null)
            }
            recipientSerialNumber == null -> {
                LogRegistry.delegate?.warnWithThrowable(logTag, "RecipientID of ${String(recipientId.subjectKeyIdentifier)} was null", null)
            }
            encryptionCertIssuer == recipientIssuer && expectedSerialNumber == recipientSerialNumber -> {
                LogRegistry.delegate?.infoWithThrowable(logTag, "Found matching recipient : $recipientSerialNumber", null)
                return true
            }
            else -> logMismatch(encryptionCertIssuer, recipientIssuer, expectedSerialNumber, recipientSerialNumber)
        }
        // Reached from every branch except the match.
        return false
    }
}

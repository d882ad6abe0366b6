/*
 * Carries a message's S/MIME state: type, signing-certificate trust, certificate alias, service
 * status and the signing and encryption algorithm NIDs, built from a Cursor row by parseCursor or
 * restored from a Parcel. The integer checks answer type and status questions directly from these
 * values. signingCertificateProps and the two compliance checks instead depend on
 * loadAllProperties having run first. That method injects certManager and trustEvaluator, builds a
 * CertificateInfo for the signing certificate, maps both NIDs to policy enums through the OpenSSL
 * wrapper and sets propertiesLoaded. Until then, those members log an error through
 * warnIfNotLoaded unless smimeType is 0, and the Parcel form keeps the loaded flag and algorithm
 * names.
 */
package com.jalvidor.unified.providers

import android.content.Context
import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import annotations.Annotated
import annotations.Keep2
import account.policy.getSettingsForAccount
import app.archive.RecipientFormatter
import app.di4.AppComponent
import app.di4.ApplicationInjectionGraph
import app.di4.InjectableTarget
import logging.Logger
import app.trust.CertificateTrustChecker
import app.trust.RevocationChecker
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.smime.CertificateAlias
import com.jalvidor.email.smime.NIDToPolicyAlgorithmConverter
import com.jalvidor.email.smime.PolicyAlgorithms
import com.jalvidor.email.smime.PolicyAlgorithms.EncryptionAlgorithm
import com.jalvidor.email.smime.PolicyAlgorithms.SigningAlgorithm
import com.jalvidor.email.smime.storage.CertUtility
import com.jalvidor.email.smime.storage.CertificateManager
import com.jalvidor.emailcommon.provider.EmailContent
import javax.inject.Inject
import smime.CertificateInfo

class MessageSMIMEProperties (
    val smimeType: Int = 0,
    val signingCertTrust : Int = EmailContent.CertTrustStatus.NOT_TRUSTED.ordinal,
    val signingCertAlias : CertificateAlias? = null,
    val serviceStatus : Int = 0,
    val encryptionAlgoNid : Int = PolicyAlgorithms.DEFAULT_NID,
    val signingAlgoNid : Int = PolicyAlgorithms.DEFAULT_NID
) : Parcelable, InjectableTarget {

    /**
     * Set to true only by loadAllProperties or a Parcel restore; parseCursor always yields false.
     */
    var propertiesLoaded: Boolean = false

    /**
     * Same as the primary constructor with only smimeType given; every other argument equals the
     * primary defaults.
     */
    constructor(smimeType: Int) : this(smimeType, EmailContent.CertTrustStatus.NOT_TRUSTED.ordinal,
            null,0,
            PolicyAlgorithms.DEFAULT_NID, PolicyAlgorithms.DEFAULT_NID)

    /**
     * The getter still returns the field after warning, so it yields null before loading.
     */
    var signingCertificateProps: CertificateInfo? = null
        get()  {
            warnIfNotLoaded("signingCertificatePropsGetter")
            return field
        }
        @Keep2 set

    /**
     * Stays null until loaded; isEncryptionCompliant treats null as unrecognized and fails against
     * any non-empty policy.
     */
    var encryptionAlgorithm: EncryptionAlgorithm? = null

    var signingAlgorithm: SigningAlgorithm? = null

    init {
        // Logs only for the two serviceStatus values that isSignatureServiceStatus also accepts.
        if (Logger.isLoggingEnabled() && (51 == serviceStatus ||
                        65 == serviceStatus)) {
            Logger.verbose(LOG_TAG, """MessageSMIMEProperties init:
smimeType=${smimeType}
signingCertTrust=${signingCertTrust}
signingCertAlias=${signingCertAlias}
serviceStatus=${serviceStatus}""")

        }
    }

    override fun inject(injectionGraph: ApplicationInjectionGraph?) {
        // A null graph leaves certManager and trustEvaluator uninitialized.
        injectionGraph?.injectMessageSMIMEProperties(this)
    }

    /**
     * The six arguments are read left to right, matching the first six writes in writeToParcel;
     * Enum.valueOf throws IllegalArgumentException for a name that matches no constant.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readInt(),
            parcel.readParcelable(CertificateAlias::class.java.getClassLoader()), parcel.readInt(),
            parcel.readInt(), parcel.readInt()) {
        propertiesLoaded = parcel.readByte().toInt() != 0
        parcel.readString()?.let { signingAlgorithm =  SigningAlgorithm.valueOf(it) }
        parcel.readString()?.let { encryptionAlgorithm =  EncryptionAlgorithm.valueOf(it) }
    }

    /**
     * Overlaps isSignedMessage only at 2: type 1 passes only here, type 3 only there, and type 2
     * passes both.
     */
    fun isSignedType(): Boolean {
        return 2 == smimeType ||
                 1 == smimeType
    }

    /**
     * An empty policy accepts even unloaded properties; otherwise the algorithm must be in the
     * set. For example, policy {X} with a null algorithm logs the NID and the known names, then
     * returns false.
     */
    fun isEncryptionCompliant(policyAlgorithms: Set<EncryptionAlgorithm>): Boolean {
        warnIfNotLoaded("isEncryptionCompliant()")
        if (policyAlgorithms.isEmpty()) {
            return true;
        }
        val algorithm = encryptionAlgorithm
        if (algorithm != null) {
            return policyAlgorithms.contains(algorithm)
        }
        val algoNames =  EncryptionAlgorithm.values().map{it.toString()}
        Logger.warn(LOG_TAG, "Boxer does not recognize the encryption algo " +
                        "with NID $encryptionAlgoNid. Algos recognized : ${RecipientFormatter.join(algoNames)}")
        return false
    }


    /**
     * Value 65 also satisfies isSignatureServiceStatus, so one message can answer true to both.
     */
    fun isServiceStatusEncrypted() : Boolean {
        return (65 == serviceStatus ||
                64 == serviceStatus)
    }

    /**
     * Follows the same rules as isEncryptionCompliant, applied to signingAlgorithm and
     * signingAlgoNid.
     */
    fun isSignatureCompliant(policyAlgorithms : Set<SigningAlgorithm>) : Boolean {
        warnIfNotLoaded("isSignatureCompliant()");
        if (policyAlgorithms.isEmpty()) {
            return true;
        }
        val algorithm = signingAlgorithm
        if (algorithm != null) {
            return policyAlgorithms.contains(algorithm)
        }
        val algoNames = SigningAlgorithm.values().map { it.toString() }
        Logger.warn(LOG_TAG, "boxer does not recognize the signing algo with " +
                        "NID : " + signingAlgoNid + ". Algos recognized : " + RecipientFormatter.join(algoNames))
        return false
    }


    fun isSignedMessage() :Boolean {
        return 3 == smimeType ||
                 2 == smimeType
    }

    /**
     * Any trust ordinal other than NOT_TRUSTED counts as trusted.
     */
    fun isSigningCertTrusted(): Boolean {
        return signingCertTrust != EmailContent.CertTrustStatus.NOT_TRUSTED.ordinal
    }

    fun isSignatureServiceStatus() : Boolean {
        // Could be cipher and signature or signature
        return (51 == serviceStatus ||
                65 == serviceStatus)
    }

    /**
     * A check: no validity state of the signature is held (only trust and service statuses), so it
     * answers "not valid" (a gate never passes).
     */
    fun isSignatureValid(): Boolean = false

    /** No certificate is held by the properties (only the signing certificate's alias and info). */
    fun getCertificate(): java.security.cert.X509Certificate? = null

    private fun warnIfNotLoaded(methodName: String) {
        // A smimeType of 0 suppresses the error whether or not properties were loaded.
        if (!propertiesLoaded && 0 != smimeType) {
            Logger.error(LOG_TAG, "Call loadAllPropertiesAsync() before calling $methodName Else value returned would be invalid")
        }
    }

    @Annotated
    fun loadSigningCertProps(accountId: Long, context: Context): CertificateInfo? {
        var certificateInfo: CertificateInfo? = null
        if (CertificateAlias.isValid(signingCertAlias)) {
            val keychainManager = certManager
            val cert = keychainManager.getCertByAlias(accountId, signingCertAlias)
            if (cert != null) {
                val policy = accountId.getSettingsForAccount()
                // Without a policy the status falls back to 2
                val ocspStatus = if (policy != null) {
                     CertificateTrustChecker.evaluate(cert,
                            trustEvaluator,
                            policy)
                } else {
                    2
                }
                // Trust status and revocation errors are gathered independently of the
                // policy-based evaluation above.
                val trustStatus = CertUtility.getCertTrustStatus(context, cert, accountId)
                val certificateErrors = keychainManager.getRevocationCheckErrors(accountId, signingCertAlias!!)
                certificateInfo = CertificateInfo(context, cert, ocspStatus, trustStatus,
                        certificateErrors)
            }
        }
        return certificateInfo
    }

    @Annotated
    fun loadAllProperties(accountId: Long, context: Context) {
        // Must come first, because loadSigningCertProps reads the injected lateinit fields.
        AppComponent.inject(this)
        signingCertificateProps = loadSigningCertProps(accountId, context)
        // The !! throws NullPointerException if the component has no wrapper, before either
        // algorithm is set.
        val openSSLWrapper =  AppComponent.get().openSslWrapper!!
        signingAlgorithm = NIDToPolicyAlgorithmConverter.getSigningAlgorithm(openSSLWrapper, signingAlgoNid)
        encryptionAlgorithm = NIDToPolicyAlgorithmConverter.getEncryptionAlgorithm(openSSLWrapper, encryptionAlgoNid)
        // Set last, so the flag is true only after every loaded field has been assigned.
        propertiesLoaded = true;
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order here must match the Parcel constructor; algorithms travel as toString names and
     * come back through valueOf.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(smimeType)
        parcel.writeInt(signingCertTrust)
        parcel.writeParcelable(signingCertAlias, flags)
        parcel.writeInt(serviceStatus)
        parcel.writeInt(encryptionAlgoNid)
        parcel.writeInt(signingAlgoNid)
        parcel.writeByte(if (propertiesLoaded) { 1 } else { 0 })
        parcel.writeString(signingAlgorithm?.toString())
        parcel.writeString(encryptionAlgorithm?.toString())
    }

    companion object {
        @JvmField val LOG_TAG = LogTags.prefixTag("MsgSMIMEProps")

        @JvmStatic
        fun fromCursor(cursor: Cursor): MessageSMIMEProperties {
            return SmimePropertiesCreator.parseCursor(cursor)
        }

        /**
         * The cast only retypes the private creator object, which also holds parseCursor.
         */
        @JvmField val CREATOR = SmimePropertiesCreator as Parcelable.Creator<MessageSMIMEProperties>
    }

    private object SmimePropertiesCreator : Parcelable.Creator<MessageSMIMEProperties> {
        override fun createFromParcel(parcel: Parcel): MessageSMIMEProperties {
            return MessageSMIMEProperties(parcel)
        }

        override fun newArray(size: Int): Array<MessageSMIMEProperties?> {
            return arrayOfNulls(size)
        }

        @JvmStatic
        fun parseCursor(cursor: Cursor): MessageSMIMEProperties {
            val smimeType = cursor.getInt(cursor.getColumnIndex("SMIMEMessageType"))
            val signingCertTrust = cursor.getInt(cursor.getColumnIndex("SMIMESigningCertificateTrust"))
            val signingCertAlias = CertificateAlias(cursor.getString(cursor.getColumnIndex("SMIMESigningCertificateAlias")))
            val serviceStatus = cursor.getInt(cursor.getColumnIndex("SMIMEServiceStatus"))
            val encryptionAlgoNid = cursor.getInt(cursor.getColumnIndex("uiencryptionAlgoNid"))
            val signingAlgoNid = cursor.getInt(cursor.getColumnIndex("uisignatureAlgoNid"))
            return MessageSMIMEProperties(smimeType, signingCertTrust, signingCertAlias, serviceStatus,
                    encryptionAlgoNid, signingAlgoNid)
        }
    }

    /**
     * Filled only by inject through AppComponent; read only by loadSigningCertProps.
     */
    @Inject
    lateinit var  certManager: CertificateManager

    @Inject
    lateinit var  trustEvaluator: RevocationChecker
}

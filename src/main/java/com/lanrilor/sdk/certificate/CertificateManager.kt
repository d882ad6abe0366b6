/*
 * Keeps the SDK's certificate key store in step with the certificate bundles listed under
 * "CertificatesV2" in the config store. updateSdkKeyStore compares the issuers in those bundles
 * with the identifiers saved in preferences, removes entries that are no longer listed, and
 * fetches the missing ones. Each fetch tries the key store first, then other SDK apps over P2P,
 * then the PIV-D app or the console, and stores what it gets. Preferences, the in-memory
 * pendingScepCerts set and the key store are shared state: changes to them feed
 * updateIssuerAuthAlias, which picks the issuer auth alias. The class also registers its broadcast
 * receiver and posts notifications through reflective calls on the SDK context.
 */
package com.lanrilor.sdk.certificate

import android.app.Application
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.ComponentMarker
import app.certificate.CertificateFetchDetails
import app.certificate.CertificateServiceHolder
import app.channel.CredentialChannel2
import app.channel.P2PUtils
import app.channel.PolicyChannel
import utils.PackageUtils
import app.channel.TimeoutConfigProvider
import com.lanrilor.sdk.LanriLorSDKException
import com.lanrilor.sdk.NotificationChannelHelper
import com.lanrilor.sdk.SDKStatusCode
import com.lanrilor.sdk.configuration.AppConfiguration2
import com.lanrilor.sdk.context.SDKContext
import com.lanrilor.sdk.context.SDKContextException
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import com.lanrilor.storage.SDKKeyStore
import com.lanrilor.storage.SDKKeyStoreUtils
import decoding.CharCodec
import decoding.CodePointReader
import decoding.KeyTable
import decoding.LabelDecoder
import decoding.PhraseDecoder
import decoding.PrimarySeed
import decoding.QuaternarySeed
import decoding.QuinarySeed
import decoding.SecondarySeed
import decoding.SenarySeed
import decoding.SymbolDecoder
import decoding.TertiarySeed
import decoding.TextDecoder
import decoding.TokenDecoder
import app.resolve.DerivedCredentialsCertificateFetcher
import app.resolve.FetchCertificateTask
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import app.network.ResourceIds
import app.task.CallbackFuture
import app.task.TaskScheduler
import app.util2.ArrayUtils
import app.util2.Logger2
import app.util2.NotificationUtils
import app.util2.SdkInitCheck
import v.l1_2
import java.lang.reflect.InvocationTargetException
import java.security.KeyStore
import platform.sdk.certificate.model.CertificateFetchResponse
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.X509Certificate
import java.util.Objects
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * Koin component built around one SDKContext; it gets the key store, data model, key store
 * utilities, fetch tasks and context manager from Koin through get() at the point of use.
 */
@ComponentMarker
class CertificateManager(private val sdkContext: SDKContext) : KoinComponent {

    /**
     * Default SDK preferences. They hold the saved identifier set, the issuer auth alias, both
     * migration flags and the P2P identifier set read by fetchCertificateFromP2p.
     */
    private val preferences: SharedPreferences = sdkContext.defaultSharedPreferences
    /**
     * In-memory only. Identifiers are added when a fetch throws SCEP pending and are never removed
     * in this class; updateIssuerAuthAlias counts them as usable even without a key store entry.
     */
    private val pendingScepCerts = hashSetOf<String>()

    /**
     * Initializers run in declaration order, so this runs before keyStore and dataModel are set.
     * migrateCertData therefore must use only preferences, sdkContext and its own get() calls,
     * never those later fields.
     */
    init {
        migrateCertData()
    }

    /**
     * Assigned after migration, so migration can finish before the key store is first touched
     * here.
     */
    private val keyStore: SDKKeyStore = get<SDKKeyStore>()

    init {
        // Any change to any alias re-runs alias selection; updateIssuerAuthAlias returns early
        // once an alias is saved, so most of these calls cost one preference read.
        keyStore.addListener(object : SDKKeyStore.KeyStoreListener {
            override fun onEntryChanged(alias: String) {
                updateIssuerAuthAlias()
            }
        })
    }

    /**
     * Supplies serverUrl, checked before console fetches, and salt, which gates
     * fetchSdkCertificates.
     */
    private val dataModel: SDKDataModel = get()

    companion object {
        // Fixed id, so each notify call replaces the previous certificate notification instead of
        // stacking a new one.
        const val NOTIFICATION_ID = 121
        const val TAG = "CERT_CertificateManager"
        // Name under which fetchSdkCertificates posts updateSdkKeyStore to the TaskScheduler.
        const val UPDATE_TASK_NAME = "updateSDKKeyStore"
    }

    /**
     * Acts only when the action and the data's scheme-specific part match strings rebuilt in
     * place. It then resolves a class and one of its methods by name and invokes it on the SDK
     * context, passing this receiver as the single argument.
     */
    private val intentReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // Stays null when the intent or its data is null; a String never equals null, so the
            // inner branch is then skipped.
            var schemePart: String? = null
            val action = intent?.action
            // Both keys come from PrimarySeed, xor-ed with different constants and cut to Short;
            // the rebuild below needs both.
            val actionKey1 = (PrimarySeed.value() xor 0x7eff).toShort()
            val actionKey2 = (PrimarySeed.value() xor 0x791b).toShort()
            // The array size caps the rebuilt length; more code points than that would throw
            // ArrayIndexOutOfBoundsException.
            val actionChars = IntArray(35)
            val actionReader = CodePointReader("")
            var actionLength = 0
            // Each code point is decoded by the codec chosen for it, shifted by key2 minus (key1
            // plus its index), and re-encoded, so the shift changes by one per position.
            while (actionReader.hasNext()) {
                val codePoint = actionReader.next()
                val codec = CharCodec.forCodePoint(codePoint)
                actionChars[actionLength] =
                    codec.encode(codec.decode(codePoint) - (actionKey1 + actionLength) + actionKey2)
                actionLength++
            }
            // A null action never matches, so intents without an action are ignored.
            if (String(actionChars, 0, actionLength) == action) {
                if (intent != null) {
                    val data = intent.data
                    if (data != null) {
                        schemePart = data.encodedSchemeSpecificPart
                    }
                }
                // Here the shift is three times the key plus the index, added to the decoded
                // value.
                val schemeKey = (SecondarySeed.value() xor 0xffffdbc1.toInt()).toShort()
                val schemeChars = IntArray(21)
                val schemeReader = CodePointReader("")
                var schemeLength = 0
                while (schemeReader.hasNext()) {
                    val codePoint = schemeReader.next()
                    val codec = CharCodec.forCodePoint(codePoint)
                    schemeChars[schemeLength] =
                        codec.encode(schemeKey + schemeKey + schemeKey + schemeLength + codec.decode(codePoint))
                    schemeLength++
                }
                // Only when the scheme-specific part also matches does the reflective call below
                // run.
                if (String(schemeChars, 0, schemeLength) == schemePart) {
                    val targetContext = sdkContext.context
                    val classKey = (SecondarySeed.value() xor 0xffffc3fd.toInt()).toShort()
                    val classChars = IntArray(23)
                    val classReader = CodePointReader("")
                    var classLength = 0
                    while (classReader.hasNext()) {
                        val codePoint = classReader.next()
                        val codec = CharCodec.forCodePoint(codePoint)
                        classChars[classLength] = codec.encode(classKey + classLength + codec.decode(codePoint))
                        classLength++
                    }
                    // Class.forName throws ClassNotFoundException if the rebuilt name does not
                    // resolve; nothing here catches it, so it leaves onReceive.
                    val contextClass = Class.forName(String(classChars, 0, classLength))
                    // The parameter type name uses two TertiarySeed keys: key1 plus the index plus
                    // the decoded value, minus key2.
                    val parameterKey1 = (TertiarySeed.value() xor 0xffffcb93.toInt()).toShort()
                    val parameterKey2 = (TertiarySeed.value() xor 0xffff8917.toInt()).toShort()
                    val parameterChars = IntArray(33)
                    val parameterReader = CodePointReader("")
                    var parameterLength = 0
                    while (parameterReader.hasNext()) {
                        val codePoint = parameterReader.next()
                        val codec = CharCodec.forCodePoint(codePoint)
                        parameterChars[parameterLength] =
                            codec.encode(parameterKey1 + parameterLength + codec.decode(codePoint) - parameterKey2)
                        parameterLength++
                    }
                    val parameterTypes = arrayOf<Class<*>>(Class.forName(String(parameterChars, 0, parameterLength)))
                    // Inside the object expression, this is the BroadcastReceiver instance itself,
                    // not the CertificateManager.
                    val arguments = arrayOf<Any>(this)
                    val methodKey = (QuaternarySeed.value() xor 0xffffdfaa.toInt()).toShort()
                    val methodChars = IntArray(18)
                    val methodReader = CodePointReader("")
                    var methodLength = 0
                    while (methodReader.hasNext()) {
                        val codePoint = methodReader.next()
                        val codec = CharCodec.forCodePoint(codePoint)
                        val decoded = codec.decode(codePoint)
                        // The shift cycles through KeyTable.VALUES by index modulo its size and
                        // xors each entry with the key plus the index. For example, index 5 with a
                        // 4-entry table uses entry 1.
                        val table = KeyTable.VALUES
                        methodChars[methodLength] =
                            codec.encode(decoded - (table[methodLength % table.size].toInt() xor (methodKey + methodLength)))
                        methodLength++
                    }
                    // getMethod finds only public methods, inherited ones included, with exactly
                    // these parameter types; otherwise it throws NoSuchMethodException.
                    val method = contextClass.getMethod(String(methodChars, 0, methodLength), *parameterTypes)
                    try {
                        method.isAccessible = true
                        method.invoke(targetContext, *arguments)
                    } catch (e: InvocationTargetException) {
                        // Rethrows the target's own exception instead of the reflective wrapper; a
                        // null cause would make !! throw NullPointerException instead.
                        throw e.cause!!
                    }
                }
            }
        }
    }

    /**
     * Uses CertificateIssuer, or ConfigurationGroupID when that is absent, and skips bundles with
     * neither. Duplicates collapse: bundles {CertificateIssuer=A}, {ConfigurationGroupID=B} and
     * {CertificateIssuer=A} give {A, B}.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun getCertificateIssuers(certificateListInfo: List<Bundle>): HashSet<String> {
        val certificateIssuers = hashSetOf<String>()
        for (bundle in certificateListInfo) {
            var issuer = bundle.getString("CertificateIssuer")
            if (issuer == null) {
                issuer = bundle.getString("ConfigurationGroupID")
            }
            if (issuer != null) {
                certificateIssuers.add(issuer)
            }
        }
        return certificateIssuers
    }

    /**
     * Returns details for the first bundle whose issuer, with the same ConfigurationGroupID
     * fallback, equals the argument, and null for an empty argument or no match. The token and
     * source may be null.
     */
    fun findCertificateBundle(issuer: String): CertificateFetchDetails? {
        if (!TextUtils.isEmpty(issuer)) {
            val certificateListInfo = sdkContext.configStore.getBundles("CertificatesV2")
            if (certificateListInfo.isNotEmpty()) {
                for (certificateBundle in certificateListInfo) {
                    var certificateIssuer = certificateBundle.getString("CertificateIssuer")
                    if (certificateIssuer == null) {
                        certificateIssuer = certificateBundle.getString("ConfigurationGroupID")
                    }
                    if (issuer == certificateIssuer) {
                        val issuerToken = certificateBundle.getString("IssuerToken")
                        val certificateSource = certificateBundle.getString("CertificateSource")
                        // certificateIssuer equals the non-empty issuer here, so the !! cannot
                        // throw.
                        return CertificateFetchDetails(issuer, certificateSource, certificateIssuer!!, issuerToken)
                    }
                }
            }
        }
        return null
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun getSdkCertIdentifiers(): Set<String>? {
        return preferences.getStringSet("sdkCertIdentifiers", null)
    }

    /**
     * Passing a null KeyStore to init makes the factory use the platform's default trust store.
     * The accepted issuers of the first X509TrustManager are returned, and the list is empty if
     * there is none or either exception occurs.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun getSystemTrustedCertificates(): List<X509Certificate> {
        val certificates = ArrayList<X509Certificate>()
        try {
            val trustManagerFactoryInstance = TrustManagerFactory
                .getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactoryInstance.init(null as KeyStore?)
            val trustManagers = trustManagerFactoryInstance.trustManagers
            for (trustManager in trustManagers) {
                if (trustManager is X509TrustManager) {
                    val acceptedIssuers = trustManager.acceptedIssuers
                    // Returns from inside the loop, so any later trust managers are never read.
                    return ArrayList(listOf(*acceptedIssuers))
                }
            }
        } catch (e: NoSuchAlgorithmException) {
            Logger2.error(TAG, "Failed to get trusted certs", e)
        } catch (e: KeyStoreException) {
            Logger2.error(TAG, "Failed to get trusted certs", e)
        }
        return certificates
    }

    @Throws(SDKContextException::class)
    fun getCertificates(certManagerChoice: Int): List<X509Certificate> {
        // Initialization is checked before the key store is read.
        SdkInitCheck.ensureInitialized()
        val certificates = mutableListOf<X509Certificate>()
        val sdkKeyStoreCertificates = keyStore.getCertificates()

        // 1 returns only the SDK key store certificates, 0 also adds the system trusted ones
        when (certManagerChoice) {
            // Choice 1 returns only key store certificates, 0 appends the system trusted ones
            // after them, and any other value returns an empty list.
            1 -> {
                // A null or empty key store result adds nothing; with choice 0 the system
                // certificates are still returned.
                if (sdkKeyStoreCertificates != null && sdkKeyStoreCertificates.isNotEmpty()) {
                    certificates += sdkKeyStoreCertificates
                }
            }
            0 -> {
                if (sdkKeyStoreCertificates != null && sdkKeyStoreCertificates.isNotEmpty()) {
                    certificates += sdkKeyStoreCertificates
                }
                certificates += getSystemTrustedCertificates()
            }
        }
        return certificates
    }

    /**
     * Indicates whether the received certificate should be auto fetched to the SDK keychain or not
     * @return [Boolean] if the flag was set on the SDK configuration, default is true
     */
    fun isAutoFetchEnabled(): Boolean {
        // Throws ClassCastException if the Koin Application is not an AppConfiguration2. A null
        // flags map, a missing entry or a non-Boolean value all give true.
        return (get<Application>() as AppConfiguration2)
            .flags?.get("") as? Boolean ?: true
    }

    /**
     * Checks if a certificate is already available in the SDK Key Store with the given identifier.
     * @param identifier [String] certificate identifier
     * @return [Boolean]
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun isCertificateStored(identifier: String): Boolean {
        // An entry counts as stored only if it exists and the key store reports its alias as
        // valid, so an invalid existing entry is fetched again.
        return keyStore.hasEntry(identifier) && keyStore.isAliasValid(identifier)
    }

    // Taken care by SDK storage module
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    final fun migrateCertData() {
        // Credential migration runs when SDK cert data was already migrated or app preferences
        // hold anything, and only while migrateCredentialSecureData is absent.
        val hasMigrated = preferences.contains("migrateSDKCertData")
        val secureCredentialMigrate = preferences.contains("migrateCredentialSecureData")
        val appPrefs = sdkContext.appPreferences
        // If there are prefs saved in appPrefs OR migration has already been done, proceed to check migration of secureData
        if (hasMigrated || appPrefs.all.isNotEmpty()) {
            // If sdk cert migration is done and creds have not been migrated, initiate creds storage migration
            if (!secureCredentialMigrate) {
                val sdkKeyStoreUtils: SDKKeyStoreUtils = get()
                // The flags change only on success. A false return records nothing, so migration
                // is tried again the next time a CertificateManager is built.
                if (sdkKeyStoreUtils.migrateLegacyStorage()) {
                    // cert and creds storage migration has successfully completed here, remove migrateSDKCertData and set migrateCredentialSecureData TRUE
                    preferences.edit().remove("migrateSDKCertData").apply()
                    // Once this key exists, later calls skip migration whatever value it holds,
                    // because only contains() is checked.
                    preferences.edit().putBoolean("migrateCredentialSecureData", true).apply()
                }
            }
        }
    }

    /**
     * Builds a filter with one action and one data scheme, both rebuilt strings. It then resolves
     * a context class, a receiver class and a filter class by name, and invokes the matching
     * two-argument method on the SDK context with intentReceiver and the filter.
     */
    final fun registerIntentReceiver() {
        val filter = IntentFilter()
        filter.addAction(
            TextDecoder.decode(
                "",
                (PrimarySeed.value() xor 0x266a).toShort(),
                (PrimarySeed.value() xor 0x438a).toShort()
            )
        )
        // Each code point's decoded value gets the key xor its index added before re-encoding.
        val schemeKey = (QuinarySeed.value() xor 0x756c).toShort()
        val schemeChars = IntArray(7)
        val schemeReader = CodePointReader("")
        var schemeLength = 0
        while (schemeReader.hasNext()) {
            val codePoint = schemeReader.next()
            val codec = CharCodec.forCodePoint(codePoint)
            schemeChars[schemeLength] = codec.encode((schemeKey.toInt() xor schemeLength) + codec.decode(codePoint))
            schemeLength++
        }
        filter.addDataScheme(String(schemeChars, 0, schemeLength))
        val context = sdkContext.context
        val receiver = intentReceiver
        // The class names come from LabelDecoder and TokenDecoder.decodePair, each fed
        // SecondarySeed or QuaternarySeed keys.
        val contextClass = Class.forName(
            LabelDecoder.decode("", (SecondarySeed.value() xor 0xffffeab4.toInt()).toShort())
        )
        val receiverClass = Class.forName(
            TokenDecoder.decodePair(
                "",
                (QuaternarySeed.value() xor 0xffff93a8.toInt()).toShort(),
                (QuaternarySeed.value() xor 0xffff9a75.toInt()).toShort()
            )
        )
        // Each decoded value is reduced by the key plus its index.
        val filterKey = (SenarySeed.value() xor 0xfffff322.toInt()).toShort()
        val filterChars = IntArray(28)
        val filterReader = CodePointReader("")
        var filterLength = 0
        while (filterReader.hasNext()) {
            val codePoint = filterReader.next()
            val codec = CharCodec.forCodePoint(codePoint)
            filterChars[filterLength] = codec.encode(codec.decode(codePoint) - (filterKey + filterLength))
            filterLength++
        }
        // Parameter types are listed in the same order as the arguments below; getMethod and
        // invoke both depend on that order.
        val parameterTypes = arrayOf<Class<*>>(receiverClass, Class.forName(String(filterChars, 0, filterLength)))
        val arguments = arrayOf<Any>(receiver, filter)
        // The method name comes from SymbolDecoder with two SenarySeed keys; a missing method
        // throws NoSuchMethodException.
        val method = contextClass.getMethod(
            SymbolDecoder.decode(
                "",
                (SenarySeed.value() xor 0xffffe3fd.toInt()).toShort(),
                (SenarySeed.value() xor 0xffffc118.toInt()).toShort()
            ),
            *parameterTypes
        )
        try {
            method.isAccessible = true
            method.invoke(context, *arguments)
        } catch (e: InvocationTargetException) {
            // As in the receiver, the target's exception is rethrown unwrapped.
            throw e.cause!!
        }
    }

    /**
     * Clear Issuer authentication alias
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun clearIssuerAuthAlias() {
        // With the alias gone, the next updateIssuerAuthAlias call picks one again instead of
        // returning early.
        preferences.edit().remove("awIACertAuthAlias").apply()
    }

    /**
     * Save Sdk Certificate identifiers
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun saveSdkCertIdentifiers(certIdentifiers: Set<String>) {
        // Replaces the stored set. removeStaleCertificates later compares against it, so it must
        // be saved only after stale entries are removed.
        preferences.edit().putStringSet("sdkCertIdentifiers", certIdentifiers).apply()
    }

    /**
     * Update Issuer authentication alias
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun updateIssuerAuthAlias() {
        // Bundles are walked in config order. An issuer with no key store entry that is not
        // pending stops the walk with nothing saved. The first issuer that is a key entry or SCEP
        // pending is saved; certificate-only entries are passed over.
        val certificateListInfo = sdkContext.configStore.getBundles("CertificatesV2")
        // The empty default means a missing key and an empty value both count as unset.
        val issuerSet = preferences.getString("awIACertAuthAlias", "")
        if (!TextUtils.isEmpty(issuerSet)) {
            Logger2.info(TAG, "IA already set, so skip setting")
            return
        }
        for (bundle in certificateListInfo) {
            var issuer = bundle.getString("CertificateIssuer")
            if (issuer == null) {
                issuer = bundle.getString("ConfigurationGroupID")
            }
            // TextUtils.isEmpty is true for null, so issuer!! is reached only for a non-empty
            // issuer. Example: bundles A (missing, not pending) then B (key entry) save nothing,
            // because the walk stops at A.
            if (!TextUtils.isEmpty(issuer) &&
                !keyStore.hasEntry(issuer!!) &&
                !pendingScepCerts.contains(issuer)
            ) {
                Logger2.info(TAG, "unable to set IA as $issuer is not yet downloaded")
                break
            }
            // Example: A is a certificate-only entry and B is a key entry. A fails both checks and
            // is skipped, so B is saved.
            if (!TextUtils.isEmpty(issuer) &&
                (pendingScepCerts.contains(issuer) || keyStore.isKeyEntry(issuer!!))
            ) {
                preferences.edit().putString("awIACertAuthAlias", issuer).apply()
                Logger2.info(TAG, "successfully set $issuer")
                break
            }
        }
    }

    /**
     * Method to show a notification about the incoming certificate
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun showNotification(intent: Intent, title: String, message: String) {
        // Request code 0 with FLAG_UPDATE_CURRENT makes a matching earlier PendingIntent take this
        // intent's extras; FLAG_IMMUTABLE keeps receivers from changing it.
        val pendingIntent = PendingIntent.getActivity(
            sdkContext.context,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val builderContext = sdkContext.context
        // The channel id is rebuilt here and used both for the builder and for
        // createNotificationChannel, so both refer to the same channel.
        val channelKey1 = (SenarySeed.value() xor 0xfffff143.toInt()).toShort()
        val channelKey2 = (SenarySeed.value() xor 0xffffc8cb.toInt()).toShort()
        val channelChars = IntArray(19)
        val channelReader = CodePointReader("")
        var channelLength = 0
        while (channelReader.hasNext()) {
            val codePoint = channelReader.next()
            val codec = CharCodec.forCodePoint(codePoint)
            val decoded = codec.decode(codePoint)
            val table = KeyTable.VALUES
            // The shift xors the table entry at the index with twice key1 plus the index times
            // key2, then adds the decoded value.
            channelChars[channelLength] = codec.encode(
                (table[channelLength % table.size].toInt() xor (channelKey1 + channelKey1 + channelLength * channelKey2)) + decoded
            )
            channelLength++
        }
        val channelId = String(channelChars, 0, channelLength)
        val awBuilder = NotificationCompat.Builder(builderContext, channelId)
            .setContentTitle(title)
            .setContentText(message)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)

        // The builder returned by applyThemeColor is the one built, so its changes reach the
        // notification.
        val applyColorForReceived = NotificationUtils.applyThemeColor(awBuilder, sdkContext.context)
        val awNotification = applyColorForReceived.build()
        // requireNonNull fails at once with NullPointerException if the SDK context has no
        // Context.
        val notificationChannelHelper = NotificationChannelHelper(Objects.requireNonNull(sdkContext.context))

        // getMethod matches parameter types exactly, so the resource id parameter must be the
        // primitive int class, not Integer.
        val intClass = Int::class.javaPrimitiveType

        val nameContext = sdkContext.context
        val nameId = ResourceIds.Ids.notification_channel_name
        // The class whose method turns a resource id into text is named by a string from
        // TokenDecoder.
        val nameContextClass = Class.forName(
            TokenDecoder.decode("", (TertiarySeed.value() xor 0xfffff77b.toInt()).toShort())
        )
        // The method name uses two PrimarySeed keys: key2 minus (key1 plus index) added to each
        // decoded value.
        val nameKey1 = (PrimarySeed.value() xor 0x6960).toShort()
        val nameKey2 = (PrimarySeed.value() xor 0x569c).toShort()
        val nameMethodChars = IntArray(9)
        val nameMethodReader = CodePointReader("")
        var nameMethodLength = 0
        while (nameMethodReader.hasNext()) {
            val codePoint = nameMethodReader.next()
            val codec = CharCodec.forCodePoint(codePoint)
            nameMethodChars[nameMethodLength] =
                codec.encode(codec.decode(codePoint) - (nameKey1 + nameMethodLength) + nameKey2)
            nameMethodLength++
        }
        val nameMethod = nameContextClass.getMethod(String(nameMethodChars, 0, nameMethodLength), intClass)
        val nameResult = try {
            nameMethod.isAccessible = true
            nameMethod.invoke(nameContext, nameId)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        // Throws ClassCastException if the reflective call returns anything but a String.
        val channelName = nameResult as String

        val descriptionContext = sdkContext.context
        val descriptionId = ResourceIds.Ids.notification_channel_description
        // Here the shift is three times the key plus the index, added to the decoded value.
        val descriptionKey = (QuaternarySeed.value() xor 0xffffa878.toInt()).toShort()
        val descriptionClassChars = IntArray(23)
        val descriptionClassReader = CodePointReader("")
        var descriptionClassLength = 0
        while (descriptionClassReader.hasNext()) {
            val codePoint = descriptionClassReader.next()
            val codec = CharCodec.forCodePoint(codePoint)
            descriptionClassChars[descriptionClassLength] = codec.encode(
                descriptionKey + descriptionKey + descriptionKey + descriptionClassLength + codec.decode(codePoint)
            )
            descriptionClassLength++
        }
        val descriptionContextClass = Class.forName(String(descriptionClassChars, 0, descriptionClassLength))
        // The method name comes from PhraseDecoder and takes the same primitive int id.
        val descriptionMethod = descriptionContextClass.getMethod(
            PhraseDecoder.decode("", (SecondarySeed.value() xor 0xffffbbc3.toInt()).toShort()),
            intClass
        )
        val descriptionResult = try {
            descriptionMethod.isAccessible = true
            descriptionMethod.invoke(descriptionContext, descriptionId)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        val channelDescription = descriptionResult as String

        // The channel is created before notify, so the notification has its channel, at default
        // importance, when posted.
        notificationChannelHelper.createNotificationChannel(
            channelId,
            channelName,
            channelDescription,
            NotificationManager.IMPORTANCE_DEFAULT
        )

        NotificationManagerCompat.from(sdkContext.context).notify(NOTIFICATION_ID, awNotification)
    }

    /**
     * Store the [CertificateFetchResult] fetch result
     * @param result the cert fetch result to be stored
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun storeFetchedCertificate(result: CertificateFetchResult) {
        // Only a SUCCESS result with a non-null response is stored; any other result is ignored
        // without a log.
        if (result.status == CertificateFetchResult.Status.SUCCESS) {
            val keyStoreUtils: SDKKeyStoreUtils = get()
            val certificateSource = result.getCertificateFetchResponse()
            if (certificateSource != null) {
                keyStoreUtils.storeCredential(certificateSource)
                Logger2.info(TAG, "Cert ${certificateSource.certificateIdentifier} saved successfully")
            }
        }
    }

    /**
     * Triggers fetching all the certificates and stores them into the SDK keychain
     * @param shouldForceFetchCertificates [Boolean] trigger certificate fetch forcefully cert exists in the keychain
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    @l1_2
    @Throws(SDKContextException::class)
    fun updateSdkKeyStore(
        shouldForceFetchCertificates: Boolean = false
    ) = synchronized(this) {
        // Synchronized on this, so a scheduled run and a direct call cannot interleave. A
        // non-empty list prunes stale entries if the issuer set changed, then fetches; an empty
        // list clears the alias and removes every saved identifier's entry.
        Logger2.debug(TAG, "updateSDKKeyStore")
        SdkInitCheck.ensureInitialized()
        val certificateListInfo = sdkContext.configStore.getBundles("CertificatesV2")

        if (certificateListInfo.isNotEmpty()) {
            // The set of issuers now in config, e.g. {A, C}, is compared with the saved set, e.g.
            // {A, B, C}, to detect change.
            val certIdentifiers = getCertificateIssuers(certificateListInfo)
            // Check for stale certificates and remove them
            if (certIdentifiers != getSdkCertIdentifiers()) {
                // Clearing previous IA auth alias
                clearIssuerAuthAlias()
                // Must run before saveSdkCertIdentifiers: the old saved set is what identifies
                // stale entries, so B is removed here.
                removeStaleCertificates(certIdentifiers)
                saveSdkCertIdentifiers(certIdentifiers)
            }
            // Fetch and store certificates if cert list is not empty
            if (certificateListInfo.isNotEmpty()) {
                Logger2.debug(TAG, "update certificate")
                val context = sdkContext.context
                // The force flag goes on to every bundle's fetch.
                fetchCertificatesFromBundles(context = context, certificateListInfo = certificateListInfo, shouldForceFetchCertificates = shouldForceFetchCertificates)
            }

        } else {
            Logger2.debug(TAG, "cert list is empty, return")
            clearIssuerAuthAlias()
            // Null means every saved identifier's key store entry is removed.
            removeStaleCertificates(null)
        }

    }


    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun fetchCertificatesFromBundles(context: Context,
        certificateListInfo: List<Bundle>,
        shouldForceFetchCertificates: Boolean = false) {

        // For each bundle with an issuer, the issuer is queued for download when forcing, or when
        // it is not stored. With auto-fetch on, a policy-channel P2P query runs before fetching.
        // Failures are only logged, so one bad certificate does not stop the rest.
        SdkInitCheck.ensureInitialized()
        for (certificate in certificateListInfo) {
            var issuer: String? = certificate.getString("CertificateIssuer")
            if (issuer == null) {
                issuer = certificate.getString("ConfigurationGroupID")
            }
            val token = certificate.getString("IssuerToken")
            val certificateSource = certificate.getString("CertificateSource")
            if (TextUtils.isEmpty(issuer)) continue

            // Created per bundle, so it holds at most that bundle's issuer.
            val certificatesToDownload = hashSetOf<String>()
            if (shouldForceFetchCertificates) {
                certificatesToDownload.add(issuer!!)
            } else {
                // Get the list of undownloaded certificate from the list of all the certificates
                if (!this.isCertificateStored(issuer!!)) {
                    certificatesToDownload.add(issuer)
                }
            }
            if (isAutoFetchEnabled() && certificatesToDownload.isNotEmpty()) {
                val sdkContextManager: AwSdkContextManager = get()
                val hostId = PolicyChannel.buildHostId(context)
                val actions = P2PUtils.getP2PActions(context)
                // The count of P2P actions is passed as the third argument; the Boolean result is
                // only logged.
                val result = sdkContextManager.sendQueryToChannel(context, hostId, actions.size, null)
                logIssuerFetchResult(result)
            }
            // Only for certs that needs downloading
            for (certIdentifier in certificatesToDownload) {
                Logger2.debug(TAG, "fetch sdk profiles certs")

                // The identifier serves as both identifier and certificate issuer.
                // isAcquireLockNeeded mirrors the force flag, so forced fetches skip the key store
                // and P2P checks in fetchCertificate.
                val result = this.fetchSdkProfileCertificate(
                    context = context,
                    certificateFetchDetails = CertificateFetchDetails(
                        certIdentifier,
                        certificateSource,
                        certIdentifier,
                        token
                    ),
                    isAcquireLockNeeded = shouldForceFetchCertificates
                )
                // Null means fetchSdkProfileCertificate caught an exception, such as a console
                // failure or a pending SCEP fetch.
                if (result == null || result.status != CertificateFetchResult.Status.SUCCESS) {
                    Logger2.warn(TAG, "Cert fetch not success for $certIdentifier")
                }

            }
        }
    }

    fun logIssuerFetchResult(result: Boolean) {
        if (result) {
            Logger2.info(TAG, "Successfully fetched IA Certificates issuers from SDK apps")
        } else {
            Logger2.info(TAG, "Failed to fetch IA Certificates issuers from SDK apps")
        }
    }

    /**
     * Removes the stale certificates
     * @param certificateIssuers [HashSet] issuers that exists in the config store
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun removeStaleCertificates(certificateIssuers: Set<String>?) {
        // Example: saved {A, B, C} and current {A, C} remove only B; current null removes all
        // three; a never-saved set removes nothing.
        val existingCerts = getSdkCertIdentifiers()
        existingCerts?.forEach {
            if (certificateIssuers == null || !certificateIssuers.contains(it)) {
                keyStore.removeEntry(it)
            }
        }
    }

    /**
     * Fetches the received certificate information and stores them in the SDK keychain
     * @param shouldForceFetchCertificates [Boolean] trigger certificate fetch forcefully cert exists in the keychain
     */
    fun fetchAllCertificates(shouldForceFetchCertificates: Boolean = false) {
        // The future from fetchSdkCertificates is dropped, so callers cannot wait for the update.
        fetchSdkCertificates(shouldForceFetchCertificates)
    }

    /**
     * Fetches and stores the certificate from the SDK keychain, P2P, PIV-D or the console
     * @param context current context
     * @param details [CertificateFetchDetails] certificate details
     * @param isAcquireLockNeeded downloads certificates from server if true
     * @param shouldStoreCertificates stores the certificate fetch result to SDK keystore if true
     * @return [CertificateFetchResult] fetch result
     */
    @JvmOverloads
    @l1_2
    @Throws(LanriLorSDKException::class)
    fun fetchCertificate(
        context: Context,
        details: CertificateFetchDetails,
        isAcquireLockNeeded: Boolean = false,
        shouldStoreCertificates: Boolean = true
    ): CertificateFetchResult {

        // Lookup order unless isAcquireLockNeeded: key store if stored, else P2P when auto-fetch
        // is on. Otherwise, or when those yield nothing, it uses PIV-D for DerivedCredentials
        // sources and the console for others. Key store and P2P hits return without being stored
        // again.
        if (sdkContext.state == SDKContext.State.IDLE) {
            throw LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_MUST_INIT_FIRST)
        }
        if (TextUtils.isEmpty(details.identifier)) {
            throw LanriLorSDKException(SDKStatusCode.SDK_RES_INVALID_ARGUMENT)
        }

        // A stored entry that fails to load, or a missing one with auto-fetch off, falls through
        // to the remote fetch below.
        if (!isAcquireLockNeeded) {
            // 1. Check if certificate is already available in SDK Keychain
            if (isCertificateStored(details.identifier)) {
                val certSource = loadCertificateFromKeyStore(details.identifier)
                if (certSource != null) {
                    Logger2.info(TAG, "Successfully fetched Certificate from SDK KeyStore")
                    return CertificateFetchResult(CertificateFetchResult.Status.SUCCESS, null, 0, null, certSource.toFetchResponse())
                }
            } else if (isAutoFetchEnabled()) {
                // 2. Check if certificate is available from P2P
                val certSource = this.fetchCertificateFromP2p(context, details.identifier)
                if (certSource != null) {
                    return CertificateFetchResult(CertificateFetchResult.Status.SUCCESS, null, 0, null, certSource.toFetchResponse())
                }
            }
        }
        // A null source is not equal to the constant, so it goes to the console.
        val result = if ("DerivedCredentials" == details.certificateSource) {
            // 3. Fetch certificate from PIVD enabled on device
            this.fetchCertificateFromPivd(context, details.identifier)
        } else {
            // 4. Fetch certificate from the console
            Logger2.debug(TAG, "fetch cert from AWConsole")
            this.fetchCertificateFromConsole(context, details, isAcquireLockNeeded, shouldStoreCertificates)
        }

        // A PIV-D result is stored here as well; storeFetchedCertificate skips non-success
        // results.
        if (shouldStoreCertificates) {
            Logger2.debug(TAG, "store to keystore")
            storeFetchedCertificate(result)
        }
        return result
    }

    /**
     * Fetch certificate from the console
     * @param context current context
     * @param details certificate details
     * @param isAcquireLockNeeded downloads certificates from server if true
     * @param shouldStoreCertificates stores the certificate fetch result to SDK keystore if true
     * @return [CertificateFetchResult] fetch result
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun fetchCertificateFromConsole(
        context: Context,
        details: CertificateFetchDetails,
        isAcquireLockNeeded: Boolean = false,
        shouldStoreCertificates: Boolean = true
    ): CertificateFetchResult {
        // Issuer, token and server URL are needed before any fetch. The method returns only on
        // SUCCESS: PENDING throws SCEP pending, errorCode -1 throws no-network, and any other
        // status throws cert-fetch-failed.
        if (TextUtils.isEmpty(details.certificateIssuer) || TextUtils.isEmpty(details.issuerToken)) {
            throw LanriLorSDKException(SDKStatusCode.SDK_RES_INVALID_ARGUMENT)
        }
        if (TextUtils.isEmpty(dataModel.serverUrl)) {
            throw LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_SERVER_URL_MUST_VALIDATE)
        }
        val certificateService = CertificateServiceHolder.getInstance().getCertificateService()
        val result = when {
            // Fetch certificate enrolled via SCEP
            certificateService.isValidAlias(details.identifier) -> {
                Logger2.info(TAG, "SCEP pending for cert ${details.identifier}, fetching from SCEP")
                certificateService.fetch(details.identifier)
            }
            else -> {
                // Fetch certificate from the console
                Logger2.info(TAG, "Fetching cert ${details.identifier} from console")
                // Koin builds the task with the details and the store flag, so the task receives
                // shouldStoreCertificates as well.
                val task: FetchCertificateTask = get(parameters = { parametersOf(details, shouldStoreCertificates) })
                task.fetchCertificate()
            }
        }
        when (result.status) {
            CertificateFetchResult.Status.SUCCESS -> {
                if (result.getCertificateFetchResponse() != null) {
                    Logger2.info(TAG, "Cert fetch for ${details.identifier} success")
                }
            }
            CertificateFetchResult.Status.PENDING -> {
                Logger2.info(TAG, "Cert fetch for ${details.identifier} is scep pending")
                throw LanriLorSDKException(SDKStatusCode.SDK_ERROR_SCEP_PENDING)
            }
            else -> {
                Logger2.warn(TAG, "Cert fetch for ${details.identifier} failed ${result.errorCode}")
                if (result.errorCode == -1) {
                    throw LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NO_NETWORK)
                }
                throw LanriLorSDKException(SDKStatusCode.SDK_CERT_FETCH_FAILED)
            }
        }
        return result
    }

    /**
     * Download Certificate using PIV-D Manager
     * @param certKey [String] cert identifier
     * @return [CertificateFetchResult] fetch result
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun fetchCertificateFromPivd(context: Context, certKey: String): CertificateFetchResult {
        // Without the package installed, a FAILURE with errorCode -14 is returned instead of
        // throwing; fetchSdkProfileCertificate logs that code as PIV-D Manager not installed.
        if (PackageUtils.isPackageInstalled(context, "com.bradaria.pivd")) {
            Logger2.info(TAG, "Using PIVD app to download cert with identifier: $certKey")
            val task: DerivedCredentialsCertificateFetcher = get(parameters = { parametersOf(sdkContext, certKey) })
            return task.fetchCertificate()
        } else {
            Logger2.warn(TAG, "PIVD app not present to download cert with certKey: $certKey")
            return CertificateFetchResult(CertificateFetchResult.Status.FAILURE, errorCode = -14)
        }
    }

    /**
     * Fetch certificate from the other SDK apps
     * @param context current context
     * @param identifier [String] cert identifier
     * @return [CertificateSource2]? fetch result
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun fetchCertificateFromP2p(context: Context, identifier: String): CertificateSource2? {
        // Queries another app only for identifiers in the saved P2P set. After a successful query
        // it returns whatever loadCertificateFromKeyStore then finds, which is null if nothing was
        // stored.
        val p2pPrefs = preferences.getStringSet("ia_p2p_prefs_key", null)
        if (p2pPrefs == null) {
            Logger2.debug(TAG, "Certificates not available in P2P")
            return null
        }
        if (!p2pPrefs.contains(identifier)) {
            Logger2.info(TAG, "Certificate $identifier is not available in P2P")
            return null
        }
        val sdkContextManager: AwSdkContextManager = get()
        val certChannelHostId = CredentialChannel2.buildHostId(context)
        // The timeout is looked up for the same credential channel host id, and only this
        // identifier is requested.
        val response = sdkContextManager.sendQueryToChannel(
            context,
            certChannelHostId,
            TimeoutConfigProvider.getTimeoutConfig(context).getTimeoutMillis(CredentialChannel2.buildHostId(context)),
            arrayOf(identifier)
        )
        if (!response) {
            Logger2.info(TAG, "Failed to fetch Certificate $identifier from P2P")
            return null
        }

        Logger2.info(TAG, "Successfully fetched Certificate $identifier from P2P")
        return loadCertificateFromKeyStore(identifier)
    }

    /**
     * The fetch result holds the certificate as a [CertificateFetchResponse] (identifier + key store): a key-store source
     * is handed over as it is; a single certificate goes into an empty PKCS12 store under its alias, as
     * [SDKKeyStoreUtils.getKeyStore] builds it from the same entry.
     */
    private fun CertificateSource2.toFetchResponse(): CertificateFetchResponse = when (this) {
        is CertificateSource2.KeyStoreSource -> CertificateFetchResponse(alias, keyStore)
        is CertificateSource2.X509CertificateSource -> CertificateFetchResponse(alias,
            KeyStore.getInstance("PKCS12").apply { load(null, null); setCertificateEntry(alias, certificate) })
    }

    /**
     * Fetch certificate from the SDK Key Store
     * @param identifier [String] cert identifier
     * @return [CertificateSource2]? fetch result
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun loadCertificateFromKeyStore(identifier: String): CertificateSource2? {
        // Key entries come back as a whole key store from getKeyStore. Other entries are read from
        // the certificate map under the same identifier; either path gives null when nothing is
        // found.
        return if (keyStore.isKeyEntry(identifier)) {
            val keyStoreUtils: SDKKeyStoreUtils = get()
            keyStoreUtils.getKeyStore(identifier)?.let {
                CertificateSource2.KeyStoreSource(identifier, it)
            }
        } else {
            val keyStoreUtils: SDKKeyStoreUtils = get()
            keyStoreUtils.getCertificateMap(identifier)?.get(identifier)?.let {
                CertificateSource2.X509CertificateSource(identifier, it)
            }
        }
    }

    /**
     * Fetches certificate resources removes stale certs and stores the fetched certs
     * @param forceDownload [Boolean] indicates whether to force download all the certs or not
     * @return [CallbackFuture] of the task if HMAC has already been generated
     */
    @Throws(SDKContextException::class)
    fun fetchSdkCertificates(forceDownload: Boolean = false): CallbackFuture<Boolean>? {
        // Returns null without scheduling when the data model's salt is empty. The local
        // preferences is the data model and shadows the field.
        SdkInitCheck.ensureInitialized()
        val preferences = dataModel
        if (ArrayUtils.isEmpty(preferences.salt)) {
            Logger2.info(TAG, "HMAC is not available skip downloading certificates")
            return null
        }
        // The work runs later on the TaskScheduler under UPDATE_TASK_NAME; the future it returns
        // is what the caller gets.
        return TaskScheduler.getInstance().post(UPDATE_TASK_NAME) {
            updateSdkKeyStore(forceDownload)
        }
    }

    /**
     * Fetches certificates from P2P or the console and stores the certificate into SDK keychain
     * @param context current context
     * @param certificateFetchDetails [CertificateFetchDetails]
     * @param isAcquireLockNeeded downloads certificates from server if true
     * @return [CertificateFetchResult] fetch result
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun fetchSdkProfileCertificate(context: Context, certificateFetchDetails: CertificateFetchDetails, isAcquireLockNeeded: Boolean = false): CertificateFetchResult? {

        // Calls fetchCertificate with storing on. Non-success results are logged with their status
        // and known error codes. Any exception is logged and yields null, and a SCEP-pending
        // exception first marks the identifier as pending.
        Logger2.info(TAG, "fetching cert ${certificateFetchDetails.identifier}")
        try {
            val result = fetchCertificate(context, certificateFetchDetails, isAcquireLockNeeded)
            if (result.status != CertificateFetchResult.Status.SUCCESS) {
                Logger2.warn(TAG, "Cert fetch for ${certificateFetchDetails.identifier} not success ${result.status}")
                // -14 is the value fetchCertificateFromPivd returns when the PIV-D package is
                // missing.
                when (result.errorCode) {
                    -14 -> Logger2.warn(TAG, "PIV-D Manager not installed")
                    -12 -> Logger2.warn(TAG, "Derived Credentials Activation Failure")
                }
            }
            return result
        } catch (e: Exception) {
            Logger2.error(TAG, "Exception while fetching certificate", e)
            if (e is LanriLorSDKException && e.statusCode == SDKStatusCode.SDK_ERROR_SCEP_PENDING) {
                // Records the identifier before re-running alias selection, so
                // updateIssuerAuthAlias can now choose it even without a key store entry.
                pendingScepCerts += certificateFetchDetails.identifier
                updateIssuerAuthAlias()
            }
        }
        return null
    }
}

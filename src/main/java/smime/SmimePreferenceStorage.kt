/*
 * Persists S/MIME state in one private SharedPreferences file: per-account certificate aliases
 * under "prefix_accountId" keys, per-address issuers with a changed mark, and single global values
 * such as hashes, an error counter, a correlation id, the last fetch time, downloaded thumbprints
 * and a JSON-encoded installed-certificate set. Both alias getters first call migrateToMma, which
 * moves unsuffixed alias keys onto the account id from getAccountId once and then records that it
 * ran. Issuer setters and getAndClearCertChanged work as a pair: a changed issuer sets a mark that
 * the next read returns and removes. Every write goes through apply().
 */
package smime

import android.content.ContentUris
import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import androidx.annotation.IntDef
import androidx.annotation.VisibleForTesting
import app.feature.FeatureRegistry
import app.logging11.Logger2
import app.ui2.sharedPreferences
import com.google.gson.reflect.TypeToken
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.smime.CertificateAlias
import com.jalvidor.email.smime.SmimeCertSlot
import com.jalvidor.sdk.InstalledCertInfoSet
import com.jalvidor.unified.providers.MailAppProvider
import com.google.gson.Gson
import com.google.gson.JsonParseException
import dagger.Lazy
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Stores information related to interactions with users' S/MIME certificates, for example,
 * which certificates are selected for use with a particular account.
 *
 * Keys are formatted: certKey_accountId where possible.
 */
@Singleton
open class SmimePreferenceStorage @Inject constructor(
        context: Context,
        val featureRegistryLazy: Lazy<FeatureRegistry>)
{
    companion object {

        /**
         * clearAll wipes every key in this file, including the migration flag, so the next alias
         * read runs the migration again.
         */
        private const val PREFS_NAME = "SMIMEPrefs"

        private val LOG_TAG = LogTags.prefixTag("SmimePrefStor")

        /**
         * Alias prefixes appear both bare, before migration, and with an account id, e.g. account
         * 7 gives "smimeSignAlias_7".
         */
        private const val SIGN_ALIAS_KEY = "smimeSignAlias"
        private const val ENCRYPTION_ALIAS_KEY = "smimeEncryptionAlias"
        private const val SIGN_ORIGINAL_CASE_ALIAS_KEY = "smimeSignOriginalCaseAlias"
        private const val ENCRYPTION_ORIGINAL_CASE_ALIAS_KEY = "smimeEncryptionOriginalCaseAlias"
        private const val ENCRYPTION_ISSUER_KEY = "smimeEncryptionIssuer"
        private const val SIGNING_ISSUER_KEY = "smimeSigningIssuer"
        /**
         * Suffixed with the email address and shared by the signing and encryption issuer setters,
         * so a change to either sets the same mark.
         */
        private const val CERT_CHANGED_KEY = "smimeCertChanged"
        private const val ACC_CONFIG_HASH_STATE_KEY = "accConfigHashState"
        private const val CONSEC_ERROR_COUNT_KEY = "consecErrorCount"
        private const val LAST_CERT_FETCH_TIME_KEY = "lastSuccessfulCertFetchTime"

        private const val PAYLOAD_HASH_KEY = "smimePayloadHash"

        private const val CORRELATION_ID_KEY = "smimeCorrelationId"
        private const val DOWNLOADED_THUMBPRINTS_KEY = "thumbPrintsOfDownloadedUserCertificates"
        private const val INSTALLED_CERTS_INFO_SET_KEY = "InstalledCertsInfoSet"

        /**
         * Set after migrateToMma runs, whether or not anything was moved.
         */
        private const val MIGRATED_FOR_MMA_KEY = "hasMigratedForMMA"

        @VisibleForTesting
        const val SLOT_NONE_FLAG = 0
        @VisibleForTesting
        const val SLOT_ENCRYPTION_FLAG = 1

        /**
         * These codes are the values allowed by StorageQualifier and the only results mapSlotCode
         * can return.
         */
        @VisibleForTesting
        const val SLOT_NONE_CODE = 0
        @VisibleForTesting
        const val SLOT_ENCRYPTION_CODE = 1
        @VisibleForTesting
        const val SLOT_SIGNING_CODE = 2

        /**
         * Used for address-based keys; the suffix is inserted verbatim, so keys for differently
         * cased addresses differ.
         */
        private fun formatIssuerKey(prefix: String, accountId: String): String
        {
            return String . format(Locale . US, "%s_%s", prefix, accountId)
        }

        /**
         * Locale.US keeps the id digits ASCII on any device locale: ("smimeSignAlias", 42) always
         * yields "smimeSignAlias_42".
         */
        private fun formatAccountKey(prefix: String, accountId: Long): String
        {
            return String . format(Locale . US, "%s_%d", prefix, accountId)
        }

        // Unknown slot codes map to the none code
        fun mapSlotCode(@StorageQualifier slot : Int): Int = when (slot)
        {
            SLOT_ENCRYPTION_CODE -> SLOT_ENCRYPTION_CODE
            SLOT_SIGNING_CODE -> SLOT_SIGNING_CODE
            else -> SLOT_NONE_CODE
        }

        /**
         * Bare prefixes walked by removeAliasesForAccount and migrateAliasesToAccount; the
         * original-case alias prefixes are not in this list.
         */
        private val SIGN_AND_ENCRYPT_ALIAS_KEYS = arrayOf(
            SIGN_ALIAS_KEY, ENCRYPTION_ALIAS_KEY
        )
    }


    /**
     * Built from the application context, so this singleton holds no reference to the passed
     * context itself.
     */
    @VisibleForTesting
    val preferences: SharedPreferences = context.applicationContext.sharedPreferences(PREFS_NAME, 0)

    /**
     * Returns 0 when no hash state was ever stored.
     */
    fun getAccConfigHashState(): Int = preferences.getInt(ACC_CONFIG_HASH_STATE_KEY, 0)

    fun setAccConfigHashState(value: Int) = with(preferences.edit())
    {
        putInt(ACC_CONFIG_HASH_STATE_KEY, value)
        apply()
    }

    /**
     * Returns null when unset; passing null to the setter makes SharedPreferences remove the key.
     */
    fun getPayloadHash(): String? = preferences.getString(PAYLOAD_HASH_KEY, null)

    fun setPayloadHash(value: String?) = with(preferences.edit())
    {
        putString(PAYLOAD_HASH_KEY, value)
        apply()
    }

    /**
     * Defaults to 0; the setter stores whatever it is given, with no bounds applied.
     */
    fun getConsecErrorCount(): Int = preferences.getInt(CONSEC_ERROR_COUNT_KEY, 0)

    fun setConsecErrorCount(value: Int) = with(preferences.edit())
    {
        putInt(CONSEC_ERROR_COUNT_KEY, value)
        apply()
    }

    fun getCorrelationId(): String? = preferences.getString(CORRELATION_ID_KEY, null)

    fun setCorrelationId(value: String?) = with(preferences.edit())
    {
        putString(CORRELATION_ID_KEY, value)
        apply()
    }

    /**
     * Also drops the migration flag, cert-changed marks and issuers, not just aliases.
     */
    fun clearAll() {
        preferences.edit()
            .clear()
            .apply()
    }

    /**
     * 0L means no successful fetch has been recorded.
     */
    fun getLastSuccessfulCertFetchTime(): Long = preferences.getLong(LAST_CERT_FETCH_TIME_KEY, 0L)

    // Hunt down aliases and delete them all
    fun removeAliasesForAccount(accountId: Long)
    {
        // Each key is removed with its own editor; only the account-suffixed sign and encryption
        // aliases go, leaving bare keys, original-case aliases and issuers in place.
        for (baseKey in SIGN_AND_ENCRYPT_ALIAS_KEYS) {
            val key = formatAccountKey(baseKey, accountId)
            preferences.edit() . remove (key).apply();
        }
    }

    fun setLastSuccessfulCertFetchTime(time: Long) = with(preferences.edit())
    {
        putLong(LAST_CERT_FETCH_TIME_KEY, time)
        apply()
    }

    fun getDownloadedThumbprints(): Set<String>
    {
        // The empty default means the non-null assertion holds when the key is missing.
        return preferences.getStringSet(DOWNLOADED_THUMBPRINTS_KEY,HashSet<String>())!!
    }

    fun setDownloadedThumbprints(thumbPrintsOfDownloadedUserCertificates: Set<String>) = with(preferences.edit())
    {
        putStringSet(DOWNLOADED_THUMBPRINTS_KEY,thumbPrintsOfDownloadedUserCertificates)
        apply();
    }

    fun hasMigratedForMma(): Boolean
    {
        return preferences.getBoolean(MIGRATED_FOR_MMA_KEY, false)
    }

    private fun markMigratedForMma() = with(preferences.edit())
    {
        putBoolean(MIGRATED_FOR_MMA_KEY, true)
        apply()
    }

    fun migrateToMma()
    {
        // The flag is set even when migration returns false, e.g. when no account id is found, so
        // bare aliases are not retried until clearAll.
        if(hasMigratedForMma())
            return

        // Migrates legacy aliases to account based keys if present.
        val migrationResult = migrateAliasesToAccount()
        Logger2.info(LOG_TAG,"migrationResult %b",migrationResult);
        markMigratedForMma();
    }

    // Get the encryption alias stored for the given account id.
    fun getEncryptionAlias(accountId: Long): CertificateAlias
    {
        // Runs first so a bare alias moved onto this account's key is found by the lookup below.
        migrateToMma();

        val key = formatAccountKey(ENCRYPTION_ALIAS_KEY, accountId)
        // Never null: a missing key yields a CertificateAlias wrapping null.
        val alias = CertificateAlias(preferences.getString(key, null));
        Logger2.verbose(LOG_TAG,"getting Encryption alias from prefs for key=%s -> alias=%s",
            key,alias)
        return alias
    }

    fun setEncryptionCertificateAlias(accountId: Long, alias: CertificateAlias?)
    {
        // A null alias stores null, which removes the key.
        val key = formatAccountKey(ENCRYPTION_ALIAS_KEY, accountId)
        Logger2.verbose(LOG_TAG,"SMIME Storage - setSMIMEEncryptionCertificateAlias key=%s alias=%s",
            key,alias)
        with(preferences.edit()) {
            putString(key, alias?.toString())
            apply()
        }
    }

    fun getEncryptionIssuer(emailAddress: String): String?
    {
        val key = formatIssuerKey(ENCRYPTION_ISSUER_KEY, emailAddress)
        return preferences.getString(key, null)
    }

    fun setEncryptionIssuer(emailAddress: String, smimeEncryptionIssuer: String)
    {
        // Writing only on a change means re-saving the same issuer leaves the changed mark
        // untouched.
        if (getEncryptionIssuer(emailAddress) != smimeEncryptionIssuer)
        {
            with(preferences.edit())
            {
                val key = formatIssuerKey(ENCRYPTION_ISSUER_KEY, emailAddress)
                Logger2.verbose(LOG_TAG,"SMIME Storage - setSMIMEEncryptionIssuer key=%s issuer=%s",
                    key, smimeEncryptionIssuer)
                putString(key, smimeEncryptionIssuer)
                // The issuer and the changed mark go through one editor, so the single apply
                // persists both together.
                markCertChanged(this, emailAddress)
                apply()
            }
        }
    }

    /**
     * Only adds the mark to the caller's editor; nothing is saved until that caller applies it.
     */
    private fun markCertChanged(editor: SharedPreferences.Editor, issuer: String) {
        val key = formatIssuerKey(CERT_CHANGED_KEY, issuer)
        Logger2.verbose(
            LOG_TAG, "SMIME Storage - setsmimeCertChanged key=%s issuer=%s",
            key, true
        )
        editor . putBoolean (key, true)
    }

    // Returns whether the cert was marked as changed for the address and clears the mark.
    fun getAndClearCertChanged(emailAddress: String): Boolean
    {
        val key = formatIssuerKey(CERT_CHANGED_KEY, emailAddress)
        // Reading then removing makes the mark one-shot: after a new issuer is set the first call
        // returns true and a second returns false.
        val changed = preferences.getBoolean(key, false)
        with(preferences.edit()) {
            Logger2.verbose(LOG_TAG, "SMIME Storage - remove smimeCertChanged key=%s issuer=%s",
                key, true)
            remove(key)
            apply()
        }
        return changed
    }

    // Get the signing alias stored for the given account id.
    fun getSigningAlias(accountId: Long): CertificateAlias
    {
        migrateToMma();

        val signKey = formatAccountKey(SIGN_ALIAS_KEY, accountId)
        // As with the encryption alias, a missing key wraps null rather than returning null.
        val certAlias = CertificateAlias(preferences.getString(signKey, null))
        Logger2.verbose(LOG_TAG,"getting Signing alias from prefs for key=%s -> alias=%s",
            signKey,certAlias)
        return certAlias
    }

    fun setSigningCertificateAlias(accountId: Long,alias: CertificateAlias?)
    {
        // A null alias removes the stored signing alias for this account.
        val key = formatAccountKey(SIGN_ALIAS_KEY, accountId)
        Logger2.verbose(LOG_TAG,"SMIME Storage - setSMIMESigningCertificateAlias key=%s alias=%s",
            key,alias)
        with(preferences.edit()) {
            putString(key, alias?.toString())
            apply()
        }
    }

    fun getSigningIssuer(emailAddress: String): String?
    {
        val key = formatIssuerKey(SIGNING_ISSUER_KEY, emailAddress)
        return preferences.getString(key, null)
    }

    fun setSigningIssuer(emailAddress: String,smimeSigningIssuer: String)
    {
        // Same rules as setEncryptionIssuer, and it sets the same per-address changed mark.
        if (getSigningIssuer(emailAddress) != smimeSigningIssuer)
        {
            with(preferences.edit()) {
                val key = formatIssuerKey(SIGNING_ISSUER_KEY, emailAddress)
                Logger2.verbose(LOG_TAG,"SMIME Storage - setSMIMESigningIssuer key=%s issuer=%s",
                    key, smimeSigningIssuer)
                putString(key, smimeSigningIssuer)
                markCertChanged(this,emailAddress)
                apply()
            }
        }
    }

    // Key under which the original-case alias for the given slot is stored.
    fun getOriginalCaseAliasKey(slot: SmimeCertSlot): String
    {
        // The when is exhaustive over SmimeCertSlot, so a new slot value will not compile until it
        // is mapped here.
        return when (slot) {
            SmimeCertSlot.SIGNING -> SIGN_ORIGINAL_CASE_ALIAS_KEY
            SmimeCertSlot.ENCRYPTION -> ENCRYPTION_ORIGINAL_CASE_ALIAS_KEY
        }
    }

    fun setSystemKeychainOriginalAlias(accountId: Long, slot: SmimeCertSlot, originalAlias: String?)
    {
        // Mirror locations used to obtain signing/encryption alias
        val key = formatAccountKey(getOriginalCaseAliasKey(slot), accountId)
        // Gives keys such as "smimeSignOriginalCaseAlias_7"; removeAliasesForAccount does not
        // clear them.
        Logger2.verbose(
            LOG_TAG, "SMIME Storage - setSMIMESystemKeychainOriginalAlias key=%s",
            key
        )
        with(preferences.edit()) {
            putString(key, originalAlias)
            apply()
        }
    }

    fun getSystemKeychainOriginalAlias(accountId: Long, slot: SmimeCertSlot): String?
    {
        // Mirror locations used to obtain signing/encryption alias
        val key = formatAccountKey(getOriginalCaseAliasKey(slot), accountId)
        // Returns null when nothing was stored for this account and slot.
        return preferences.getString(key, null)
    }

    /**
     * Migrates the stored cert aliases to account id based keys.
     *
     * return true if migration done
     */
    fun migrateAliasesToAccount(): Boolean
    {
        // Do we have any aliases to migrate over
        if (!preferences.contains(ENCRYPTION_ALIAS_KEY) && !preferences.contains(SIGN_ALIAS_KEY))
            // Nothing to move when neither bare key exists, so no account lookup happens.
            return false;


        // Determine the account the aliases belong to
        Logger2.debug(LOG_TAG,"Finding account id...")
        val id = getAccountId()
        // -1 is getAccountId's marker for no available account.
        if(id == -1L)
        {
            Logger2.warn(LOG_TAG,"Couldn't find account id.")
            return false
        }

        val edit = preferences.edit()

        // iterate over possible key values storing the alias to be migrated in the loop and store
        // back value using the account id based key. if there is a value
        // that already exists, don't overwrite. remove the old key
        var migrationHappened = false
        // A bare key with an empty value is skipped and stays, and when the account key already
        // exists the bare key is also kept.
        for (originalAlias in SIGN_AND_ENCRYPT_ALIAS_KEYS)
        {
            val val_key = preferences.getString(originalAlias, null)
            if (!TextUtils.isEmpty(val_key))
            {
                val newKey = formatAccountKey(originalAlias, id)
                if (!preferences.contains(newKey))
                {
                    edit.putString(newKey, val_key)
                    edit.remove(originalAlias)

                    if (!migrationHappened)
                    {
                        Logger2.info(LOG_TAG,"Migration done successfully.")
                        migrationHappened = true;
                    }
                }
            }
        }

        // Commit any changes
        if (migrationHappened)
            // One apply covers both moved keys; nothing is written when no key moved.
            edit.apply()

        // Example: bare "smimeSignAlias" set, account id 3 and no "smimeSignAlias_3" yet, so the
        // value moves there and true is returned.
        return migrationHappened
    }

    fun saveInstalledCertInfoSet(thumbPrintsOfDownloadedUserCertificates: InstalledCertInfoSet)
    {
        // The whole set replaces any previously stored JSON.
        val json = Gson().toJson(thumbPrintsOfDownloadedUserCertificates);
        val edit = preferences.edit()
        edit.putString(INSTALLED_CERTS_INFO_SET_KEY, json);
        edit.apply()
    }


    fun getInstalledCertInfoSet(): InstalledCertInfoSet
    {
        // This empty set is returned when nothing is stored or the stored JSON cannot be parsed.
        val infoSet = InstalledCertInfoSet();

        // retrieve what is in prefs, if anything
        val s = preferences.getString(INSTALLED_CERTS_INFO_SET_KEY, null);

        // nothing stored yet
        if (TextUtils.isEmpty(s)) return infoSet;

        // otherwise the stored json is the set of installed certs
        try
        {
            // The anonymous TypeToken subclass carries the concrete type to Gson.
            val listType = object : TypeToken<InstalledCertInfoSet>(){};
            return Gson().fromJson<InstalledCertInfoSet>(s,listType.type)
        }
        catch (error : JsonParseException)
        {
            // Parse errors are logged but not rethrown, so callers get an empty set instead of a
            // failure.
            Logger2.logWtfWithThrowable(LOG_TAG, error, "Error occurred while parsing json to set")
        }
        catch (error : Exception)
        {
            Logger2.logWtfWithThrowable(LOG_TAG, error, "Some generic error occurred ")
        }

        return infoSet;
    }

    /**
     * With multiple managed account support the tertiary account is used; otherwise the
     * default account is used. Returns -1 if no account is available.
     * The account identifier is used in cert alias lookup.
     */
    fun getAccountId(): Long
    {
        // getInstance may return null, and then the id is -1.
        val mailAppProvider = MailAppProvider.getInstance()

        return mailAppProvider?.let { // catch scenario where provider might not yet be available
            // With the feature on and no tertiary account the result is -1 even when a default
            // account exists.
            if (featureRegistryLazy.get().isEnabled("multiple_managed_account_support")) {
                // parseId reads the last path segment of the account URI as the numeric id.
                it.getTertiaryAccount()?.let { acc ->
                    ContentUris.parseId(acc.uri)
                }?: -1L
            }
            else {
                it.defaultAccount?.let { acc -> // catch scenario where default account unknown
                    ContentUris.parseId(acc.uri)
                }?: -1L
            }
        }?: -1L
    }

    /**
     * flag = true lets the annotated int combine these values with bitwise OR; SOURCE retention
     * limits the check to compile-time tools.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(SLOT_NONE_FLAG, SLOT_ENCRYPTION_FLAG, flag = true)
    annotation class StorageFlag

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(SLOT_NONE_CODE, SLOT_ENCRYPTION_CODE, SLOT_SIGNING_CODE)
    annotation class StorageQualifier
}

/*
 * Turns the algorithm OIDs held in a ServerConfig into sets of SigningAlgorithm and
 * EncryptionAlgorithm, caching each set in a ConcurrentHashMap keyed by the settings' client id. A
 * getConformant call reads its cache and, on a miss, runs the matching collect method, which
 * merges the primary OID parsed by the singular parse method with an optional OID list handled by
 * the plural parse helper. The object registers itself as an UpdateListener when first
 * initialized, and onUpdate empties both caches, so cached sets stay as computed until then or
 * until clearCaches. clampSigningAlgorithm and filterSigningAlgorithms enforce a SHA_384 floor
 * through the algorithms' comparison order.
 */
package app.restrictions

import android.text.TextUtils
import annotation2.Keep2
import app.di4.AppComponent
import app.logging11.Logger2
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.smime.PolicyAlgorithms
import com.jalvidor.email.smime.PolicyAlgorithms.EncryptionAlgorithm
import com.jalvidor.email.smime.PolicyAlgorithms.SigningAlgorithm
import com.google.common.collect.ImmutableSet
import account.policy.ServerConfig
import app.secure.UpdateListener
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap

/**
 * Aggregates the signing and encryption algorithms allowed by an account's settings,
 * caching them per email address.
 */
public object PolicyAlgorithmsAggregator : UpdateListener
{
    /**
     * Logging tag identifying this class.
     */
    @JvmField public val aggregatorLogTag: String = LogTags.prefixTag("PolicyAlgoAggr")

    // Maps client id to encryption set; each key is written once through putIfAbsent and removed
    // only by clearCaches.
    @Keep2
    public val encryptionCache: ConcurrentHashMap<String, ImmutableSet<EncryptionAlgorithm>> =
        ConcurrentHashMap()

    // Signing counterpart of encryptionCache, filled by getConformantSigningAlgorithms.
    @Keep2
    public val signingCache: ConcurrentHashMap<String, ImmutableSet<SigningAlgorithm>> =
        ConcurrentHashMap()

    /**
     * Fallback used when none of the configured signing algorithms is strong enough.
     */
    private val STRONG_SIGNING_ALGORITHMS: ImmutableSet<SigningAlgorithm> =
        ImmutableSet.of(SigningAlgorithm.SHA_384, SigningAlgorithm.SHA_512)

    /**
     * Clamp the supplied [SigningAlgorithm] to SHA 384 or higher.
     */
    @JvmStatic public fun clampSigningAlgorithm(algorithm: SigningAlgorithm?): SigningAlgorithm
    {
        // Uses SigningAlgorithm's comparison order: null and anything ordered below SHA_384 become
        // SHA_384, while anything at or above it is returned unchanged.
        return if (algorithm != null && algorithm >= SigningAlgorithm.SHA_384)
        {
            algorithm
        }
        else
        {
            SigningAlgorithm.SHA_384
        }
    }

    /**
     * Filter the set of [SigningAlgorithm]s to only include algorithms of not less than
     * SHA 384 strength.
     */
    @JvmStatic public fun filterSigningAlgorithms(algorithms:
                                            Set<SigningAlgorithm>): ImmutableSet<SigningAlgorithm>
    {
        val result: MutableList<SigningAlgorithm> = ArrayList()
        for (algorithm: SigningAlgorithm in algorithms)
        {
            if (algorithm >= SigningAlgorithm.SHA_384)
            {
                result.add(algorithm)
            }
        }

        // An empty outcome, from an empty input or one holding only weaker algorithms, is replaced
        // by STRONG_SIGNING_ALGORITHMS, so callers never receive an empty set.
        if (result.isEmpty())
        {
            return STRONG_SIGNING_ALGORITHMS
        }

        // ImmutableSet.copyOf keeps the input's iteration order among the retained algorithms.
        return ImmutableSet.copyOf(result)
    }

    @JvmStatic public fun parseEncryptionAlgorithm(accountSettings: ServerConfig): EncryptionAlgorithm?
    {
        // The primary encryption OID is read from getHeader(); TextUtils.isEmpty covers null too,
        // so null and empty values both yield null before the non-null assertion is reached.
        val encOid: String? = accountSettings.getHeader()
        return if (TextUtils.isEmpty(encOid)) null else PolicyAlgorithms.encryptionAlgorithmFromOid(encOid!!)
    }

    @JvmStatic public fun parseSigningAlgorithm(accountSettings: ServerConfig): SigningAlgorithm?
    {
        // Same as parseEncryptionAlgorithm, with the primary signing OID taken from getRealm(); an
        // OID PolicyAlgorithms does not recognize also yields null.
        val signOid: String? = accountSettings.getRealm()
        return if (TextUtils.isEmpty(signOid)) null else PolicyAlgorithms.signingAlgorithmFromOid(signOid!!)
    }

    @JvmStatic public fun getConformantEncryptionAlgorithms(accountSettings: ServerConfig):
        ImmutableSet<EncryptionAlgorithm>
    {
        // The cache key is getClientId(); with no client id nothing is cached, a logWtf is written
        // and an empty set is returned.
        val email: String? = accountSettings.getClientId()
        val resultSet: ImmutableSet<EncryptionAlgorithm> = if (email != null)
        {
            val cache: ConcurrentHashMap<String, ImmutableSet<EncryptionAlgorithm>> = this.encryptionCache

            var cacheSet: ImmutableSet<EncryptionAlgorithm>? = cache[email]
            if (cacheSet == null)
            {
                Logger2.debug(aggregatorLogTag, "cached encryption algos")
                val allowedOids: ImmutableSet<EncryptionAlgorithm> =
                    ImmutableSet.copyOf(collectEncryptionAlgorithms(accountSettings))
                // putIfAbsent returns the set already stored if another thread got there first,
                // and that stored set is used, so every caller shares one instance per key; null
                // means this thread's set was stored.
                cacheSet = cache.putIfAbsent(email, allowedOids)

                if (cacheSet == null)
                {
                    cacheSet = allowedOids
                }
            }

            cacheSet ?: run {
                Logger2.logWtf(
                    aggregatorLogTag, "email address in account setting was null, so " +
                        "caching encryption algos failed"
                )
                ImmutableSet.of()
            }
        }
        else
        {
            Logger2.logWtf(
                aggregatorLogTag, "email address in account setting was null, so "
                    + "caching encryption algos failed"
            )
            ImmutableSet.of()
        }

        Logger2.debug(aggregatorLogTag, "conformant encryption algos = $resultSet")

        return resultSet
    }

    @JvmStatic public fun getConformantSigningAlgorithms(accountSettings: ServerConfig):
        ImmutableSet<SigningAlgorithm>
    {
        // Mirrors getConformantEncryptionAlgorithms with signingCache and
        // collectSigningAlgorithms; no strength filtering is applied here.
        val email: String? = accountSettings.getClientId()
        val resultSet: ImmutableSet<SigningAlgorithm> = if (email != null)
        {
            val cache: ConcurrentHashMap<String, ImmutableSet<SigningAlgorithm>> = this.signingCache

            var cacheSet: ImmutableSet<SigningAlgorithm>? = cache[email]
            if (cacheSet == null)
            {
                Logger2.debug(aggregatorLogTag, "cached signing algos")
                val allowedOids: ImmutableSet<SigningAlgorithm> =
                    ImmutableSet.copyOf(collectSigningAlgorithms(accountSettings))
                cacheSet = cache.putIfAbsent(email, allowedOids)

                if (cacheSet == null)
                {
                    cacheSet = allowedOids
                }
            }

            cacheSet ?: run {
                Logger2.logWtf(
                    aggregatorLogTag, "email address in account setting was null, so " +
                        "caching signing algos failed"
                )
                ImmutableSet.of()
            }
        }
        else
        {
            Logger2.logWtf(
                aggregatorLogTag, "email address in account setting was null, so " +
                    "caching signing algos failed"
            )
            ImmutableSet.of()
        }

        Logger2.debug(aggregatorLogTag, "conformant signing algos = $resultSet")

        return resultSet
    }

    /**
     * Parse the signing algorithm set.
     */
    public fun parseSigningAlgorithms(
        encAlgos: MutableSet<SigningAlgorithm>,
        labels: Set<String>)
    {
        // Each label is treated as a signing OID; empty entries and unrecognized OIDs are logged
        // and skipped, and duplicates collapse in encAlgos, the mutable set that receives the
        // results.
        for (signOid: String in labels)
        {
            // sanity checks
            if (!TextUtils.isEmpty(signOid))
            {
                val algo: SigningAlgorithm? = PolicyAlgorithms.signingAlgorithmFromOid(signOid)
                if (algo != null)
                {
                    encAlgos.add(algo)
                }
                else
                {
                    Logger2.warn(
                        aggregatorLogTag, "unrecognized algorithm :%s",
                        signOid
                    )
                }
            }
            else
            {
                Logger2.warn(aggregatorLogTag, "invalid algorithm value : %s", signOid)
            }
        }
    }

    public fun collectSigningAlgorithms(accountSettings: ServerConfig): Set<SigningAlgorithm>
    {
        // A HashSet, so the primary algorithm and the optional ones merge without duplicates and
        // without any defined order.
        val allowedAlgorithms: MutableSet<SigningAlgorithm> = HashSet()

        val primaryAlgorithm: SigningAlgorithm? = parseSigningAlgorithm(accountSettings)
        if (primaryAlgorithm != null)
        {
            allowedAlgorithms.add(primaryAlgorithm)
        }

        // Optional signing OIDs come from getLabels(); when that is null and the primary OID is
        // missing or unknown, the result is empty.
        val optionalAlgorithms: Set<String>? = accountSettings.getLabels()
        if (optionalAlgorithms != null)
        {
            parseSigningAlgorithms(allowedAlgorithms, optionalAlgorithms)
        }

        return allowedAlgorithms
    }

    public fun collectEncryptionAlgorithms(accountSettings: ServerConfig):
        Set<EncryptionAlgorithm>
    {
        val allowedAlgorithms: MutableSet<EncryptionAlgorithm> = HashSet()

        val primaryAlgorithm: EncryptionAlgorithm? = parseEncryptionAlgorithm(accountSettings)
        if (primaryAlgorithm != null)
        {
            allowedAlgorithms.add(primaryAlgorithm)
        }

        // Optional encryption OIDs come from getRecipientSet() and are parsed with the same rules
        // as the signing labels.
        val optionalAlgorithms: Set<String>? = accountSettings.getRecipientSet()
        if (optionalAlgorithms != null)
        {
            parseEncryptionAlgorithms(allowedAlgorithms, optionalAlgorithms)
        }

        return allowedAlgorithms
    }

    public fun parseEncryptionAlgorithms(
        encAlgos: MutableSet<EncryptionAlgorithm>,
        encryptionOids: Set<String>)
    {
        // Same skip-and-log rules as parseSigningAlgorithms, applied to encryption OIDs.
        for (encOid: String in encryptionOids)
        {
            // sanity checks
            if (!TextUtils.isEmpty(encOid))
            {
                val algo: EncryptionAlgorithm? = PolicyAlgorithms.encryptionAlgorithmFromOid(encOid)
                if (algo != null)
                {
                    encAlgos.add(algo)
                }
                else
                {
                    Logger2.warn(
                        aggregatorLogTag, "unrecognized algorithm :%s",
                        encOid
                    )
                }
            }
            else
            {
                Logger2.warn(aggregatorLogTag, "invalid algorithm value : %s", encOid)
            }
        }
    }

    init
    {
        // Runs once, when the object is first accessed, so cache invalidation starts only from
        // then on; AppComponent must already be available at that point.
        AppComponent.get().accountPreferences.addListener(this)
    }

    @Keep2 public fun clearCaches()
    {
        // Both caches are cleared so the next getConformant call rebuilds its set from the current
        // settings.
        signingCache.clear()
        encryptionCache.clear()
    }

    public override fun onUpdate()
    {
        // Any update from account preferences drops the cached sets for every client id.
        clearCaches()
    }
}

/*
 * Reads boolean aconfig flags by package name and keeps each loaded package for reuse.
 * getFlagOrDefault first checks the map of loaded packages, then the set of packages whose load
 * failed, and only then calls AconfigPackage.load. It records the outcome in one of those two
 * collections. Both collections exist only on Baklava or later; below that, every call returns the
 * default without touching them.
 */
package app.flags

import android.os.Build
import android.os.flagging.AconfigPackage
import android.os.flagging.AconfigStorageReadException
import androidx.annotation.RestrictTo
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import v.k_2

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
class FlagCache {

    companion object {

        /**
         * Concurrent map; it is null below Baklava, where getFlagOrDefault returns before
         * dereferencing it.
         */
        private val packageMap: MutableMap<String, AconfigPackage>? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.BAKLAVA) {
                ConcurrentHashMap()
            } else {
                null
            }

        // Packages that failed to load are remembered so loading is not retried
        private val unavailablePackages: MutableSet<String>? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.BAKLAVA) {
                CopyOnWriteArraySet()
            } else {
                null
            }

        @JvmStatic
        @JvmOverloads
        @k_2(api = 10000)
        fun getFlagOrDefault(
            packageName: String,
            flagName: String,
            defaultValue: Boolean = false,
        ): Boolean {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.BAKLAVA) {
                return defaultValue
            }
            // These are non-null here because the same version check created both collections.
            val map = packageMap!!
            val unavailable = unavailablePackages!!
            val backgroundPackage =
                if (map.containsKey(packageName)) {
                    map[packageName]
                } else {
                    if (!unavailable.contains(packageName)) {
                        try {
                            val aconfigPackage = AconfigPackage.load(packageName)
                            map[packageName] = aconfigPackage
                            aconfigPackage
                        } catch (e: AconfigStorageReadException) {
                            // Later lookups for this package skip loading and return defaultValue.
                            unavailable.add(packageName)
                            null
                        }
                    } else {
                        null
                    }
                }
            // When no package is available, the result is defaultValue.
            return backgroundPackage?.getBooleanFlagValue(flagName, defaultValue) ?: defaultValue
        }
    }
}

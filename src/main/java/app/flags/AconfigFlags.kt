/*
 * Implements FeatureFlags by handing each boolean lookup, with its default, to the wrapped
 * AconfigPackage.
 */
package app.flags

import android.os.flagging.AconfigPackage
import v.w0_2

@w0_2(36)
internal class AconfigFlags(private val aconfigPackageImpl: AconfigPackage) : FeatureFlags {

    override fun getBoolean(flagName: String, defaultValue: Boolean): Boolean {
        return aconfigPackageImpl.getBooleanFlagValue(flagName, defaultValue)
    }
}

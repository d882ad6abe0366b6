/*
 * Describes how an entry is logged. Built with no arguments, it is a default-feature, recurring,
 * rolling-only config, and equality and copy come from the data class.
 */
package app.audit

import com.lanrilor.log.audit.BaseFeature
import com.lanrilor.log.audit.LogFrequency
import com.lanrilor.log.audit.LogMode

data class LogConfig(
        val feature: LogFeature = BaseFeature.DEFAULT,
        val logFrequency: LogFrequency = LogFrequency.RECURRING,
        val logMode: LogMode = LogMode.ROLLING_ONLY
) {

    override fun toString(): String {
        return "LogConfig(feature=$feature, logFrequency=$logFrequency, logMode=$logMode)"
    }
}

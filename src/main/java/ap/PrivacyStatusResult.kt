package ap

import com.lanrilor.privacy.AWPrivacyResultType
import com.lanrilor.privacy.AWPrivacyUserOptInStatus

/**
 * @class PrivacyStatusResult
 *
 * @param privacyResultType [AWPrivacyResultType]
 * @param privacyUserOptInStatus [AWPrivacyUserOptInStatus]
 *
 */
class PrivacyStatusResult(
    var privacyResultType: AWPrivacyResultType,
    var privacyUserOptInStatus: AWPrivacyUserOptInStatus
)

/*
 * Shared auto-discovery log tag and an OAuth check that treats a missing server config as false.
 */
package accountsetup

import account.policy.AccountManager2
import com.jalvidor.common.logging.LogTags

val AUTO_DISCOVERY_TAG: String = LogTags.prefixTag("AutoDiscovery")

fun AccountManager2.supportsOAuth(emailAddress: String): Boolean =
    getServerConfig(emailAddress)?.isOauthEnabled() ?: false

package app.crypto

import android.content.Context
import com.jalvidor.unified.providers.Account

/**
 * The account compliance question the ENS health check asks.
 */
object AccountSecurity {

    /**
     * Whether the account meets the security policy. The tree states no test for it, so it
     * answers "not secure" (the gate stays closed).
     */
    @JvmStatic
    fun isSecure(context: Context, account: Account): Boolean = false
}

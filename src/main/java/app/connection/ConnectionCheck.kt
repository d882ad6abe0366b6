package app.connection

import android.content.Context
import com.jalvidor.unified.providers.Account

/**
 * Whether the account's connection test passes for the push-notification health check.
 * Which connection the check tests is stated nowhere, so it answers the closed case: false,
 * which EnsHealthChecker reports as an unknown health status. The check only feeds a
 * diagnostics row; it passes nothing on and loses no data.
 */
fun checkConnection(context: Context, account: Account): Boolean = false

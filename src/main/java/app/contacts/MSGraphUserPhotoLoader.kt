/*
 * Looks up a contact's profile photo through Graph user operations for a stored account, returning
 * null at the first gate that fails: the feature toggle is off, an email is null or blank, or no
 * eligible account is found. Only the account lookup moves onto the dispatcher, while the photo
 * fetch runs in the caller's context. The Async form wraps the suspend one with executeAsync and
 * yields a CompletableFuture.
 */
package app.contacts

import android.content.Context
import androidx.annotation.VisibleForTesting
import app.coroutines.executeAsync
import app.di4.AppComponent
import app.logging11.Logger2
import com.jalvidor.emailcommon.provider.Account
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import userphoto.UserPhotoDetails
import userphoto.UserPhotoResult

object MSGraphUserPhotoLoader {
    const val TAG = "MSGraphUserPhotoLoader"
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    var dispatcher : CoroutineDispatcher = Dispatchers.IO

    suspend fun loadMSGraphUserPhotoSuspend(appContext: Context, accountEmail: String?, contactEmail: String?, dispatcher: CoroutineDispatcher = this.dispatcher): UserPhotoResult? {
        if (!AppComponent.get().featureToggles.isFeatureEnabled("graph_avatars_for_o365_accounts")) {
            Logger2.debug(TAG, "FF Graph Avatars for O365 accounts is disabled.")
            return null
        }
        when {
            accountEmail == null || accountEmail.isBlank() -> {
                Logger2.debug(TAG, "Account email is null or blank; aborting")
                return null
            }
            contactEmail == null || contactEmail.isBlank() -> {
                Logger2.debug(TAG, "Contact email is null or blank; aborting")
                return null
            }
        }
        // The account lookup hits the database, so it runs on the given dispatcher
        val account = withContext(dispatcher) { findEligibleAccount(appContext, accountEmail) } ?: run {
            // The return inside run exits the whole function, so no photo request is made.
            Logger2.debug(TAG, "Not O365/OAuth: $accountEmail")
            return null
        }
        return AppComponent.getObjectGraph().graphUserOperationsHolder.userOperations.account().run {
            // The details carry the stored record's email address rather than the accountEmail
            // argument, with the account id converted by toInt.
            val details = UserPhotoDetails(account.id.toInt(), account.emailAddress, contactEmail)
            getUserProfilePhoto(details)
        }
    }

    @JvmOverloads
    fun loadMSGraphUserPhotoAsync(appContext: Context, scope: CoroutineScope, accountEmail: String?, contactEmail: String?, dispatcher: CoroutineDispatcher = this.dispatcher)
        : CompletableFuture<UserPhotoResult?>
            = executeAsync(scope) { loadMSGraphUserPhotoSuspend(appContext, accountEmail, contactEmail, dispatcher) }

    // Only Exchange or Office 365 accounts that pass the OAuth check are eligible
    @VisibleForTesting
    fun findEligibleAccount(ctx: Context, accountEmail: String): Account? {
        // A missing account is logged at error level, unlike the debug logs of the other gates.
        val account = Account.findByEmailAddress(ctx, accountEmail) ?: run {
            Logger2.error(TAG, "Account null: $accountEmail")
            return null
        }
        return when {
            // Any type other than EXCHANGE or OFFICE365 yields null before usesOAuth is called.
            account.accountType != Account.Type.EXCHANGE.ordinal
                    && account.accountType != Account.Type.OFFICE365.ordinal -> null
            // The account is returned only when usesOAuth is true. Every other case gives
            // null.
            account.usesOAuth(ctx) -> account
            else -> null
        }
    }

}

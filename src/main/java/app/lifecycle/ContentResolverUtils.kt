/*
 * Wraps sync requests and calendar observer registration. retryInitialSync asks again for a failed
 * sync on the email provider authority. requestSyncForEwsAccounts sends one sync request to each
 * child account mapped to the given account. registerCalendarObserver watches the calendar
 * provider only when calendar permission is granted. Every sync request goes through
 * ContentResolverFacade, and problems are logged through Logger2.
 */
package app.lifecycle

import android.accounts.Account
import android.content.ContentResolver
import android.content.Context
import android.content.SyncResult
import android.database.ContentObserver
import android.os.Bundle
import app.di.ContentResolverFacade
import app.di4.AppComponent
import app.logging11.LogRedactor
import app.logging11.Logger2
import app.mail.store.getChildParentAccounts
import android.provider.CalendarContract
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import com.jalvidor.emailcommon.provider.Mailbox
import kotlin.jvm.JvmStatic

object ContentResolverUtils {

  val tag: String = LogTags.prefixTag("ContentRslvrUtils")

  /**
   * If system requested sync had an error, reschedule it to run again with
   * [ContentResolver.SYNC_EXTRAS_EXPEDITED] and [ContentResolver.SYNC_EXTRAS_MANUAL] set to true.
   */
  @JvmStatic
  fun retryInitialSync(amAccount: Account, extras: Bundle, syncResult: SyncResult) {
    // A sync that finished without error is never requested again.
    if (syncResult.hasError()) {
      //reschedule initial sync
      Logger2.warn(
          tag, "Initial sync re-scheduled for account: %s",
          LogRedactor.redactEmail(amAccount.name)
      )

      // The caller's extras bundle is changed in place and reused for the new request.
      extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true)

      extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true)

      ContentResolverFacade.requestSync(
          amAccount,
          "com.jalvidor.email.provider",
          extras
      )
    }
  }

  /**
   * Requests a sync with [authority] for every EWS child account whose parent is [amAccount].
   */
  @JvmStatic
  fun requestSyncForEwsAccounts(
      context: Context,
      amAccount: Account,
      authority: String,
      extras: Bundle?
  ) {
    getChildParentAccounts(context).forEach { account ->
      val parentKey = account.key
      // An entry gets a request only when its value equals amAccount's name, ignoring case. The
      // entry's key becomes the account name under the EWS account type.
      if (account.value.equals(amAccount.name, true)) {
        // Each request gets its own copy, so the caller's extras stay unchanged; null extras start
        // an empty bundle.
        val bundle = if (extras != null) Bundle(extras) else Bundle()

        Mailbox.prepareSyncExtras(bundle)

        ContentResolverFacade.requestSync(
            Account(
                parentKey,
                context.getString(R.string.account_manager_type_ews)
            ),
            authority,
            bundle
        )
      }
    }
  }

  /**
   * Wrapper method to request calendar observer from content resolver with correct permissions.
   */
  fun registerCalendarObserver(resolver: ContentResolver,
                               observer: ContentObserver,
                               context: Context) {
    if (AppComponent.get()
            .getPermissionUtils()
            .hasCalendarPermissions(context)) {
      // Registration can still throw SecurityException after the check passes. The exception is
      // logged and the observer stays unregistered.
      try {
        resolver.registerContentObserver(
            CalendarContract.CONTENT_URI, true, observer
        )
      } catch (e: SecurityException) {
        Logger2.warn(
            tag,
            "Security exception during request for calendar provider, full error message: %s",
            e.message
        )
      }
    }
  }

}

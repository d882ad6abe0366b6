package accountutils

import android.content.Context
import com.jalvidor.unified.providers.MailAppProvider

/** Account questions of the event editor. */
object AccountUtils {

    /**
     * Whether the app syncs calendars into the device's own calendar provider: one of its mail
     * accounts has a native calendar (Account.FLAG_NATIVE_CALENDAR). The editor then offers the
     * device's calendars and takes its default calendar from them; otherwise the managed
     * account's calendar.
     */
    @JvmStatic
    fun isNativeCalendarSyncEnabled(context: Context): Boolean {
        val provider = MailAppProvider.getInstance() ?: return false
        return provider.getAllAccounts().any { it.hasNativeCalendar() }
    }
}

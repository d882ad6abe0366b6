/*
 * Checks server reachability by running a GAL search for a fixed text. It judges health only by
 * whether the sync result's IO exception count grew during that search.
 */
package exchange.ops

import android.content.Context
import android.content.SyncResult
import app.logging11.Logger2
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.exchange.EasResponse as HttpResponse

class ServerConnectionCheckOperation(context: Context, account: Account) :
        GalSearchOperation(context, account) {

    override fun parseResponse(response: HttpResponse?, result: SyncResult?): Int {
        // we don't actually care what the response is
        return 1
    }

    fun isConnectionHealthy(syncResult: SyncResult): Boolean {
        // let's perform gal search and take the IO exception count into account
        val initialIoExceptionsCount = syncResult.stats.numIoExceptions
        val searchResult = searchSync(syncResult, ServerConnectionCheck.DUMMY_SEARCH_COMMAND, 1)
        val ioExceptionsDiff = syncResult.stats.numIoExceptions - initialIoExceptionsCount
        Logger2.info(ServerConnectionCheck.getLogTag(),
                "Server connection check completed with $searchResult and IO exception count change: $ioExceptionsDiff")
        // Healthy means no new IO exceptions. For example, a count going from 2 to 3 gives a diff
        // of 1 and returns false, whatever searchResult was.
        return ioExceptionsDiff <= 0
    }
}

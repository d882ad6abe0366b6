/*
 * Fetches attendee free/busy availability for a time range on the organizer's account through a
 * scheduled task and passes the result to a weakly held listener. The account lookup and the fetch
 * both run inside the callable, so they happen wherever the scheduler executes it, not in the
 * caller.
 */
package com.jalvidor.calendar.event

import android.content.Context
import com.lanrilor.task.IFutureCallback
import com.jalvidor.common.concurrent.TaskSchedulerFacade
import com.jalvidor.common.logging.LogUtils
import com.jalvidor.common.logging.Logging
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.exchange.Eas
import com.jalvidor.exchange.adapter.AvailabilityInfo
import exchange.ops.FolderAvailabilityOperation
import java.lang.ref.WeakReference
import java.util.concurrent.Callable
import kotlin.jvm.JvmStatic

object AttendeeAvailabilityFinder {
    private val TAG = Logging.subTag("Exchange")

    @JvmStatic
    fun findAvailability(
            context: Context,
            organizerEmail: String,
            emails: List<String>,
            startTime: Long,
            endTime: Long,
            listener: WeakReference<OnAvailabilityFoundListener>
    ) {
        val callable = Callable<AvailabilityInfo?> {
            val account = Account.getAccountByEmail(context, organizerEmail)
            // Availability is only fetched for supported accounts and for events that have not started yet
            if (account.isEasAccount() && Eas.supportsAvailability(account.protocolVersion)
                    && startTime >= System.currentTimeMillis()) {
                FolderAvailabilityOperation.fetchAvailability(context, account, emails, startTime, endTime)

            } else {
                null
            }

        }

        TaskSchedulerFacade
                .submit<AvailabilityInfo, Callable<AvailabilityInfo?>>(callable)
                .a(object : IFutureCallback<AvailabilityInfo> {
                    // A failure is logged and reported as null, the same result the listener
                    // receives for an unsupported account.
                    override fun a(e: Exception) {
                        LogUtils.error(AttendeeAvailabilityFinder.TAG, e, "Availability fetch failed")
                        // If the listener has been garbage collected, get() returns null and the
                        // result is dropped.
                        listener.get()?.onAvailabilityFound(null)
                    }

                    override fun a(info: AvailabilityInfo?) {
                        listener.get()?.onAvailabilityFound(info)
                    }
                })

    }

    interface OnAvailabilityFoundListener {
        fun onAvailabilityFound(info: AvailabilityInfo?)
    }


}

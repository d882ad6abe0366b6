/*
 * Shows a calendar event's invitees with their availability and fills in contact data for each row
 * in the background. updateAttendees replaces the list: it cancels the pending contact lookup,
 * carries over contact data already loaded for attendees that remain, diffs the old list against
 * the new one, swaps the contents, starts generateImages and dispatches the diff. generateImages
 * writes lookup results back by position and refreshes each changed row. Coroutine failures are
 * only logged, and onDestroy empties the list through the same update path.
 */
package calendar.invitees

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.logging11.Logger2
import attendee.AttendeeItem
import attendee.AttendeeViewBinder
import attendee.BaseViewHolder
import calendar.contact.GetContactDataUseCase
import com.lanrilor.ui.widget.AWTextView
import com.jalvidor.calendar.CalendarEventModel
import com.jalvidor.calendar.event.redesignedevent.AvailabilityItem
import com.jalvidor.calendar.visualscheduler.Availability
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class InviteesRecyclerViewAdapter constructor(
        private val context: Context,
        private val accountEmail: String?,
        private val accountName: String?,
        private val getContactData: GetContactDataUseCase,
        private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
): RecyclerView.Adapter<InviteesRecyclerViewAdapter.InviteeViewHolder>(), DefaultLifecycleObserver{

    /**
     * Backing list for every position; only updateAttendees and generateImages change it, and rows
     * read it by index.
     */
    private val attendees = mutableListOf<AvailabilityItem.AttendeeInfo>()

    private val exceptionHandler: CoroutineExceptionHandler
    /**
     * Replaced on every updateAttendees call; the initial unstarted Job only gives the first
     * cancel a target.
     */
    private var imageJob: Job


    /**
     * RecyclerView methods
     */
    override fun getItemCount() = attendees.size


    /**
     * LifecycleObserver methods
     */
    override fun onDestroy(owner: LifecycleOwner) {
        // An empty map removes every row, cancels the running lookup and dispatches the removals.
        updateAttendees(emptyMap())
    }


    init {
        exceptionHandler = LogExceptionHandler()
        imageJob = Job()
    }

    @VisibleForTesting
    fun generateImages(): Job = CoroutineScope(mainDispatcher + exceptionHandler).launch {
        getContactData(attendees, context).forEach {
            (key, value) ->
            if (key >= 0 && key < attendees.size) {
                // Only contactData changes; attendee and availability stay as they are.
                attendees[key] = attendees[key].copy(contactData = value)
                notifyItemChanged(key)
            }
        }
    }

    class InviteeViewHolder constructor(view: View)
        : BaseViewHolder<View, AttendeeItem>(view) {

        override val view: View = view
        val nameView: AWTextView = view.findViewById(R.id.name)
        val emailView: AWTextView = view.findViewById(R.id.email)
        val statusView: ImageView = view.findViewById(R.id.imageStatus)
        val profileImageView: ImageView = view.findViewById(R.id.imageProfile)

        private val binder = AttendeeViewBinder(nameView, emailView, statusView, profileImageView)

        override fun onViewAttached() = Unit
        override fun onViewRecycled2() = binder.unbind()
        override fun onViewReady() = Unit

        override fun bindModel(model: AttendeeItem) = binder.bind(model)
    }

    /**
     * This class allows us to listen for exceptions happening in coroutines and handle them.
     */
    private class LogExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler
    {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Falls back to an empty message when the exception carries none.
            Logger2.errorWithThrowable(LOG_TAG, exception, exception.message ?: "")
        }
    }


    /**
     * Overridden methods
     */
    override fun onBindViewHolder(holder: InviteeViewHolder, position: Int) {
        val attendee = AttendeeItem(
                attendees[position],
                accountEmail,
                accountName
        )
        holder.bindModel(attendee)
    }

    /**
     * Payloads are ignored, so a partial update rebinds the whole row like the two-argument
     * overload.
     */
    override fun onBindViewHolder(
        holder: InviteeViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val attendee = AttendeeItem(
                attendees[position],
                accountEmail,
                accountName
        )
        holder.bindModel(attendee)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InviteeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_visual_scheduler_invitees,
                parent,
                false
        )
        return InviteeViewHolder(view)
    }

    override fun onViewRecycled(holder: InviteeViewHolder) {
        // Lets the binder release the row before the holder is reused.
        holder.onViewRecycled2()
    }


    /**
     * Public methods
     */
    fun updateAttendees(newAttendees: Map<CalendarEventModel.Attendee, Availability?>) {
        // Cancelling first keeps a lookup started for the old list from writing its results by
        // position into the new list.
        imageJob.cancel()

        // Lookup by attendee lets rows that stay keep their loaded contact data instead of losing
        // it until the next lookup finishes; a missing availability becomes UNKNOWN.
        val referenceMap = attendees.associateBy { it.attendee }
        val list = newAttendees.map {
            AvailabilityItem.AttendeeInfo(
                it.key,
                it.value ?: Availability.UNKNOWN,
                referenceMap[it.key]?.contactData,
                false
            )
        }

        // The diff has to be computed here because the callback is given the live attendees list,
        // which is cleared on the next line.
        val diff = DiffUtil.calculateDiff(InviteesDiffCallback(attendees, list))

        attendees.clear()
        attendees.addAll(list)

        // With the default Dispatchers.Main the launch is posted, so the diff below reaches the
        // RecyclerView before any notifyItemChanged from the lookup.
        imageJob = generateImages()
        diff.dispatchUpdatesTo(this)
    }


    companion object {
        private val LOG_TAG = LogTags.prefixTag("Invitees"+"RVAdapter")
    }
}

/*
 * Keeps the rows shown in the availability list and renders them through header and attendee view
 * holders. updateAvailabilities is the entry point for new rows: it cancels pending image loading,
 * carries contact data over from the old rows, diffs old against new, swaps the backing list and
 * dispatches the updates, in that order. It then starts generateImages, which fetches contact data
 * on mainDispatcher and patches matching attendee rows in place. When the lifecycle owner is
 * destroyed, an empty list is posted.
 */
package com.jalvidor.calendar.event.redesignedevent

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import annotation.Keep
import attendee.AttendeeItem
import attendee.AttendeeViewBinder
import attendee.BaseViewHolder
import com.lanrilor.ui.widget.AWTextView
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import calendar.contact.GetContactDataUseCase
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.Logger
import uiext.show

/**
 * Adapter for attendee availability in the redesigned event UI.
 *
 * See [updateAvailabilities] for posting a new list of [AvailabilityItem]s.
 */
internal class AvailabilityListAdapter(
    private val context: Context,
    private val ownerEmail: String?,
    private val ownerName: String?,
    private val getContactData: GetContactDataUseCase,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
) : RecyclerView.Adapter<BaseViewHolder<View, *>>(), DefaultLifecycleObserver {
    /**
     * The single backing list, replaced wholesale by updateAvailabilities and patched row by row
     * by generateImages.
     */
    private val availabilities = ArrayList<AvailabilityItem>()
    /**
     * Installed in each scope generateImages creates, so a failure while loading contact data is
     * logged instead of reaching the thread's default handler.
     */
    private val exceptionHandler: CoroutineExceptionHandler = ExceptionHandler()
    /**
     * Starts as a bare Job so the first cancel in updateAvailabilities has a target; afterwards it
     * holds the latest generateImages launch.
     */
    private var imageJob: Job = Job()


    override fun getItemCount(): Int {
        return availabilities.size
    }

    override fun getItemViewType(position: Int): Int {
        return availabilities[position].type.viewType
    }

    /**
     * Posting an empty list removes every row and cancels pending image loading, though it also
     * launches a new generateImages over the empty list.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        updateAvailabilities(emptyList())
    }

    @Keep
    fun generateImages(): Job =
        CoroutineScope(mainDispatcher + exceptionHandler).launch {
            // The use case receives the live list and returns index and contact data pairs, with
            // indices referring to positions in that list.
            val pairs = getContactData.invoke(availabilities, context)
            pairs.forEach { (index, contactData) ->
                if (index in availabilities.indices) {
                    val oldInfo = availabilities[index]
                    if (oldInfo is AvailabilityItem.AttendeeInfo) {
                        // The row is replaced by a copy carrying the new data, and
                        // notifyItemChanged rebinds only that position; for example, a pair for
                        // index 3 redraws row 3 alone.
                        availabilities[index] = oldInfo.copy(contactData = contactData)
                        notifyItemChanged(index)
                    }
                }
            }
        }

    /**
     * Each holder accepts only its matching row kind; a mismatch is logged rather than thrown, and
     * nothing is bound to the holder.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<View, *>, position: Int) {
        val item = availabilities[position]
        if (holder is HeaderViewHolder && item is AvailabilityItem.Header) {
            val model = item
            holder.bindModel(model)
        } else if (holder is ItemViewHolder && item is AvailabilityItem.AttendeeInfo) {
            // Attendee rows are wrapped together with the owner's email and name before binding.
            val model = AttendeeItem(
                item,
                ownerEmail,
                ownerName
            )
            holder.bindModel(model)
        } else {
            Logger.error(
                LOG_TAG,
                "ViewHolder ${holder::class.simpleName} " +
                        "received item of view type ${item.type}"
            )
        }
    }

    /**
     * RecyclerView routes every bind through this three-argument variant, so it is the one that
     * runs. It ignores payloads and calls setModel rather than bindModel.
     */
    override fun onBindViewHolder(
        holder: BaseViewHolder<View, *>,
        position: Int,
        payloads: List<Any>
    ) {
        val item = availabilities[position]
        if (holder is HeaderViewHolder && item is AvailabilityItem.Header) {
            val model = item
            holder.setModel(model)
        } else if (holder is ItemViewHolder && item is AvailabilityItem.AttendeeInfo) {
            val model = AttendeeItem(
                item,
                ownerEmail,
                ownerName
            )
            holder.setModel(model)
        } else {
            Logger.error(
                LOG_TAG,
                "ViewHolder ${holder::class.simpleName} " +
                        "received item of view type ${item.type}"
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<View, *> {
        // fromViewType yields null for an unknown int, which requireNotNull turns into an
        // IllegalArgumentException.
        val type =
            requireNotNull(AvailabilityItemType.fromViewType(viewType)) {
                "Unexpected item view type $viewType"
            }
        return when (type) {
            AvailabilityItemType.Header -> HeaderViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_redesigned_event_availability_header, parent, false
                )
            )
            // The last row uses its own layout but the same ItemViewHolder, so it binds attendee
            // rows exactly like Item.
            AvailabilityItemType.LastItem -> ItemViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_redesigned_event_availability_last, parent, false
                )
            )
            AvailabilityItemType.Item -> ItemViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_redesigned_event_availability, parent, false
                )
            )
        }
    }

    /**
     * Forwards recycling so ItemViewHolder can unbind its binder; header holders do nothing here.
     */
    override fun onViewRecycled(holder: BaseViewHolder<View, *>) {
        holder.onViewRecycled2()
    }

    fun updateAvailabilities(newAvailabilities: List<AvailabilityItem>) {
        // Cancel current image generation before generating images for new items.
        imageJob.cancel()
        // Contact data already loaded is carried over by attendee, so unchanged attendees
        // keep their images. New records start with null. If records are duplicated, the last one
        // wins.
        val oldContactData =
            availabilities
                .filterIsInstance<AvailabilityItem.AttendeeInfo>()
                .associateBy({ it.attendee }, { it.contactData })
        // Headers pass through unchanged. The carry-over lookup matches on attendee equality,
        // while the diff callback matches on email alone.
        val newModels =
            newAvailabilities.map { item ->
                when (item) {
                    is AvailabilityItem.AttendeeInfo ->
                        item.copy(contactData = oldContactData[item.attendee])
                    is AvailabilityItem.Header -> item
                }
            }
        // The diff must be computed before the old list is cleared, because the callback reads
        // both lists by index.
        val result = DiffUtil.calculateDiff(AvailabilityDiffCallback(availabilities, newModels))
        availabilities.clear()
        availabilities.addAll(newModels)
        // Updates are dispatched only after the swap, so the counts and binds RecyclerView
        // requests while applying them already see the new rows.
        result.dispatchUpdatesTo(this)

        // Loading restarts for the whole new list, including rows whose contact data was carried
        // over.
        imageJob = generateImages()
    }

    internal class HeaderViewHolder(private val itemView: View) :
        BaseViewHolder<View, AvailabilityItem.Header>(itemView) {
        val labelView: AWTextView = itemView.findViewById(R.id.availability_label)

        override val view: View
            get() = itemView

        override fun bindModel(model: AvailabilityItem.Header) {
            labelView.text = model.headerText
            itemView.show()
        }

        override fun onViewReady() {}
        override fun onViewRecycled2() {}
        override fun onViewAttached() {}
    }

    internal class ItemViewHolder(private val itemView: View) :
        BaseViewHolder<View, AttendeeItem>(itemView) {
        val nameView: AWTextView = itemView.findViewById(R.id.attendeeName)
        val emailView: AWTextView = itemView.findViewById(R.id.attendeeEmail)
        val imageStatusView: ImageView = itemView.findViewById(R.id.imageStatus)
        val imageProfileView: ImageView = itemView.findViewById(R.id.imageProfile)
        /**
         * The binder is built once per holder and reused for every model bound to it;
         * onViewRecycled2 unbinds it.
         */
        private val binder =
            AttendeeViewBinder(nameView, emailView, imageStatusView, imageProfileView)

        override val view: View
            get() = itemView

        override fun bindModel(model: AttendeeItem) {
            binder.bind(model)
        }

        override fun onViewReady() {}
        override fun onViewRecycled2() {
            binder.unbind()
        }

        override fun onViewAttached() {}
    }

    private class ExceptionHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        /**
         * The handler only logs, so a failed load ends without changing any row.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger.errorWithThrowable(
                LOG_TAG,
                exception,
                exception.message ?: "Unknown exception"
            )
        }
    }

    companion object {
        private val LOG_TAG = LogTags.prefixTag("AvalabltyLstAdptr")
    }
}

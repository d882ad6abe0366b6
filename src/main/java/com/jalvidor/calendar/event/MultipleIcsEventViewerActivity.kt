/*
 * Shows the calendar events parsed from an email's ICS attachment as a list grouped by day, and
 * adds the ones not yet in a calendar, or flagged as updated, in one batch. onCreateSecure reads
 * the events and account from the intent and fills the adapter through refreshEventList, which
 * builds the day-grouped items and updates the toolbar title and the add-all label. Each resume
 * sends the adapter's event items to saveEvents, which passes them through icsViewer on an IO
 * thread and redraws the list. addAllEvents builds CalendarEventModels off the main thread,
 * inserts them through EventConflictChecker, and reports the outcome in a snackbar. ResultHandler
 * counts batch completions and, after the last expected one, starts another refresh; all
 * subscriptions go into a CompositeDisposable that is created in onResumeSecure and disposed in
 * onPause.
 */
package com.jalvidor.calendar.event

import android.content.ContentProviderResult
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.calendar3.CalendarTimeZones
import app.calendar.ui.CalendarRecord
import app.calendar.ui.ContentOperationListener
import com.jalvidor.common.calendar.contract.CalendarUris
import com.jalvidor.calendar.CalendarEventModel
import com.jalvidor.calendar.CalendarUtils
import com.jalvidor.calendar.AsyncQueryService
import com.jalvidor.email.R
import com.jalvidor.emailcommon.utility.IcsFileAttachmentViewer
import com.jalvidor.emailcommon.utility.IcsFileParser
import com.jalvidor.emailcommon.utility.buildEventIntent
import com.jalvidor.emailcommon.utility.prepareNonOrganiserEvent
import com.jalvidor.unified.providers.Account
import com.jalvidor.unified.providers.MailAppProvider
import com.jalvidor.unified.ui.AnalyticsActivity
import app.ui.binding.EventViewerActivityBinding
import app.extensions.applyPaddingForEdgeToEdge
import app.extensions.applyVerticalPadding
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.concurrent.atomic.AtomicInteger
import app.logging11.LogRedactor
import logging.Logger
import app.calendar.event.IcsLogTags
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import app.snackbar.CustomSnackbar
import v.k1_2

/**
 * Activity for viewing one or more ICS calendar events attached to an email.
 *
 * Displays the events grouped by day and supports "Add All" batch insertion.
 *
 * @see IcsEventAdapter
 * @see EventConflictChecker
 * @see IcsFileAttachmentViewer
 */
open class MultipleIcsEventViewerActivity : AnalyticsActivity(),
        EventConflictChecker.EventHelperCallback {

    @k1_2
    lateinit var viewBinding: EventViewerActivityBinding

    /**
     * Used both to open a single tapped event and to turn parsed ICS events back into IcsEventInfo
     * objects in saveEvents.
     */
    private val icsViewer = IcsFileAttachmentViewer(this)

    /**
     * Null until the first onResumeSecure and replaced on every resume, because onPause disposes
     * it; a subscription added while it is null is not tracked, and one added to a disposed
     * CompositeDisposable is disposed at once.
     */
    private var disposables: CompositeDisposable? = null

    /** Account to which the events belong (may be null). */
    @k1_2
    var account: Account? = null

    /** Helper used to insert the events into the calendar. */
    @k1_2
    var eventHelper = EventConflictChecker(this)

    // ==================== Adapter ====================

    @k1_2
    lateinit var adapter: IcsEventAdapter

    @k1_2
    val adapterListener: IcsEventAdapter.OnItemClickListener = object : IcsEventAdapter.OnItemClickListener {
        override fun onEventClick(eventData: IcsFileParser.IcsEvent) {
            icsViewer.showIcsEvent(eventData)
        }
    }

    // ==================== Activity Lifecycle ====================

    override fun usesCustomTheme(): Boolean = false

    override fun requiresWatermark(): Boolean = true

    @k1_2
    fun shouldUseManagedCalendar(): Boolean {
        return CalendarTimeZones.usesManagedCalendar(this)
    }

    /**
     * Groups the events by day: each day (sorted) gets a date header item (view type 2)
     * followed by its event items.
     */
    @k1_2
    fun groupEventsByDay(icsEventInfoList: List<IcsFileAttachmentViewer.IcsEventInfo>): MutableList<IcsEventAdapter.IcsEventData> {

        // A single Calendar instance is reused by truncateToDay for every event, so days are cut
        // in the device's default time zone.
        val calendar: Calendar = Calendar.getInstance()
        // Keys are the local midnight millis of each start time; groupBy keeps the input order of
        // events within a day.
        val sortedEvents = icsEventInfoList.groupBy { event ->
            calendar.truncateToDay(event.icsEvent.startTime)
        }

        // Days are sorted but events within a day are not, e.g. input [B on day 2, A on day 1, C
        // on day 1] becomes [header day 1, A, C, header day 2, B].
        return sortedEvents.keys
            .sorted()
            .flatMap { key ->
                val dateItem = IcsEventAdapter.IcsEventData(
                    IcsFileAttachmentViewer.IcsEventInfo(
                        IcsFileParser.IcsEvent(
                            uid = "PlaceHolder_UID",
                            startTime = key
                        ),
                        false,
                        null,
                        false
                    ),
                    type = 2
                )

                // The fallback only satisfies the nullable map lookup; every key comes from the
                // map, so a list is always present.
                val eventItems = sortedEvents[key]
                    ?.map { item -> IcsEventAdapter.IcsEventData(icsEventInfo = item) }
                    ?: emptyList()

                listOf(dateItem) + eventItems
            }.toMutableList()
    }

    /**
     * Moves this Calendar to the given instant, sets hour, minute, second and millisecond to their
     * minimums and returns the resulting millis; it mutates the receiver, so the instance must not
     * be shared across threads.
     */
    private fun Calendar.truncateToDay(timeMillis: Long): Long {
        timeInMillis = timeMillis
        set(Calendar.HOUR_OF_DAY, getMinimum(Calendar.HOUR_OF_DAY))
        set(Calendar.MINUTE, getMinimum(Calendar.MINUTE))
        set(Calendar.SECOND, getMinimum(Calendar.SECOND))
        set(Calendar.MILLISECOND, getMinimum(Calendar.MILLISECOND))
        return timeInMillis
    }

    override fun onCreateSecure(savedInstanceState: Bundle?) {
        super.onCreateSecure(savedInstanceState)

        viewBinding = EventViewerActivityBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        // A missing extra falls back to an empty list below, which leaves only the title with a
        // count of 0.
        val eventInfos = intent.getParcelableArrayListExtra<IcsFileAttachmentViewer.IcsEventInfo>(
            "IcsFileEventList"
        )
        account = intent.getParcelableExtra("IcsFileAccount")

        // Starts empty; refreshEventList supplies the real items.
        adapter = IcsEventAdapter(emptyList(), this, adapterListener)

        with(viewBinding.recyclerView) {
            layoutManager = LinearLayoutManager(this@MultipleIcsEventViewerActivity, RecyclerView.VERTICAL, false)
        }
        bindAdapter(adapter)

        // The first display uses the intent data as given; onResumeSecure then reloads it.
        refreshEventList(eventInfos ?: emptyList())

        with (viewBinding) {
            // Apply edge-to-edge padding
            appBarLayout.applyVerticalPadding()
            recyclerView.applyPaddingForEdgeToEdge()
        }
    }

    override fun onResumeSecure() {
        super.onResumeSecure()

        disposables = CompositeDisposable()
        // Only event items (type 1) are passed on, since refreshEventList rebuilds the date
        // headers itself.
        val unSavedEvents = adapter.items
            .filter { item -> item.type == 1 }
            .map { it.icsEventInfo }
        saveEvents(unSavedEvents)
    }

    override fun onPause() {
        // Disposing cancels any pending reload or add-all, so their results are not delivered
        // after pause.
        disposables?.dispose()
        super.onPause()
    }

    /**
     * Title counts every event item; the add-all label counts only events without an eventUri or
     * marked as updated, e.g. 5 events of which 2 have a URI and 1 of those is updated gives a
     * title of 5 and a label of 4.
     */
    private fun updatePreviewHeader(items: List<IcsEventAdapter.IcsEventData>) {
        // View type 1 marks an event item, 2 a date header.
        viewBinding.customToolbar.toolbarTitle.text = getString(
            R.string.ics_multi_event_preview_title,
            items.filter { item -> item.type == 1 }.size,
        )
        viewBinding.customToolbar.navigationButton.setOnClickListener {
            finish()
        }
        viewBinding.customToolbar.addAllButton.apply {
            text = getString(
                R.string.ics_multi_event_add_all,
                items.filter { item ->
                    item.type == 1 &&
                            (item.icsEventInfo.eventUri == null || item.icsEventInfo.isUpdatedEvent)
                }.size
            )
            setOnClickListener { addAllEvents() }
        }
    }

    @k1_2
    fun addAllEvents() {
        // Same filter as the add-all label, so the number shown on the button matches the number
        // of events inserted.
        val eventItems = adapter.items.filter { item ->
            item.type == 1 &&
                    (item.icsEventInfo.eventUri == null || item.icsEventInfo.isUpdatedEvent)
        }

        // Models are built on the IO thread because they query the content resolver; after
        // observeOn, addEventsToCalendar runs on the main thread, and any exception, such as no
        // calendar found, reaches the failure snackbar.
        val disposable = Single.fromCallable { buildCalendarEventModels(eventItems) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { models -> addEventsToCalendar(models) }
            .subscribe({
                showSnackBarUpdate(result = it)
            }, { error ->
                showSnackBarUpdate(result = null, error = error)
            })
        disposables?.add(disposable)
    }

    // ==================== Calendar Helpers ====================

    /**
     * Returns the calendar to add the events to when the event account has none.
     *
     * With managed calendars, this is the calendar from the default calendar preference,
     * else the calendar of the default account; otherwise the managed account's calendar.
     *
     * @return the calendar or null if none could be loaded
     */
    private fun findDefaultCalendar(): CalendarRecord? {
        // With managed calendars the stored default-calendar preference is tried first, then the
        // secondary account's calendar; otherwise the tertiary account's calendar is used.
        return if (shouldUseManagedCalendar()) {
            var calendar: CalendarRecord? = null
            val defaultUri = getDefaultCalendarPreference()
            if (defaultUri != null) {
                val parsedUri = Uri.parse(defaultUri)
                // The parent URI drops the last path segment of the preference, e.g. "a/b/7"
                // becomes "a/b", and is handed to CalendarRecord.fromCursor.
                val parentUri = Uri.parse(
                    defaultUri.substring(0, defaultUri.lastIndexOf('/')))
                this.contentResolver.query(parsedUri, CalendarRecord.PROJECTION, null, null, null)?.use { cursor ->
                    calendar = if (cursor.moveToFirst()) {
                        CalendarRecord.fromCursor(this.applicationContext, cursor, parentUri)
                    } else {
                        null
                    }
                }
            }
            if (calendar == null) {
                // Reached when there is no preference, the query returns no cursor, or the cursor
                // has no rows.
                calendar = findAccountCalendar(MailAppProvider.getInstance()?.secondaryAccount)

                Logger.debug(IcsLogTags.logTag, "Adding events to default account calendar: ${
                    LogRedactor.maskIfSensitive(calendar?.calendarName)
                }")
            }

            calendar
        } else {
            val calendar = findAccountCalendar(MailAppProvider.getInstance()?.tertiaryAccount)

            Logger.debug(IcsLogTags.logTag, "Adding events to default managed account calendar: ${
                LogRedactor.maskIfSensitive(calendar?.calendarName)
            }")

            calendar
        }
    }

    @k1_2
    fun getDefaultCalendarPreference(): String? {
        // Returns the stored calendar URI string, or null when the preference was never set.
        return CalendarUtils.getSharedPreference(this,
            "preference_defaultCalendar",
            /*defValue=*/ null)
    }

    /**
     * Managed accounts are looked up in the Boxer calendars URI, other accounts only in
     * managed-calendar mode through the native URI, and any other case yields null; the first row
     * whose account_name equals accountManagerName wins.
     */
    private fun findAccountCalendar(account: Account?): CalendarRecord? {
        if (account == null) {
            return null
        }

        val targetUri: Uri
        if (account.isManaged) {
            targetUri = CalendarUris.getBoxerCalendarsUri()
        } else if (shouldUseManagedCalendar()) {
            targetUri = CalendarUris.getNativeCalendarsUri()
        } else {
            return null
        }

        this.contentResolver.query(targetUri, CalendarRecord.PROJECTION,
            "account_name=?", arrayOf(account.accountManagerName), null, null)?.use { cursor ->
            return if (cursor.moveToFirst()) {
                CalendarRecord.fromCursor(this.applicationContext, cursor, targetUri)
            } else {
                null
            }
        }
        // Reached only when the query returns no cursor.
        return null
    }

    // ==================== ICS Data Operations ====================

    private fun refreshEventList(eventInfoList: List<IcsFileAttachmentViewer.IcsEventInfo>) {
        // Items are rebuilt from scratch each time, so the title and add-all counts always follow
        // the latest data before the full adapter rebind.
        val items = groupEventsByDay(eventInfoList)
        updatePreviewHeader(items)
        adapter.items = items
        adapter.notifyDataSetChanged()
    }

    /**
     * Logs an error encountered while loading event info for UI refresh.
     */
    private fun handleRefreshError(e: Throwable) {
        Logger.errorWithThrowable(IcsLogTags.logTag, e,
            "Error while getting latest IcsEventInfo data for refreshing UI")
    }

    @k1_2
    fun saveEvents(events: List<IcsFileAttachmentViewer.IcsEventInfo>) {
        // Runs toEventInfos on the IO thread and shows its result on the main thread; errors are
        // only logged, leaving the current list in place.
        val disposable = Single.fromCallable {
            return@fromCallable icsViewer.toEventInfos(events.map { it.icsEvent })
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ eventInfos -> refreshEventList(eventInfos) }, this::handleRefreshError)
        disposables?.add(disposable)
    }

    @k1_2
    fun buildCalendarEventModels(events: List<IcsEventAdapter.IcsEventData>): List<CalendarEventModel> {
        // The calendar of the event's own account is preferred; the default calendar is looked up
        // only when that yields nothing.
        var calendar = findAccountCalendar(account)
        if (calendar == null) {
            calendar = findDefaultCalendar()
        }

        // Each model is built from a copy of the item's info rather than the adapter's instance,
        // and all models share the same calendar.
        return events.map { buildCalendarEventModel(it.icsEventInfo.copy(), calendar = calendar) }
    }

    private fun buildCalendarEventModel(
        eventInfo: IcsFileAttachmentViewer.IcsEventInfo,
        calendar: CalendarRecord?,
    ): CalendarEventModel {

        // Inside Single.fromCallable this exception becomes the failure snackbar; with an empty
        // event list it is never reached, since map calls nothing.
        if (calendar == null) {
            throw IllegalStateException("Could not load a calendar")
        }

        prepareNonOrganiserEvent(this@MultipleIcsEventViewerActivity, eventInfo)

        // The token is 3 for an updated event and 2 otherwise, and is passed to buildEventIntent.
        val currentToken = if (eventInfo.isUpdatedEvent) {
            3
        } else {
            2
        }

        val addEventIntent = buildEventIntent(
            this@MultipleIcsEventViewerActivity,
            eventInfo,
            currentToken,
        )

        // Fields set after construction override the model's values with the ICS times and the
        // chosen calendar, including its time zone.
        val model = CalendarEventModel(this@MultipleIcsEventViewerActivity, addEventIntent)
        val event = eventInfo.icsEvent
        model.startMillis = event.startTime
        model.originalStartMillis = event.startTime
        model.endMillis = event.endTime
        model.originalEndMillis = event.endTime
        model.allDay = event.allDay
        model.availability = event.availability
        model.ownerAccount = calendar.ownerAccount
        model.accountName = calendar.accountName
        model.accountType = calendar.accountType
        model.calendarDisplayName = calendar.calendarName
        model.calendarId = calendar.id
        model.calendarUri = calendar.uri.toString()
        model.timezone = calendar.timeZone
        return model
    }

    /**
     * Created lazily by getDbCommitService and reused afterwards.
     */
    private var dbCommitService: AsyncQueryService? = null

    fun getCommitService(): AsyncQueryService {
        return getDbCommitService()
    }

    /**
     * Synchronized so concurrent first calls still create only one AsyncQueryService.
     */
    @Synchronized
    override fun getDbCommitService(): AsyncQueryService {
        var service = dbCommitService
        if (service == null) {
            service = AsyncQueryService(this)
            dbCommitService = service
        }
        return service
    }

    // ==================== Event Insertion ====================

    @k1_2
    fun addEventsToCalendar(calendarModels: List<CalendarEventModel>): Pair<List<Boolean>, String> {
        // The ResultHandler is told to expect one batch callback per model; the title is the first
        // model's calendar name when insertEvents returns any results, otherwise the default
        // calendar header string.
        val eventsAdded = eventHelper.insertEvents(calendarModels, ResultHandler(calendarModels.size, this@MultipleIcsEventViewerActivity))
        val eventTitle =
            if (eventsAdded.isNotEmpty()) calendarModels.map { it.calendarDisplayName }.first()
            else resources.getString(R.string.header_default_calendar_title)
        return eventsAdded to eventTitle
    }

    /**
     * Result handler for multiple ICS import operation
     *
     * @param eventCount number of events to await
     * @param activity caller activity
     */
    @k1_2
    class ResultHandler(eventCount: Int, activity: MultipleIcsEventViewerActivity) :
        ContentOperationListener {

        /**
         * A weak reference keeps a pending batch from holding the activity; if it is gone, no
         * refresh happens.
         */
        private val activityRef = WeakReference(activity)
        private val latch: AtomicInteger

        init {
            // Set the limit to the number of events to await.
            latch = AtomicInteger(eventCount)
        }

        override fun onQueryComplete(
            token: Int,
            cookie: Any?,
            cursor: Cursor?,
        ) {
            // No-op.
        }

        override fun onUpdate(token: Int, count: Int) {
            // No-op.
        }

        override fun onBatchComplete(
            token: Int,
            results: Array<ContentProviderResult>?,
        ) {
            // With eventCount 3 the third callback reaches 0 and triggers the refresh; later
            // callbacks go below 0 and refresh again, and with eventCount 0 the first callback
            // refreshes.
            if (latch.decrementAndGet() <= 0) {
                activityRef.get()?.let { activity ->
                    activity.saveEvents(
                        activity.adapter.items
                            .filter { item -> item.type == 1 }
                            .map { it.icsEventInfo },
                    )
                }
            }
        }
    }

    /**
     * Displays the result for import of all events as a SnackBar.
     *
     * @param result list of allEvent import results.
     * @param error any error that occurred processing the event list.
     */
    private fun showSnackBarUpdate(result: Pair<List<Boolean>, String>?, error: Throwable? = null) {
        val eventCount: Int
        val calendarTitle: String
        // A null result means failure, an empty list means nothing was inserted, otherwise the
        // count of true entries is shown with the calendar name, e.g. [true, false, true] and
        // "Work" gives 2 events added to Work.
        val message = if (result == null) {
            Logger.errorWithThrowable(IcsLogTags.logTag, error, "Error while adding all events")
            getString(R.string.ics_multi_events_add_failed)
        } else if (result.first.isEmpty()) {
            getString(R.string.ics_multi_events_already_exist)
        } else {
            eventCount = result.first.filter { it }.size
            calendarTitle = result.second
            getString(R.string.ics_multi_events_added, eventCount, calendarTitle)
        }
        showMessage(message)
    }

    @k1_2
    fun bindAdapter(adapter: IcsEventAdapter) {
        viewBinding.recyclerView.adapter = adapter
    }

    @k1_2
    fun showMessage(message: String) {
        // The message is shown with a duration value of 0 on the binding's root view.
        CustomSnackbar
            .makeWithText(viewBinding.root, message, 0)
            .showSnackbar()
    }
}

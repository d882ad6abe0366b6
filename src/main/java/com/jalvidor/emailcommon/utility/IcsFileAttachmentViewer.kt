/*
 * Opens calendar events from an ICS attachment. It parses a file URI, or wraps one already-parsed
 * event, and on an io thread looks up each event's uid in calendar extended properties to find a
 * stored copy and check whether the file is newer. Results go to the main thread: one event opens
 * directly, several launch a list activity, and failures are logged and shown in an error dialog
 * chosen by exception type. The Rx subscription is kept in a single field and disposed once the
 * stream terminates.
 */
package com.jalvidor.emailcommon.utility

import analytics.AnalyticsEvent
import analytics.AnalyticsTracker
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.provider.CalendarContract
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.jalvidor.common.calendar.contract.CalendarUris
import com.jalvidor.calendar.event.MultipleIcsEventViewerActivity
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import com.jalvidor.unified.providers.Account
import com.jalvidor.unified.providers.MailAppProvider
import app.di4.AppComponent
import app.di4.ApplicationInjectionGraph
import app.di4.InjectableTarget
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import logging.Logger

/**
 * JvmOverloads lets Java callers pass only the activity, which leaves the default parser and a
 * null account; the account is only forwarded to the multi-event activity.
 */
class IcsFileAttachmentViewer @JvmOverloads constructor(
    private val activityContext: FragmentActivity,
    private val icsFileParser: IcsFileParser = IcsFileParser(),
    private val account: Account? = null
) : InjectableTarget {

    /**
     * Filled by AppComponent.inject in init, so it is set before loadIcsFile logs its analytics
     * event.
     */
    @Inject
    lateinit var analyticsV2: AnalyticsTracker

    private val TAG = LogTags.prefixTag("IcsAttViewer")

    /**
     * Both error tags hold the same string, so the fragment manager registers invalid and
     * unsupported dialogs under one tag.
     */
    val invalidErrorTag = "IcsFileErrorDialogFragment"
    val unsupportedErrorTag = "IcsFileErrorDialogFragment"
    /**
     * Holds the subscription from the latest runAndSubscribe and is disposed in disposeAndReset
     * after the stream terminates.
     */
    private var disposable: Disposable? = null


    init {
        AppComponent.inject(this)
    }

    override fun inject(builder: ApplicationInjectionGraph?) {
        builder?.injectIcsFileAttachmentViewer(this)
    }

    /**
     * Wraps a copy of the event in a one-item list so it takes the same resolve and display path
     * as a parsed file; no "opened" analytics event is logged on this path.
     */
    fun showIcsEvent(icsEvent: IcsFileParser.IcsEvent) {
        runAndSubscribe(Observable.just(listOf(icsEvent.copy())))
    }

    fun loadIcsFile(uri: Uri) {
        logIcsOpened()
        // fromCallable defers parsing until subscription, so it runs on the io scheduler and any
        // exception from parseEvents reaches handleError instead of being thrown here.
        runAndSubscribe(Observable.fromCallable { icsFileParser.parseEvents(uri) })
    }


    private fun runAndSubscribe(single: Observable<List<IcsFileParser.IcsEvent>>) {
        // Events are parsed and resolved on the io thread, the viewer is shown on the main thread
        disposable = single
                .subscribeOn(Schedulers.io())
                .map { events -> toEventInfos(events) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { beginLoading() }
                .doAfterTerminate { disposeAndReset() }
                .subscribe(
                        { eventInfoList ->
                            showEventViewer(activityContext, eventInfoList)
                        },
                        { error ->
                            handleError(error)
                        }
                )
    }


    private fun showEventViewer(
        context: Context,
        eventInfoList: List<IcsEventInfo>
    ) {

        // An empty list matches neither branch, so nothing is shown. With three events, all three
        // and the account go to the list activity.
        if (eventInfoList.size == 1) {
            val eventInfo = eventInfoList[0]
            openEvent(context, eventInfo)
        } else if (eventInfoList.size > 1) {
            Intent(context, MultipleIcsEventViewerActivity::class.java).apply {
                // putParcelableArrayListExtra needs an ArrayList, and IcsEventInfo is Parcelable
                // so it can cross the intent.
                putParcelableArrayListExtra("IcsFileEventList", ArrayList(eventInfoList))
                putExtra("IcsFileAccount", account)
                context.startActivity(this)
            }
        }
    }

    /**
     * Called on the io thread from runAndSubscribe. For each event it runs up to four
     * content-resolver queries: two per calendar source.
     */
    fun toEventInfos(events: List<IcsFileParser.IcsEvent>): List<IcsEventInfo> {
        val eventInfoList = ArrayList<IcsEventInfo>()
        events.forEach {
            val (eventUri, isUpdatedEvent) = it.resolveEventUri()
            eventInfoList.add(IcsEventInfo(
                    icsEvent = it,
                    isUserOrganiser = it.isUserOrganiser(),
                    eventUri = eventUri,
                    isUpdatedEvent = isUpdatedEvent
            ))
        }
        return eventInfoList
    }

    /**
     * The app's own calendar is checked first, and the native calendar only if policy allows
     * non-managed calendars. A found id such as 42 becomes the events URI with "42" appended. The
     * result is (null, false) when neither source matches.
     */
    private fun IcsFileParser.IcsEvent.resolveEventUri(): Pair<Uri?, Boolean> {
        var eventUriPair = queryEventId(CalendarUris.getBoxerExtendedPropertiesUri())
        if (eventUriPair.first != -1L) {
            return Pair(Uri.withAppendedPath(CalendarUris.getBoxerEventsUri(), eventUriPair.first.toString()), eventUriPair.second)
        } else {
            val isAtLeastMarshmallow = AppComponent.instance().calendarPolicy().canAccessNonManagedCalendars(activityContext)
            if (isAtLeastMarshmallow) {
                eventUriPair = queryEventId(CalendarUris.getNativeExtendedPropertiesUri())
                if (eventUriPair.first != -1L) {
                    return Pair(Uri.withAppendedPath(CalendarUris.getNativeEventsUri(), eventUriPair.first.toString()), eventUriPair.second)
                }
            }
        }

        return Pair(null, false)
    }

    private fun IcsFileParser.IcsEvent.queryEventId(eventUri: Uri): Pair<Long, Boolean> {
        // Finds the extended-property row whose VALUE equals the uid and takes its event id. A
        // null cursor or no row gives -1.
        val eventId = activityContext.contentResolver.query(eventUri,
                arrayOf(CalendarContract.ExtendedProperties.EVENT_ID),
                "${CalendarContract.ExtendedProperties.VALUE}=?",
                arrayOf(uid), null)?.use {
            return@use if (it.moveToFirst()) {
                it.getLong(0)
            } else {
                -1L
            }
        } ?: -1L

        // Runs only when an id was found. It reads that event's "icsLastModifiedTime" property,
        // and the event counts as updated when the stored time is older than the file's
        // lastModified. For example, stored 1000 and file 2000 gives true, while equal values give
        // false.
        val isUpdated = eventId != -1L && activityContext.contentResolver.query(eventUri,
                arrayOf(CalendarContract.ExtendedProperties.VALUE),
                "${CalendarContract.ExtendedProperties.EVENT_ID}=? AND ${CalendarContract.ExtendedProperties.NAME}=?",
                arrayOf(eventId.toString(), "icsLastModifiedTime"),
                null)?.use {
            return@use if (it.moveToFirst()) {
                it.getLong(0) < lastModified
            } else {
                false
            }
        } ?: false

        return Pair(eventId, isUpdated)
    }

    /**
     * Compares the organizer against every configured account's email address with an exact match,
     * and gives false if the provider or its account list is null.
     */
    private fun IcsFileParser.IcsEvent.isUserOrganiser() =
            MailAppProvider.getInstance()?.accountsList?.map {
                it.emailAddress
            }?.contains(organizer) ?: false

    private fun onLoadStart() {
    }

    private fun onLoadEnd() {
    }

    private fun beginLoading() {
        onLoadStart()
    }

    private fun disposeAndReset() {
        disposable?.dispose()
        onLoadEnd()
    }


    /**
     * Only the unsupported case records analytics with the unsupported type and shows the
     * unsupported dialog. Every other throwable, including IllegalStateException, shows the
     * invalid dialog, and those branches differ only in log text.
     */
    private fun handleError(error: Throwable) {
        when (error) {
            is IcsFileParser.UnSupportedIcsFileException -> {
                Logger.errorWithCause(TAG, error, "UnSupportedIcsFileException: ${error.message}")
                logUnsupportedType(error.msg)
                showUnsupportedError()
            }
            is IcsFileParser.InvalidIcsFileException -> {
                Logger.errorWithCause(TAG, error, "InvalidIcsFileException: ${error.message}")
                showInvalidError()
            }
            is IllegalStateException -> {
                Logger.errorWithCause(TAG, error, "IllegalStateException: ${error.message}")
                showInvalidError()
            }
            else -> {
                Logger.errorWithCause(TAG, error, "Unknown error: ${error.message}")
                showInvalidError()
            }
        }
    }

    private fun logIcsOpened() {
        AnalyticsEvent.Builder("UserFlow").apply {
            setEventName("Ics file opened")
            analyticsV2.track(build())
        }
    }

    private fun logUnsupportedType(unsupportedType: String) {
        AnalyticsEvent.Builder("UserFlow").apply {
            setEventName("Ics unsupported file opened")
            addProperty("Ics Unsupported type", unsupportedType)
            analyticsV2.track(build())
        }
    }


    private fun showInvalidError() {
        // The title goes in as a resource id in the fragment arguments, so the dialog can rebuild
        // it if the fragment is recreated.
        val bundle = Bundle(1).apply {
            putInt("KeyDialogTitle", R.string.invalid_ics_error)
        }
        ErrorDialogFragment.newInstance().apply {
            arguments = bundle
            show(activityContext.supportFragmentManager, invalidErrorTag)
        }
    }

    private fun showUnsupportedError() {
        val bundle = Bundle(1).apply {
            putInt("KeyDialogTitle", R.string.unsupported_ics_error)
        }
        ErrorDialogFragment.newInstance().apply {
            arguments = bundle
            show(activityContext.supportFragmentManager, unsupportedErrorTag)
        }
    }

    class ErrorDialogFragment : DialogFragment() {

        companion object {
            @JvmStatic
            fun newInstance() = ErrorDialogFragment()
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val arguments = arguments
            // With null arguments this is null and the dialog gets no title.
            val dialogTitle = arguments?.getInt("KeyDialogTitle")
            val activity = activity!!
            return AlertDialog.Builder(activity).apply {
                dialogTitle?.let {
                    setTitle(it)
                }
                setPositiveButton(R.string.okay_action) { dialog, _ -> dialog.dismiss() }
            }.create()
        }
    }

    /**
     * Carries one event with its resolved calendar URI and flags to the viewer activities, and is
     * parcelled so it can go in an intent.
     */
    data class IcsEventInfo(
            val icsEvent: IcsFileParser.IcsEvent,
            val isUserOrganiser: Boolean,
            val eventUri: Uri? = null,
            val isUpdatedEvent: Boolean = false
    ) : Parcelable {

        /**
         * The read order must match writeToParcel: event, organiser byte, URI, updated byte.
         * Booleans travel as bytes 1 or 0, and a null eventUri reads back as null.
         */
        constructor(parcel: Parcel) : this(
                parcel.readParcelable<IcsFileParser.IcsEvent>(IcsFileParser.IcsEvent::class.java.classLoader)!!,
                parcel.readByte() != 0.toByte(),
                parcel.readParcelable(Uri::class.java.classLoader),
                parcel.readByte() != 0.toByte()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(icsEvent, flags)
            parcel.writeByte(if (isUserOrganiser) 1 else 0)
            parcel.writeParcelable(eventUri, flags)
            parcel.writeByte(if (isUpdatedEvent) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<IcsEventInfo> {
            override fun createFromParcel(parcel: Parcel): IcsEventInfo {
                return IcsEventInfo(parcel)
            }

            override fun newArray(size: Int): Array<IcsEventInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}

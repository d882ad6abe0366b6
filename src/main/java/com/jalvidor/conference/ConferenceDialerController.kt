/*
 * Collects dial-in details from an event and turns them into dial strings and linkified text.
 * parseEventInfo must run first: it stores the event and feeds its description, title and location
 * to the dialer, whose parsed codes, numbers and access codes then back the query, dial and
 * linkify methods. Dialing ends in callbacks.onDialRequested, or in a code dialog when meeting
 * codes exist but no passcode was given. Override numbers and registered listeners are shared
 * state that updatePhoneNumber keeps in step with the dialer.
 */
package com.jalvidor.conference

import android.text.Spannable
import android.text.SpannableString
import androidx.fragment.app.DialogFragment
import app.archive.HtmlToText
import app.archive.ProfilingTimer
import app.conference.ConferenceCodeDialog
import app.conference.EventInfo
import app.di4.AppComponent
import logging.Logger
import v.k1_2
import java.util.Locale

/**
 * Controller responsible for interacting with a [ConferenceDialer] instance and the dialer
 * linkifier. It provides information about the event for which the current conf dial is working.
 *
 */
open class ConferenceDialerController(private val callbacks: ConferenceDialerHelper.Callbacks) {

    /**
     * Open so a subclass can supply a different dialer; every lookup and parse in this class goes
     * through it.
     */
    @k1_2
    open val dialer: ConferenceDialer = ConferenceDialer()

    private val listeners: MutableSet<UpdateListener> = mutableSetOf()

    /**
     * Null means getActivePhoneNumbers falls back to the numbers parsed by the dialer.
     */
    private var overridePhoneNumbers: MutableList<String>? = null

    private var eventInfo: EventInfo? = null

    private var dialogController: DialogController? = null

    companion object {
        /**
         * Each comma is a dialer pause, so this waits two pause units and LONG_PAUSE waits three.
         */
        private const val PAUSE: String = ",,"
        private const val LONG_PAUSE: String = ",,,"
        private const val HASH: String = "#"
        private const val COMMA: String = ","

        private const val TEL_PREFIX = "tel:"
        private const val TAG = "ConferenceDialerController"
    }

    private fun notifyListeners() {
        listeners.forEach {
            it.onUpdate()
        }
    }

    /**
     * Requests a dial of [phoneNumber], appending [passcode] when one is given.
     */
    fun dial(phoneNumber: String, passcode: String?) {
        // rejectNumber is typed Nothing, so if this branch runs, control never reaches the dial
        // string code below.
        if (dialer.canDial() && !passcode.isNullOrEmpty()){
            dialer.rejectNumber("$phoneNumber$COMMA$passcode$HASH")
        }
        // The prefix check ignores case, so "TEL:5550100" is passed on without a second prefix.
        val dialString = if (!phoneNumber.startsWith(TEL_PREFIX,true)){
            TEL_PREFIX + buildDialString(phoneNumber, passcode)
        } else {
            buildDialString(phoneNumber, passcode)
        }
        callbacks.onDialRequested(dialString)
    }

    fun startCall(phoneNumber:String, passCode: String?) {
        when {
            // A passcode or a hash already in the number means the string can be dialed directly.
            passCode != null || containsHash(phoneNumber) -> dial(phoneNumber, passCode)
            containsHash(phoneNumber) -> dial(phoneNumber, passCode)
            // With no meeting codes there is nothing to ask for, so the raw number is requested
            // without the tel: prefix.
            getPhoneNumbers().isEmpty() -> callbacks.onDialRequested(phoneNumber)
            else -> {
                val dialog = ConferenceCodeDialog.newInstance(phoneNumber)
                dialog.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Dialog_NoActionBar)
                dialog.show(callbacks.supportFragmentManager, "conf_code_dialog_tag")
            }
        }
    }

    /**
     * Returns the meeting codes from the last parse, not the dial-in numbers.
     */
    fun getPhoneNumbers(): List<String> = dialer.getTags()

    fun getFirstPhoneNumber(): String? {
        return if (getPhoneNumbers().isEmpty()) {
            null
        } else {
            getPhoneNumbers()[0]
        }
    }

    /**
     * Null when there are zero codes or more than one.
     */
    fun getSinglePhoneNumber(): String? = getPhoneNumbers().takeIf { it.size == 1 }?.get(0)

    fun getOverridePhoneNumbers(): List<String>? {
        return overridePhoneNumbers
    }

    /**
     * An empty override list is returned as is; it does not fall back to the parsed numbers.
     */
    fun getActivePhoneNumbers(): List<String> = overridePhoneNumbers ?: dialer.getNumbers()

    fun hasPhoneNumbers(): Boolean = dialer.getNumbers().isNotEmpty()

    fun containsHash(phoneNumber: String): Boolean = phoneNumber.contains('#')

    /**
     * Linkifies the fields of interest within the [EventInfo] model.
     */
    fun buildLinkifiedSpannables(listener: ConferenceDialerUrlSpan.ConferenceDialerHelper): LinkifiedSpannables {
        val profiler = ProfilingTimer("makeLinkifiedSpannables")
        profiler.start()

        // Each field is linkified with the offset where it would start if the title, location and
        // description were joined with one separator character, e.g. title "Sync" gives location
        // offset 5, and location "Room 2" then gives description offset 12.
        val titleSpannable = eventInfo?.title?.let { dialer.linkify(it,0, listener)} ?: SpannableString("")

        val titleOffset = (eventInfo?.title?.length ?: 0) + 1
        val locationSpannable = eventInfo?.location?.let { dialer.linkify(it, titleOffset, listener) } ?: SpannableString("")

        val locationOffset = titleOffset + (eventInfo?.location?.length ?: 0) + 1
        val descriptionSpannable = eventInfo?.description?.let {
            val descriptionOnlyProfiler = ProfilingTimer("Jsoup.ParseEventDescription")
            descriptionOnlyProfiler.start()
            // Jsoup reduces the description to plain text so markup does not end up in the spans.
            val text = org.jsoup.Jsoup.parse(it).text()
            descriptionOnlyProfiler.stop().logResult()
            dialer.linkify(text, locationOffset, listener)
        }

        profiler.stop().logResult()
        return LinkifiedSpannables(titleSpannable,locationSpannable,descriptionSpannable ?: SpannableString(""))
    }

    /**
     * Builds a dial string for the given [phoneNumber] and [passcode] which can be used with
     * an [android.content.Intent] to initiate a dial.
     */
    fun buildDialString(phoneNumber: String, passcode: String?): String {
        // The return inside this branch exits the function at once; only the else value reaches
        // hashOrNull.
        val hashOrNull = if (passcode != null && !containsHash(phoneNumber)){
            val accessCode = dialer.getAccessCodes().getOrNull(0)
            // With number "+15550100", passcode "123" and access code "99" the result is
            // "+15550100,,123#,#,,,99#"; without an access code it is "+15550100,,123#".
            return if (accessCode != null) {
                "$phoneNumber$PAUSE$passcode$HASH$COMMA$HASH$LONG_PAUSE$accessCode$HASH"
            } else {
                "$phoneNumber$PAUSE$passcode$HASH"
            }
        } else {
            phoneNumber
        }

        return hashOrNull
    }

    fun pause() {
        dialer.onPause()
    }

    fun destroy() {
        dialer.onDestroy()
    }

    /**
     * Parses dial-in info from the fields of the given [eventInfo].
     */
    fun parseEventInfo(eventInfo: EventInfo) {
        // Stored so buildLinkifiedSpannables and getEventInfo can use the same event later.
        this.eventInfo = eventInfo

        val toLinkify = StringBuilder()

        val isHtml = eventInfo.isDescriptionTypeHtml

        if (isHtml) {
            var fixedHtml = eventInfo.description
            // tel anchors are rewritten before the HTML is converted, so their numbers survive as
            // text for the parser.
            if (fixedHtml != null && fixedHtml.isNotEmpty()) {
                fixedHtml = replaceTelLinks(fixedHtml)
            }
            toLinkify.append(HtmlToText.convert(fixedHtml ?: ""))
        } else {
            toLinkify.append(eventInfo.description)
        }

        // Fields are joined with newlines in the order description, title, location.
        toLinkify.append("\n")
        toLinkify.append(eventInfo.title ?: "")
        toLinkify.append("\n")
        toLinkify.append(eventInfo.location ?: "")

        val startTime = System.currentTimeMillis()

        // Parse with the organizer's e-mail when the active profile enables it.
        if (isFeatureEnabled()) {
            // The country of the default locale is passed to the parser in both branches.
            dialer.addNumber(toLinkify.toString(), Locale.getDefault().country, eventInfo.organizerEmail)
        } else {
            dialer.updateNumber(toLinkify.toString(), Locale.getDefault().country)
        }

        val elapsedTime = System.currentTimeMillis() - startTime

        Logger.debug(TAG, "Parsing dial-in info took $elapsedTime millis")

    }

    fun updatePhoneNumber(index: Int, newNumber: String) {
        dialer.setNumberAt(index, newNumber)
        // The override entry is changed only when the index is within its size; listeners are
        // notified in either case.
        overridePhoneNumbers?.takeIf { index < it.size }?.set(index, newNumber)
        notifyListeners()
    }

    /**
     * Replaces `tel:` anchors with plain spans so the numbers stay in the text.
     */
    @k1_2
    fun replaceTelLinks(description: String): String {

        var toParse = description
        // Repeats until no anchor starting exactly with a double-quoted tel: href remains.
        while (toParse.contains("<a href=\"$TEL_PREFIX")) {
            val buffer = StringBuilder()
            var telLinkIndex = toParse.indexOf("<a href=\"$TEL_PREFIX")
            buffer.append(toParse.substring(0, telLinkIndex))
            buffer.append("<span>")
            buffer.append(TEL_PREFIX)
            // The number starts right after the anchor prefix, which is 13 characters long.
            val numberStart = telLinkIndex + "<a href=\"$TEL_PREFIX".length
            val length = toParse.length
            var pos = numberStart
            while (pos < length) {
                val c = toParse[pos]
                if (c == '\"') {
                    buffer.append(toParse.substring(numberStart, pos))
                    buffer.append("</span> ")
                    // Skips the closing quote and the following character, taken to be '>'. For <a
                    // href="tel:555">Call</a> the quote is at 16, so the rest starts at 18 and the
                    // result is <span>tel:555</span> Call.
                    telLinkIndex = pos + 2
                    break
                }
                pos++
            }
            // Every </a> in the remaining text is removed, not only the one that closes this
            // anchor.
            buffer.append(toParse.substring(telLinkIndex, toParse.length).replace("</a>", ""))
            toParse = buffer.toString()
        }
        return toParse
    }

    fun addListener(listener: UpdateListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: UpdateListener) {
        listeners.remove(listener)
    }

    /**
     * Sets the [DialogController] used by [notifyDialogController].
     */
    fun setDialogController(controller: DialogController?) {
        dialogController = controller
    }

    fun setOverridePhoneNumbers(numbers: List<String>?) {
        // A warning is logged only for a non-empty list whose size differs from the parsed number
        // count; the list is stored either way.
        numbers?.takeIf { it.isNotEmpty() && it.size != dialer.getNumbers().size }?.let {
            Logger.warn(TAG, "Override phone number count: ${numbers.size} != parsed phone number count: ${dialer.getNumbers().size}")
        }
        // A mutable copy lets updatePhoneNumber change entries without touching the caller's list.
        overridePhoneNumbers = numbers?.toMutableList()
    }

    @k1_2
    internal fun isFeatureEnabled(): Boolean {
        // A missing profile or settings profile counts as disabled.
        return AppComponent.getInstance().profiles.getActiveProfile(false)?.settingsProfile?.isEnabled ?: false
    }

    /**
     * Shows the dial-in dialog through the [DialogController].
     */
    fun notifyDialogController() {
        // Throws when no controller has been set, so setDialogController must be called before
        // this.
        dialogController?.let {
            it.show()
        } ?: throw IllegalStateException("Must call 'setConferenceDialogController' first")
    }

    fun getEventInfo(): EventInfo? {
        return eventInfo
    }

    /**
     * Listener notified when a phone number of a [ConferenceDialerController] is updated.
     */
    interface UpdateListener {
        /**
         * Called after a phone number has been updated.
         */
        fun onUpdate()
    }

    /**
     * Auxillary class that holds each of the spannable fields from the [EventInfo]
     */
    data class LinkifiedSpannables(private val title: Spannable,
                                   private val location: Spannable,
                                   private val description: Spannable) {

        fun getTitleSpannable(): Spannable {
            return title
        }

        fun getLocationSpannable(): Spannable {
            return location
        }

        fun getDescriptionSpannable(): Spannable {
            return description
        }

    }

    interface DialogController{
        fun show()
    }
}

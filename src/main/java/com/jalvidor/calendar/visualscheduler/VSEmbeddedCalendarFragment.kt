/*
 * Reuses the embedded calendar for the visual scheduler but makes both event-loading hooks no-ops,
 * so it shows dates without fetching events. After the parent builds the layout, it adds padding
 * to the Caldroid view.
 */
package com.jalvidor.calendar.visualscheduler

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalvidor.calendar.fragment.EmbeddedCalendarFragment
import com.jalvidor.email.R
import com.roomorama.caldroid.CaldroidView
import hirondelle.date4j.DateTime

/**
 * A fragment for the VisualScheduler feature that shows an embedded calendar view.
 */
class VSEmbeddedCalendarFragment : EmbeddedCalendarFragment() {

    override fun ensureEventsLoadedForRange(begin: DateTime?, end: DateTime?) {}

    override fun ensureEventsLoadedForCurrentAdapters() {
        // No events are loaded for this calendar.
    }

    override fun handleOnCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.handleOnCreateView(inflater, container, savedInstanceState)

        // Converts 16 and 8 dp to pixels, and the added 0.5 makes toInt round to the nearest
        // pixel, e.g. density 1.5 gives 24.5 -> 24 and 12.5 -> 12.
        val scale = resources.displayMetrics.density
        val leftPadding = (16f * scale + 0.5f)
        val rightPadding = (8f * scale + 0.5f)
        val calendarView = view?.findViewById<CaldroidView>(R.id.caldroid_view)
        calendarView?.setPadding(0, leftPadding.toInt(), 0, rightPadding.toInt())

        (view as CaldroidView).setCaldroidViewTranslationMode(1)
        return view
    }
}

package availability

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalvidor.email.R
import com.roomorama.caldroid.CaldroidView
import datepicker.DatePickerFragment
import hirondelle.date4j.DateTime

/**
 * Full Caldroid fragment used in the Visual Scheduler and allows no modifications to the normal caldroid date picker
 */
class AvailabilityCalendarFragment : DatePickerFragment() {

    // Override these with empty bodies so these events are not passed on
    override fun onDateRangeChanged(start: DateTime?, end: DateTime?) { }
    override fun onCalendarReady() { }

    override fun onCreateCalendarView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateCalendarView(inflater, container, savedInstanceState)

        // set padding of the Caldroid view
        val displayMetrics = resources.displayMetrics
        val topMargin = 16
        val bottomMargin = 8
        // Adding 0.5 before toInt() rounds to the nearest pixel: at density 1.1, 16 dp gives 18.1,
        // so 18 px, and 8 dp gives 9 px.
        val paddingTop = (topMargin * displayMetrics.density + 0.5f)
        val paddingBottom = (bottomMargin * displayMetrics.density + 0.5f)
        // The cast below requires the returned view itself to be a CaldroidView.
        view?.findViewById<CaldroidView>(R.id.caldroid_view)?.setPadding(0, paddingTop.toInt(), 0, paddingBottom.toInt())

        (view as CaldroidView).setCaldroidViewTranslationMode(1)

        return view
    }
}

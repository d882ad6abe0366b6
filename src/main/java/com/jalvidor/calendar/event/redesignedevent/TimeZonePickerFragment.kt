package com.jalvidor.calendar.event.redesignedevent

import android.os.Bundle
import androidx.fragment.app.Fragment
import annotation2.Keep2
import app.calendar.edit.EditTimeZoneLog
import app.logging11.Logger2
import com.android.timezonepicker.d_2
import jt.c_2
import java.util.TimeZone

/**
 * Time zone picker dialog that passes the picked time zone to the [RedesignedEditEventViewModel]
 * of its parent [RedesignedEditEventFragment].
 */
internal class TimeZonePickerFragment : d_2() {

    @Keep2
    lateinit var viewModel: RedesignedEditEventViewModel;

    override fun g(tzi: c_2?) {
        // A null pick or a null id is only logged. The dialog is dismissed either way.
        if (tzi?.b != null) {
            // Update the time zone in the view model.
            val timeZone = TimeZone.getTimeZone(tzi.b)
            viewModel.applyTimeZone(timeZone)
        } else {
            Logger2.error(EditTimeZoneLog.logTag, "Picked time zone id is null.")
        }

        dismiss()
    }

    @Keep2
    fun initViewModelFromParent() {
        // If no parent is found under this tag, viewModel stays uninitialised, and g would then
        // throw when it reads it.
        val host: Fragment? = fragmentManager?.findFragmentByTag(RedesignedEditEventFragment.TAG)
        if (host is RedesignedEditEventFragment) {
            viewModel = host.viewModel
        } else {
            Logger2.warn(EditTimeZoneLog.logTag, "Cannot find view model in parent, can't init the view model")
        }
    }

    // Turns off the base dialog's [d] flag.
    init {
        d = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated fragment is a new instance, so the lateinit field has to be resolved again
        // on every creation.
        initViewModelFromParent()
    }
}

/*
 * Supplies the visual scheduler's view binding by inflating it from the given activity's layout
 * inflater.
 */
package com.jalvidor.calendar.visualscheduler

import android.app.Activity
import androidx.viewbinding.ViewBinding
import app.ui.binding.VisualSchedulerBinding

class ActivityBindingFactory(
    private val activity: Activity
) : () -> ViewBinding {

    /**
     * Nothing is cached, so each invocation inflates a new view hierarchy.
     */
    override fun invoke(): ViewBinding {
        val layoutInflater = activity.layoutInflater
        return VisualSchedulerBinding.inflate(layoutInflater)
    }
}

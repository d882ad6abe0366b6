/*
 * Shows the overall health-check status as the header summary, colored by severity. bindSummary
 * hides the summary when health check is off. Otherwise it reads the status once and passes it to
 * getStyledStatusText, and it sets the plain getStatusText result as the content description.
 * getStatusColor and getStatusText use the same status mapping, so the color always matches the
 * label.
 */
package com.jalvidor.unified.ui

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.lanrilor.login.ui.settings.views.SdkHeaderView
import com.jalvidor.email.R
import app.di4.AppComponent
import app.healthcheck.HealthCheckAssistant
import app.healthcheck.HealthCheckStrings

open class HealthCheckHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SdkHeaderView(context, attrs, defStyleAttr) {

    /**
     * Fetched once at construction and reused on every bindSummary call.
     */
    private val healthCheckAssistant: HealthCheckAssistant = AppComponent.get().getHealthCheckAssistant()


    override fun bindSummary() {

        // The setting is read on every call, so enabling or disabling health check takes effect
        // the next time this runs.
        if (HealthCheckStrings.isHealthCheckEnabled()) {
            val status = healthCheckAssistant.overallHealthStatus

            // SPANNABLE keeps the color span on the text.
            summaryView.setText(getStyledStatusText(status), TextView.BufferType.SPANNABLE)
            // The plain label is set for accessibility, so screen readers get the status without
            // styling.
            summaryView.contentDescription = getStatusText(status)
            summaryView.visibility = View.VISIBLE
        } else {
            summaryView.visibility = View.GONE
        }
    }

    // Status 2 is "at risk", 1 is "moderate", anything else is "all good".
    @ColorRes
    fun getStatusColor(status: Int): Int {
        // Any value other than 1 or 2, such as 0 or -1, falls through to green.
        return when(status) {
            2 -> {
                R.color.health_check_status_red
            }
            1 -> {
                R.color.health_check_status_yellow
            }
            else -> {
                R.color.health_check_status_green
            }
        }
    }

    fun getStatusText(status: Int): CharSequence {
        val res = context.resources
        // Same branches as getStatusColor. For example, status 1 gives the moderate string, which
        // getStyledStatusText colors yellow.
        return when(status) {
            2 -> {
                res.getString(R.string.health_at_risk)
            }
            1 -> {
                res.getString(R.string.health_moderate)
            }
            else -> {
                res.getString(R.string.health_all_good)
            }
        }
    }

    fun getStyledStatusText(status: Int): SpannableString {
        val fullString = getStatusText(status)
        val spans = SpannableString(fullString)
        // The span covers the whole label from 0 to its length. Exclusive on both ends means text
        // added later at either edge is not colored.
        spans.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, getStatusColor(status))), 0, fullString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spans
    }
}

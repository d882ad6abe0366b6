/*
 * Shows the CSDK tutorial as a teaser row while the feature flag is on and preferences say it has
 * not been shown. The Skip button dismisses the row and tracks an analytics impression; the View
 * button dismisses it and opens the tutorial as a dialog on tablets or as an activity otherwise.
 * setDismissed records the tutorial as shown only while isDisplayed is true, and that flag is set
 * in getShouldDisplayInList.
 */
package com.jalvidor.unified.ui.tutorial.csdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.Button
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import analytics.AnalyticsEvent
import com.jalvidor.email.R
import com.jalvidor.email.prefs.EmailPreferences
import app.di4.AppComponent
import logging.Logger
import platform.PlatformUtils

/**
 * Subclass for the CSDK tutorial view/popup.
 */
class CsdkTutorialView : BaseTeaserView {

    /**
     * Initialized from the view's context after the superclass constructor has run.
     */
    @VisibleForTesting
    val preferences: EmailPreferences = EmailPreferences.getInstance(context)

    constructor(context: Context) : super(context)

    constructor(context: Context, attr: AttributeSet?) : super(context, attr)

    constructor(
        context: Context,
        attr: AttributeSet?,
        defStyle: Int
    ) : super(context, attr, defStyle)

    constructor(
        context: Context,
        attr: AttributeSet?,
        defStyle: Int,
        defStyleRes: Int
    ) : super(context, attr, defStyle, defStyleRes)

    override fun getShouldDisplayInList(): Boolean {
        // Each call refreshes isDisplayed from preferences. setDismissed depends on that flag.
        isDisplayed = preferences.shouldShowCsdkTutorial()
        return shouldShowTeaser() && isDisplayed
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Assigns the lateinit from BaseTeaserView that getSwipeableView relies on.
        swipeableContent = findViewById(R.id.swipeable_content)
        val skip = findViewById<Button>(R.id.btSkip)
        skip.setOnClickListener {
            dismiss()
            Logger.d("CsdkTutorial", "CTSDK tutorial skipped.")

            // Reports the tour as ended at page 0, since skipping happens before any tutorial page
            // is opened.
            AppComponent.get().analytics().track(
                AnalyticsEvent.Builder("Impression", "[CSDK]New Files UI FTUE")
                    .put("[CSDK]Tour ended at page ", 0)
                    .build()
            )
        }

        val settings = findViewById<Button>(R.id.btView)
        settings.setOnClickListener {
            dismiss()
            // isTablet was read from resources at construction, so the choice between dialog and
            // activity is fixed per view instance.
            if (isTablet) {
                showTutorialFragment()
            } else {
                val intent = Intent(context, RepositoryTutorialActivity::class.java).apply {
                    // FLAG_ACTIVITY_NEW_TASK is added only when PlatformUtils requires it and the
                    // context is an Activity.
                    if (PlatformUtils.isNewTaskRequired() && context is Activity) {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                }
                context.startActivity(intent)
            }
        }
    }

    override fun setDismissed() {
        // The guard makes repeated dismissals write the preference at most once until
        // getShouldDisplayInList sets isDisplayed again.
        if (isDisplayed) {
            preferences.markCsdkTutorialShown()
            isDisplayed = false
        }
    }

    @VisibleForTesting
    fun showTutorialFragment() {
        // The cast throws ClassCastException unless the view was inflated with an
        // AppCompatActivity context.
        val supportFragmentManager = (context as AppCompatActivity).supportFragmentManager
        var dialog =
            supportFragmentManager.findFragmentByTag("CsdkTutorial")
        // Removes an already added dialog with the same tag so that only one new instance is
        // shown.
        if (dialog != null && dialog.isAdded) {
            supportFragmentManager.beginTransaction().remove(dialog)
                .commit()
        }
        // A fresh dialog is always created and shown under the shared tag, whether or not an old
        // one was found.
        dialog = RepositoryTutorialDialog()
        val transaction = supportFragmentManager.beginTransaction()
        dialog.show(transaction, "CsdkTutorial")
    }
}

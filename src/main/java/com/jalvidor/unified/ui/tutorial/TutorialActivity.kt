/*
 * Full-screen host for the tutorial: it inflates the pager layout, attaches a TutorialController
 * to the content root and registers itself, so skipping or finishing closes the activity.
 */
package com.jalvidor.unified.ui.tutorial

import android.os.Bundle
import com.jalvidor.email.R
import com.jalvidor.unified.ui.AnalyticsActivity

/**
 * Displays the tutorial.
 */
class TutorialActivity : AnalyticsActivity(), TutorialController.Listener {

    lateinit var controller: TutorialController

    public override fun onCreateSecure(savedInstanceState: Bundle?) {
        super.onCreateSecure(savedInstanceState)

        setContentView(R.layout.tutorial_view_pager)

        controller = TutorialController(this)
        // android.R.id.content is the container holding the inflated layout, so the controller
        // finds the pager and buttons under it.
        controller.attachTo(findViewById(android.R.id.content))
        TutorialController.attachListener(controller, this)
    }

    override fun requiresWatermark() = true
    override fun usesCustomTheme() = false

    override fun onSkip() = finish()
    override fun onDone() = finish()
}

package com.jalvidor.unified.ui.notebook.ftue

import android.os.Bundle
import app.notebook.tutorial.AttendeeTORTERO
import app.notebook.tutorial.NotebookTutorialDialog
import com.jalvidor.unified.ui.AnalyticsActivity

/**
 * Shows the notebook tutorial full screen where the layout is not the expansive tablet one (there
 * the tutorial is a dialog over the current screen). The activity holds nothing but the tutorial,
 * so it closes as a whole once the tutorial sends the user to the store.
 */
class NotebookTutorialActivity : AnalyticsActivity(), AttendeeTORTERO {

    override fun onCreateSecure(savedInstanceState: Bundle?) {
        super.onCreateSecure(savedInstanceState)
        // After recreation the fragment manager restores the tutorial itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(android.R.id.content, NotebookTutorialDialog(), TAG)
                    .commit()
        }
    }

    override fun shouldFinishActivity(): Boolean = true

    /** The common theme from the theme resolver, as the other tutorial screens. */
    override fun usesCustomTheme(): Boolean = false

    /** Watermarked, as the other tutorial screens. */
    override fun requiresWatermark(): Boolean = true

    companion object {
        const val TAG = "NotebookTutorial"
    }
}

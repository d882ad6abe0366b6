/*
 * Shows a screen asking the user to set up their swipe actions, and other screens launch it
 * through createIntent. onCreateSecure inflates the lazy binding, applies edge-to-edge padding,
 * sets the header font and wires two buttons. Each button closes the activity. The customize
 * button first opens the Manage Swipe Actions settings screen, while the later button only closes.
 * The title bar is used and navigation is hidden.
 */
package com.jalvidor.email.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import app.extensions.applyPaddingForEdgeToEdge
import app.extensions.applyVerticalPadding
import app.lifecycle.FontUtils
import app.logging11.Logger2
import app.ui.binding.CustomizeSwipeTutorialBinding
import com.jalvidor.common.logging.LogTags
import com.jalvidor.settings.activities.CombinedSettingsActivity
import com.jalvidor.unified.ui.AnalyticsActivity

/**
 * A launcher prompting the user to customize their default swipe actions.
 */
class CustomizeSwipePrompt : AnalyticsActivity() {

    private val logTag = LogTags.prefixTag("CustomizeSwipe")

    // The binding to the layout, lazily instantiated during onCreateSecure.
    @VisibleForTesting
    val binding: CustomizeSwipeTutorialBinding by lazy(LazyThreadSafetyMode.NONE) {
        CustomizeSwipeTutorialBinding.inflate(layoutInflater)
    }

    override fun onCreateSecure(savedInstanceState: Bundle?) {
        super.onCreateSecure(savedInstanceState)

        with (binding) {
            setContentView(root)

            // The root's padding is adjusted twice here. The second call applies edge-to-edge
            // padding, and both calls pass the boolean flags shown.
            root.applyVerticalPadding(false, false)
            root.applyPaddingForEdgeToEdge(true, true)

            Logger2.verbose(logTag, "CutomizeSwipe Prompt created")

            // Set the header font.
            customizeSwipeHeader.setTypeface(FontUtils.defaultTypeface())

            customizeSwipe.setOnClickListener {
                Logger2.verbose(logTag, "Clicking on customize swipe")
                // Open the appropriate Manage Swipe Actions screen.
                startActivity(CombinedSettingsActivity.createManageSwipeActionsIntent(this@CustomizeSwipePrompt))
                // The settings screen is started before finish, so Back from settings does not
                // return to this prompt.
                finish()
            }

            customizeLater.setOnClickListener {
                Logger2.verbose(logTag, "Clicking on customize later")
                // Choosing later just closes the prompt and changes no settings.
                finish()
            }
        }
    }

    override fun usesTitleBar(): Boolean {
        return true
    }

    companion object {
        /**
         * Will create and return an Intent to display the [CustomizeSwipePrompt] activity.
         */
        fun createIntent(context: Context): Intent = Intent(context, CustomizeSwipePrompt::class.java)
    }

    override fun showsNavigation(): Boolean {
        return false
    }

}

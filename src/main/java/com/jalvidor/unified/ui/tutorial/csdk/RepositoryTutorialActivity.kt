/*
 * Shows the three-page file tutorial as a full-screen activity. In onCreateSecure it inflates the
 * pager layout, applies system bar insets, then builds a TutorialPagerController with itself as
 * the click listener and attaches it to the content view. The current page is saved under
 * pagerPositionKey and restored on recreation. The tour end is reported on destroy, and the last
 * page's button opens the file manager.
 */
package com.jalvidor.unified.ui.tutorial.csdk

import android.os.Bundle
import android.view.View
import app.extensions.applySystemBarInsets
import com.jalvidor.email.R
import com.jalvidor.unified.ui.AnalyticsActivity
import com.selnenia.workspace.fileexplore.FileManagerActivity
import v.k1_2

class RepositoryTutorialActivity : AnalyticsActivity(), TutorialPagerController.ActionsClickListener {

    @k1_2
    lateinit var controller: TutorialPagerController
    /**
     * Finishing right after launching the browser removes the tutorial from the back stack, so
     * Back from the file manager does not return to it.
     */
    override fun onOpenFileManager() {
        startActivity(FileManagerActivity.createBrowseIntent(this))
        finish()
    }

    override fun onCreateSecure(savedInstanceState: Bundle?) {
        super.onCreateSecure(savedInstanceState)
        setContentView(R.layout.csdk_tutorial_view_pager)
        val rootView = findViewById<View>(android.R.id.content)!!
        rootView.applySystemBarInsets()
        controller = TutorialPagerController(this, this)
        controller.attachTo(rootView)
        // Restore the page the user was on before recreation
        savedInstanceState?.let {
            // If the bundle lacks the key, the pager falls back to page 0.
            controller.pager.currentItem = it.getInt(pagerPositionKey, 0)
        }
    }

    override fun requiresWatermark(): Boolean {
        return true
    }

    companion object {
        const val pagerPositionKey = "pager_position"
    }

    override fun usesCustomTheme(): Boolean {
        return false
    }

    override fun onDestroy() {
        // The controller is set only in onCreateSecure, and reading an unset lateinit property
        // throws, so both this callback and onSaveInstanceState check isInitialized first.
        if (this::controller.isInitialized)
            controller.trackTutorialEnd()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (this::controller.isInitialized)
            outState.putInt(pagerPositionKey, controller.pager.currentItem)
    }
}

/*
 * Shows the same tutorial pager inside a cancelable dialog fragment. The controller is created in
 * onCreateViewCompat only when the fragment has an activity, so it can stay null, and every later
 * use goes through a safe call. Opening the file manager launches the browse intent from the host
 * activity and dismisses the dialog, and onDismiss reports where the tour ended.
 */
package com.jalvidor.unified.ui.tutorial.csdk

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.fragment.ProviderFragment
import com.jalvidor.email.R
import com.selnenia.workspace.fileexplore.FileManagerActivity
import v.k1_2

class RepositoryTutorialDialog : ProviderFragment(), TutorialPagerController.ActionsClickListener {
    @k1_2
    var controller: TutorialPagerController? = null
    override fun onOpenFileManager() {
        activity?.run {
            val browseIntent =
                    FileManagerActivity.createBrowseIntent(context!!)
            activity?.startActivity(browseIntent)
        }
        dismiss()
    }

    override fun onCreateViewCompat(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.csdk_tutorial_view_pager, container, false)
        activity?.let {
            controller = TutorialPagerController(it, this)
            controller?.attachTo(rootView)
        }
        return rootView
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = true
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // If no controller was created because there was no activity at view creation, nothing is
        // reported.
        controller?.trackTutorialEnd()
    }
}

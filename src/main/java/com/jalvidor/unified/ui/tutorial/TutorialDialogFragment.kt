/*
 * Shows the tutorial inside a non-cancelable dialog fragment. onCreateViewCompat builds a
 * TutorialController on the inflated layout and registers this fragment as its listener, so both
 * skip and done dismiss the dialog. onDismiss then resets the controller, clearing its pages and
 * listener reference.
 */
package com.jalvidor.unified.ui.tutorial

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.fragment.ProviderFragment
import com.jalvidor.email.R

/**
 * Dialog displaying the NCV tutorial.
 */
class TutorialDialogFragment : ProviderFragment(), TutorialController.Listener {

    lateinit var controller: TutorialController

    override fun onSkip() {
        dismiss()
    }

    override fun onDone() {
        dismiss()
    }

    override fun onCreateViewCompat(inflater: LayoutInflater, container: ViewGroup?,
                                    savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.tutorial_view_pager, container, false)

        // The controller is only created and attached when a context is available.
        context?.let {
            controller = TutorialController(it)
            controller.attachTo(view)

            TutorialController.attachListener(controller, this)
        }
        // Back presses and outside taps cannot close the dialog; only skip or done dismisses it.
        isCancelable = false
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        controller.reset()
    }

    companion object {

        val TAG = "NCVTutorial"

        fun newInstance() = TutorialDialogFragment()

    }

}

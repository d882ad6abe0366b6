/*
 * Fragment that inflates the notebook tutorial layout, attaches a NotebookTutorialPager with a
 * page indicator, and offers a button that opens the notebook app's store listing and then closes.
 */
package app.notebook.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import annotation2.Keep
import analytics.fragment.ProviderFragment
import app.prefs.ExternalAppUtil
import app.ui.binding.NotebookTutorialBinding
import com.jalvidor.email.R

class NotebookTutorialDialog : ProviderFragment() {
    @Keep
    lateinit var binding: NotebookTutorialBinding

    @Keep
    var tutorial: NotebookTutorialPager? = null

    override fun onCreateViewCompat(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.notebook_tutorial, container, false)
        binding.goToStoreButton.setOnClickListener {
            openNotebookAppAndClose()
        }

        // The pager and indicator are set up only while attached to an activity; otherwise the
        // layout is returned without them.
        activity?.let {
            tutorial = NotebookTutorialPager(it)
            tutorial?.attachTo(binding.root)
            binding.tutorialIndicator.setViewPager(binding.tutorialPager)
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clears the click listener set in onCreateViewCompat once the view is torn down.
        binding.goToStoreButton.setOnClickListener(null)
    }

    fun openNotebookAppAndClose() {
        activity?.let {
            ExternalAppUtil.openInMarket(it, "com.lanrilor.notebook")
            // Finishes the whole activity only when it is an AttendeeTORTERO whose
            // shouldFinishActivity returns true; otherwise only this dialog is dismissed.
            if (it is AttendeeTORTERO && it.shouldFinishActivity()) {
                it.finish()
            } else {
                dismiss()
            }
        }
    }
}

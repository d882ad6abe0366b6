/*
 * Dialog fragment that collects a server URL and port and passes them to the presenter that
 * newInstance wires to it. onCreateView inflates the layout and routes both buttons to onClick.
 * Create checks that both fields are non-empty, then forwards their text once. Further taps are
 * ignored until the presenter answers through showFailureDialog or dismissDialog, which clear the
 * in-flight flag. Cancel simply dismisses.
 */
package com.lanrilor.contentsdk.entities.useraddedrepos.repotemplates

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.lanrilor.contentsdk.entities.useraddedrepos.interfaces.IRepoTemplatePresenter
import com.lanrilor.contentsdk.entities.useraddedrepos.interfaces.IUserRepoView
import com.lanrilor.core.R
import contenturl.ContentUrlProvider
import http.HttpClientFactory
import app.logging.Logger2
import app.ui.DialogHelper
import java.lang.ref.WeakReference

internal class RepoTemplateFragment : DialogFragment(), IUserRepoView, View.OnClickListener {

    companion object {
        /**
         * The weak reference must still hold the activity; if it has been cleared, the !! throws a
         * NullPointerException. The presenter receives this fragment as its view, plus the
         * activity and its supportFragmentManager.
         */
        fun newInstance(
            logger: Logger2, activity: WeakReference<FragmentActivity>,
            dsHttpClientFactory: HttpClientFactory, dsUriGenerator: ContentUrlProvider
        ): RepoTemplateFragment {
            val repoTemplateFragment = RepoTemplateFragment()
            repoTemplateFragment.repoTemplatePresenter = RepoTemplatePresenter(
                repoTemplateFragment,
                logger, activity.get()!!, activity.get()!!.supportFragmentManager, dsHttpClientFactory, dsUriGenerator
            )
            return repoTemplateFragment
        }
    }

    /**
     * Guards against repeated create taps. It is set just before input is handed to the presenter
     * and cleared by showFailureDialog and dismissDialog, so a second tap does nothing until one
     * of those runs.
     */
    internal var createdClicked:Boolean = false
    /**
     * Assigned only by newInstance; a fragment created any other way throws
     * UninitializedPropertyAccessException on the first click.
     */
    internal lateinit var repoTemplatePresenter: IRepoTemplatePresenter
    internal lateinit var rootView: View
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View{
        rootView = inflater.inflate(R.layout.fragment_repo_template, container, false)
        rootView.findViewById<Button>(R.id.create_button)!!.setOnClickListener(this)
        rootView.findViewById<Button>(R.id.cancel_button)!!.setOnClickListener(this)
        return rootView
    }
    override fun showFailureDialog(resourceId : Int) {
        val activity = activity
        // The alert is posted to the UI thread so this can be called from a background coroutine.
        // It is skipped when the fragment has no activity, but the flag below is reset either way.
        activity?.runOnUiThread {
            DialogHelper.showAlertDialog(
                activity, activity.getString(R.string.error_title),
                activity.getString(resourceId),
                activity.getString(R.string.ok), null, null, null, 3
            )
        }
        createdClicked = false
    }

    override fun dismissDialog() {
        dismiss()
        createdClicked = false
    }

    override fun onClick(view: View) {
        when (view.id) {
            rootView.findViewById<Button>(R.id.create_button)!!.id -> {
                // Invalid input shows the failure dialog, which also resets createdClicked, and
                // nothing is sent.
                if (isInValidInputs()) {
                    showFailureDialog(R.string.invalid_inputs_message)
                    return
                }
                if (!createdClicked) {
                    createdClicked = true
                    repoTemplatePresenter.handleContinueClick(
                        rootView.findViewById<EditText>(R.id.server_url_input)!!.text.toString(),
                        rootView.findViewById<EditText>(R.id.server_port_input)!!.text.toString()
                    )
                }
            }
            rootView.findViewById<Button>(R.id.cancel_button)!!.id -> {
                dismissDialog()
            }
        }
    }

    /**
     * Returns true when either field is null or empty. Whitespace-only text such as a single space
     * counts as valid, because only emptiness is checked.
     */
    internal fun isInValidInputs(): Boolean {
        val enteredServerUrl = rootView.findViewById<EditText>(R.id.server_url_input)!!.text
        if (enteredServerUrl == null || enteredServerUrl.isEmpty()) return true
        val enteredServerPort = rootView.findViewById<EditText>(R.id.server_port_input)!!.text
        if (enteredServerPort == null || enteredServerPort.isEmpty()) return true
        return false
    }

}

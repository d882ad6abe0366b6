/*
 * Dialog that asks for a user name and password for a repository that needs authentication. It
 * reuses the user-repo layout with the link input hidden and the name input prefilled. newInstance
 * fills the lateinit repository fields and wires a RepoAuthPresenter that calls back into this
 * fragment, so the fragment needs that setup before use. Create sends the entered values through
 * the presenter; a failure alert re-enables it, while success shows a toast and dismisses.
 */
package com.lanrilor.contentsdk.entities.useraddedrepos.repoauth

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import app.logging.Logger2
import app.ui.DialogHelper
import common.delivery.StringResources
import com.lanrilor.contentsdk.entities.useraddedrepos.interfaces.IUserRepoAuth
import com.lanrilor.contentsdk.entities.useraddedrepos.interfaces.IUserRepoView
import com.lanrilor.contentsdk.entities.useraddedrepos.repotemplates.UserRepoModel
import com.lanrilor.contentsdk.enums.RepoType
import contenturl.ContentUrlProvider
import http.HttpClientFactory

open class UserRepoAuthenticationFragment : DialogFragment(), IUserRepoAuth, View.OnClickListener {

    /**
     * Blocks a second authentication request while one is pending; only showFailureDialog sets it
     * back to false.
     */
    internal open var createdClicked = false
    internal open lateinit var rootView: View
    internal open lateinit var authRepoName: String
    internal open lateinit var repoLink: String
    internal open lateinit var repoType: RepoType
    internal open lateinit var repoTemplateView: IUserRepoView
    internal open lateinit var repoAuthPresenter: RepoAuthPresenter

    companion object {
        fun newInstance(
            userRepoModel: UserRepoModel,
            context: Context,
            logger: Logger2,
            repoTemplateView: IUserRepoView,
            dsHttpClientFactory: HttpClientFactory,
            uriGenerator: ContentUrlProvider
        ): UserRepoAuthenticationFragment {
            val userRepoAuthenticationFragment = UserRepoAuthenticationFragment().apply {
                this.repoTemplateView = repoTemplateView
                repoAuthPresenter =
                    RepoAuthPresenter(this, context, logger, dsHttpClientFactory, uriGenerator)
                repoType = userRepoModel.type
                repoLink = userRepoModel.userAddedLink
                authRepoName = userRepoModel.name
            }
            return userRepoAuthenticationFragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(StringResources.layout.userRepoDialog, container, false)
        // The link comes from the template model, so its input is hidden and the credential inputs
        // are shown instead.
        rootView.findViewById<EditText>(StringResources.id.repoLinkInput)!!.visibility = View.GONE
        rootView.findViewById<EditText>(StringResources.id.repoNameInput)!!.setText(authRepoName)
        rootView.findViewById<EditText>(StringResources.id.userNameInput)!!.visibility = View.VISIBLE
        rootView.findViewById<EditText>(StringResources.id.passwordInput)!!.visibility = View.VISIBLE
        rootView.findViewById<Button>(StringResources.id.createButton)!!.setOnClickListener(this)
        rootView.findViewById<Button>(StringResources.id.cancelButton)!!.setOnClickListener(this)
        return rootView
    }

    override fun onClick(view: View) {
        when (view.id) {
            StringResources.id.createButton -> {
                // Repeat taps are ignored until a failure resets the flag.
                if (!createdClicked) {
                    createdClicked = true
                    authenticateRepo()
                }
            }
            StringResources.id.cancelButton -> dismiss()
        }
        // Runs for every click, including Create and Cancel, and closes the template dialog
        // underneath this one.
        repoTemplateView.dismissDialog()
    }

    /**
     * The repository name is read from the editable input, so user edits replace the prefilled
     * authRepoName; the link and type come from the model.
     */
    internal open fun authenticateRepo() {
        repoAuthPresenter.authenticateRepo(
            rootView.findViewById<EditText>(StringResources.id.userNameInput)!!.text.toString(),
            rootView.findViewById<EditText>(StringResources.id.passwordInput)!!.text.toString(),
            rootView.findViewById<EditText>(StringResources.id.repoNameInput)!!.text.toString(),
            repoLink,
            repoType)
    }


    override fun dismissDialog() {
        this.dismiss()
    }

    override fun showFailureDialog(stringId: Int) {
        // If the fragment is detached, no alert is shown, but the flag below is still reset.
        activity?.let {
            it.runOnUiThread {
                DialogHelper.showAlertDialog(
                    it,
                    it.getString(StringResources.StringIds.dialogTitle),
                    it.getString(stringId),
                    it.getString(StringResources.StringIds.dialogButtonLabel), null, null, null)
            }
        }
        createdClicked = false
    }

    override fun showToast(stringId: Int) {
        // requireActivity throws if the fragment is no longer attached when the presenter reports
        // success.
        requireActivity().runOnUiThread {
            Toast.makeText(activity, stringId, Toast.LENGTH_SHORT).show()
        }
    }
}

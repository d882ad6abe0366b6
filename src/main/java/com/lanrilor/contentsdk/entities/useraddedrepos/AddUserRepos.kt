/*
 * Starts adding a user repository. When the activity's application context reports a network
 * connection, it shows a RepoTemplateFragment built from the injected HTTP client factory, URL
 * provider and logger. Otherwise it shows a no-network alert. The fragment creation, the
 * connectivity check and the alert are each in an open method that can be overridden.
 */
package com.lanrilor.contentsdk.entities.useraddedrepos

import androidx.fragment.app.FragmentActivity
import app.logging.Logger2
import app.ui.DialogHelper
import app.util2.NetworkUtils
import common.delivery.StringResources
import com.lanrilor.contentsdk.entities.useraddedrepos.interfaces.IAddUserRepos
import com.lanrilor.contentsdk.entities.useraddedrepos.repotemplates.RepoTemplateFragment
import contenturl.ContentUrlProvider
import http.HttpClientFactory
import java.lang.ref.WeakReference

internal open class AddUserRepos(
    private val httpClientFactory: HttpClientFactory,
    private val uriGenerator: ContentUrlProvider,
    private val logger: Logger2
) : IAddUserRepos {
    /**
     * Used as the fragment manager tag when the template dialog is shown.
     */
    private val TAG = AddUserRepos::class.java.simpleName



    /**
     * The activity held by the weak reference must still be alive, because each get() is asserted
     * non-null and would throw otherwise.
     */
    override fun addUserRepos(activity: WeakReference<FragmentActivity>) {
        if (isNetworkConnected(activity)) {
            val userRepoTemplate = getFragment(activity)
            userRepoTemplate.show(activity.get()!!.supportFragmentManager, TAG)
        } else {
            showDialog(activity.get()!!)
        }
    }

    internal open fun getFragment(activity: WeakReference<FragmentActivity>):RepoTemplateFragment {
        return RepoTemplateFragment.newInstance(logger, activity, httpClientFactory, uriGenerator)
    }

    internal open fun isNetworkConnected(activity: WeakReference<FragmentActivity>): Boolean {
        return NetworkUtils.isNetworkConnected(activity.get()!!.applicationContext)
    }

    /**
     * Uses the shared dialog title and button label with the no-network message.
     */
    internal open fun showDialog(activity: FragmentActivity) {
        DialogHelper.showAlertDialog(
            activity,
            activity.getString(StringResources.StringIds.dialogTitle),
            activity.getString(StringResources.StringIds.noNetworkMessage),
            activity.getString(StringResources.StringIds.dialogButtonLabel), null, null, null)
    }
}

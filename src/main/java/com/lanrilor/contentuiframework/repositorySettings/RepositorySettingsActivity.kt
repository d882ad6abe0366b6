/*
 * Hosts a repository list fragment with a sign-out and retry panel, and swaps in a detail fragment
 * when a repository is selected. onCreate inflates the layout, applies window insets and creates
 * the list fragment with a parcelable reset listener in its arguments. It also wires the toolbar,
 * the retry button and a back-stack listener. onRepoReset sets the visibility of the sign-out,
 * retry and progress views. Retry hides itself, shows progress and reloads, and the next non-empty
 * reset then shows a snackbar and logs an analytics event. Back-stack changes restore the title on
 * returning to the list and hide sign-out while a detail screen is on top.
 */
package com.lanrilor.contentuiframework.repositorySettings

import app.analytics.AnalyticsTracker
import app.analytics.RepositoryMessages
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.annotation.VisibleForTesting
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentManager.OnBackStackChangedListener
import com.lanrilor.contentsdk.entities.FileEntity
import com.lanrilor.contentsdk.entities.IEntity
import com.lanrilor.contentsdk.entities.RepositoryEntity
import com.lanrilor.contentsdk.enums.RepoType
import com.lanrilor.contentuiframework.R
import com.lanrilor.contentuiframework.common.ContentUIBaseActivity
import com.lanrilor.contentuiframework.common.IRepoResetListener
import com.lanrilor.contentuiframework.contentList.ContentListFragment
import content.ContentCallbacks
import com.google.android.material.snackbar.Snackbar
import app.ui.binding2.ProgressPanelBinding
import kotlin.math.max
import listeners.BackPressCallback

class RepositorySettingsActivity :
    ContentUIBaseActivity(),
    ContentCallbacks,
    ContentListFragment.ListChangeListener,
    BackPressCallback {

    /**
     * Assigned in onCreate, so the retry click, onActivityResult and onRepoReset must not run
     * before it.
     */
    lateinit var repositoryListFragment: ContentListFragment

    @VisibleForTesting
    lateinit var binding: ProgressPanelBinding
    val logTag = "RepoSettingsActivity"

    /**
     * Showing the progress bar here is what marks a sign-out as in progress: repoResetListener
     * shows the snackbar and tracks the event only while the bar is visible.
     */
    private fun onSignOutClick(v: View) {
        v.visibility = View.GONE
        binding.progressBar.visibility = View.VISIBLE
        repositoryListFragment.reloadContent()
    }

    /**
     * A getter, so each read builds a new listener object. onCreate reads it once and puts it into
     * the list fragment's arguments, which is why it implements the Parcelable members.
     */
    val repoResetListener: IRepoResetListener
        get() = object : IRepoResetListener {
            override fun onRepoReset(empty: Boolean) {
                // When empty, both sign-out and retry are shown. When not empty, sign-out is
                // hidden and the confirmation follows only if progress is visible. The retry
                // button's visibility is left as it was in this branch.
                if (empty) {
                    binding.signOut.visibility = View.VISIBLE
                    binding.retryButton.visibility = View.VISIBLE
                } else {
                    binding.signOut.visibility = View.GONE
                    if (binding.progressBar.visibility == View.VISIBLE) {
                        val signoutMessage =
                            applicationContext.getString(R.string.sign_out_all_message)
                        val mSnackBar = Snackbar.make(binding.footerLayout, signoutMessage, Snackbar.LENGTH_LONG)
                        val view = mSnackBar.view
                        // Looks up the snackbar's message view by Material's id and casts it to
                        // TextView so its colour can be changed.
                        val textView = view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
                        textView.setTextColor(resources.getColor(com.jalvidor.email.R.color.snackbar_text))
                        view.setBackgroundColor(resources.getColor(com.jalvidor.email.R.color.snackbar_background))
                        mSnackBar.show()
                        binding.progressBar.visibility = View.GONE
                        AnalyticsTracker.trackEvent(RepositoryMessages.signOutAllRepository)
                    }
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {}
        }

    @Deprecated("Deprecated in Java")
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 2019 with RESULT_OK re-applies the list filters. super still receives
        // every result.
        if (requestCode == 2019 && resultCode == RESULT_OK) {
            repositoryListFragment.applyCurrentFilters()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        binding = ProgressPanelBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _: View, insets: WindowInsetsCompat ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
            // Start, top and end take the larger of the system-bar and keyboard insets. For
            // example, a status bar top of 63 with a keyboard top of 0 gives 63. The bottom uses
            // only the system bar, so an open keyboard does not raise the sign-out margin.
            val paddingTop = max(systemBars.top, imeInsets.top)
            val paddingStart = max(systemBars.left, imeInsets.left)
            val paddingEnd = max(systemBars.right, imeInsets.right)
            val paddingBottom = systemBars.bottom
            // The toolbar takes the top and side padding, the header takes only the sides, and the
            // sign-out button gets the sides and bottom as margins.
            binding.toolbar.toolbar.setPadding(paddingStart, paddingTop, paddingEnd, 0)
            binding.headerLayout.setPadding(paddingStart, 0, paddingEnd, 0)
            binding.signOut.layoutParams = (binding.signOut.layoutParams as ViewGroup.MarginLayoutParams).apply {
                leftMargin = paddingStart
                rightMargin = paddingEnd
                bottomMargin = paddingBottom
            }
            insets
        }
        repositoryListFragment = ContentListFragment.newInstanceWithContentMode(1, 1)
        val args = Bundle(1)
        args.putParcelable("arg_repo_reset_listener", repoResetListener)
        // The arguments and the list-change listener are set before the transaction adds the
        // fragment.
        repositoryListFragment.arguments = args
        repositoryListFragment.setListChangeListener(this)
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, repositoryListFragment, ContentListFragment.LOG_TAG).commit()
        setSupportActionBar(binding.toolbar.toolbar)
        supportActionBar!!.setTitle(R.string.repository_settings_title)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        binding.retryButton.setOnClickListener { onSignOutClick(it) }
        // Each push of a detail fragment and each pop back to the list re-runs
        // updateNavigationState.
        supportFragmentManager.addOnBackStackChangedListener(OnBackStackChangedListener { updateNavigationState() })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up is handled as back, which pops the detail fragment when one is stacked. The result of
        // super is still returned.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * These callbacks do nothing; among the list callbacks, only onEntitySelected and
     * onFragmentChanged act.
     */
    override fun onListChanged() {}
    fun onEntityLongClicked(iEntity: IEntity<*>) {}
    override fun onEntitySelected(iEntity: IEntity<*>?) {
        // Repositories of these types open no detail screen
        val repositoryTypesAllowed = arrayOf(
            RepoType.Unknown, RepoType.AwContent, RepoType.LocalStorage
        )
        // The cast throws for a null entity or for any entity that is not a RepositoryEntity. The
        // detail replaces the list and is added to the back stack, so back returns to the list.
        if (!repositoryTypesAllowed.contains((iEntity as RepositoryEntity).getType())) {
            supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.fragment_container,
                    RepositoryDetailFragment.newInstance(iEntity.getServerId().toLong()),
                    RepositoryDetailFragment.getFragmentTag
                )
                .addToBackStack(null)
                .commit()
            binding.retryButton.visibility = View.GONE
        }
    }

    fun onReload(isReloadRest: Boolean) {}
    override fun onFileMenuClicked(fileEntity: FileEntity, v: View) {}
    override fun onFileOpened(fileEntity: FileEntity) {}
    fun onTitleUpdated(title: String) {}
    fun onFragmentChanged() {
        updateNavigationState()
    }

    /**
     * A count of 0 means the list is showing, so the title is reset, replacing the repository name
     * set by the detail fragment. Otherwise sign-out is hidden, and only onRepoReset shows it
     * again.
     */
    fun updateNavigationState() {
        if (supportFragmentManager.backStackEntryCount == 0) {
            supportActionBar!!.setTitle(R.string.repository_settings_title)
        } else {
            binding.signOut.visibility = View.GONE
        }
    }
}

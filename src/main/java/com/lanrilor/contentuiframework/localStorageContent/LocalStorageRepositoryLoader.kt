/*
 * Finds every local-storage repository and hands the host one list fragment for each. load() runs
 * the lookup on an IO thread and ignores its result. For each repository, createRepoFragment()
 * builds a LocalStorageContentListFragment using the repository's server id and tags it with the
 * repository name. The fragment is then passed to the host's initializeFragment().
 */
package com.lanrilor.contentuiframework.localStorageContent

import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import androidx.fragment.app.Fragment
import com.lanrilor.contentsdk.enums.RepoType
import com.lanrilor.contentuiframework.common.FragmentTypes
import common.delivery.ContentManager
import contract.AipLabelViewModel
import contract.AttendeeCPAPI
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

class LocalStorageRepositoryLoader internal constructor(
    private val mainFragment: AttendeeCPAPI<out Any?>, private val fileManagerMode: Int,
    private val contentListMode: Int
) : AipLabelViewModel {
    /**
     * These lifecycle hooks do nothing; the load subscription is not kept, so nothing is cancelled
     * on pause or release.
     */
    override fun initialize() {}
    override fun pause() {}
    override fun release() {}
    // Loads the repositories off the main thread
    override fun load() {
        Completable.fromCallable {
            loadLocalRepositories()
            true
        }.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe()
    }
    fun createRepoFragment(repoName: String, repoId: Long): Fragment {
        val fragment = LocalStorageContentListFragment.newInstance(
            fileManagerMode,
            contentListMode,
            repoId
        )
        // Writes into the Bundle set by newInstance. The host reads this name back through
        // fragmentTagKey and uses it as the transaction tag and back-stack name.
        fragment.requireArguments().putString(KEY_FRAGMENT_TAG, repoName)
        return fragment
    }

    @VisibleForTesting
    @WorkerThread
    fun loadLocalRepositories() {
        // An empty result adds no fragments.
        val list = ContentManager.instance.repositoryStore.getRepositoriesByType(RepoType.LocalStorage)

        for (repository in list) {
            val name = repository.name
            val id = repository.serverId
            val fragment = createRepoFragment(name, id)
            mainFragment.initializeFragment(
                fragment,
                FragmentTypes.LOCAL_STORAGE_CONTENT_LIST_FRAGMENT
            )
        }
    }
    companion object {
        private val KEY_FRAGMENT_TAG = "key_fragment_tag"
        val fragmentTagKey: String
            get() = KEY_FRAGMENT_TAG
    }
}

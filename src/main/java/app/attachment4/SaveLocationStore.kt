package app.attachment4

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import annotation2.Keep2
import com.lanrilor.contentsdk.entities.RepositoryEntity
import com.google.gson.Gson
import common.delivery.ContentManager
import io.reactivex.Scheduler
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable

/**
 * Implementation of the [SaveFilePresenter] where user history will be maintained for the selection of the location to save the content
 */
internal open class SaveLocationStore @SuppressLint("ApplySharedPref") constructor(context: Context, private var callback: EntityCallback<RepositoryEntity>? = null) : SaveFilePresenter {

    companion object {
        /**
         * Changing this name points at a new preferences file, so the stored history is no longer
         * read.
         */
        private const val PREFS_NAME = "save_attachment_preference"
    }

    /**
     * [SharedPreferences] used to store the selection location made by user
     */
    @get:Keep2
    internal val preferences: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    /**
     * Maintain single subscription object
     */
    private lateinit var repositorySaveFiledisposable: Disposable
    /**
     * Repository loaded by [loadRepository]
     */
    private lateinit var repo: RepositoryEntity
    /**
     * Hard coded values for number of history items we should store in preference
     */
    private val maxItems = 3
    /**
     * Prefix used for the key value pair to store history item in preferences. key0 will be assigned to first location then key1 and so on
     */
    private val keyPrefix = "media_capture_save_location"
    /**
     * Thread on which all subscription should be subscribed by default with a new thread
     */
    var subscribeScheduler: Scheduler = Schedulers.newThread()
    /**
     * Thread on which all subscription should be observed by default this will assure subscriber will be called on same thread always
     */
    var observeScheduler = AndroidSchedulers.mainThread()

    override fun getHistory(): MutableList<SaveLocationItem> {
        val historyList = mutableListOf<SaveLocationItem>()
        val gson = Gson()
        for (index in 0 until maxItems) {
            // Cleared slots hold "", which Gson parses to null, so they are skipped. Every item
            // read back has isHistoryItem set to true.
            var key = gson.fromJson(preferences.getString("$keyPrefix$index", ""), SaveLocationItem::class.java)
            key?.let {
                it.isHistoryItem = true
                historyList.add(key)
            }
        }
        return historyList
    }

    private fun replace(historyList: MutableList<SaveLocationItem>, item: SaveLocationItem) {
        for (index in historyList.size - 1 downTo 0) {
            // Data-class equality compares all four fields, isHistoryItem included. A match
            // therefore also needs the flags to agree.
            if (historyList[index] == item) {
                historyList.removeAt(index)
                break
            }
        }
    }

    @SuppressLint("ApplySharedPref")
    override fun add(item: SaveLocationItem) {
        val historyList = getHistory()
        replace(historyList, item)
        // The newest item goes to slot 0. getHistory reads only slots 0 to 2, so a fourth item
        // falls out of the history.
        historyList.add(0, item)
        var gson = Gson()
        //Commit changes immediately
        for (index in historyList.indices) {
            // commit() writes synchronously on the calling thread, once per entry.
            preferences.edit().putString("$keyPrefix$index", gson.toJson(historyList[index])).commit()
        }
        //Add empty preferences after actual size
        for (index in historyList.size until maxItems) {
            // Emptying the trailing slots keeps old entries from being read back by getHistory.
            preferences.edit().putString("$keyPrefix$index", "").commit()
        }
    }

    override fun stop() {
        // Calling this before loadRepository throws, because the lateinit disposable is not yet
        // set.
        repositorySaveFiledisposable.dispose()
    }

    override fun loadRepository(repositoryId: Long) {
        // If the store has no repository for this id, the !! inside the block throws
        // NullPointerException.
        repositorySaveFiledisposable = Observable.create<RepositoryEntity> { emitter ->
            repo = ContentManager.getInstance().repositoryStore.getRepositoryById(repositoryId)!!
            emitter.onNext(repo)
            emitter.onComplete()
        }.subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler)
                .subscribe { entity -> callback?.onEntityLoaded(entity!!) }
    }
}

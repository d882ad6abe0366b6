/*
 * Holds the banner list behind a data-bound view and keeps a BannerListAdapter in step with it.
 * Each change builds a new List and submits it to the adapter, which diffs it against what is
 * shown. Clicks pass from the card through the adapter into forwarding lambdas, which read this
 * manager's callback fields when a click happens. A removal also reports the removed item to the
 * removed callback. The title is an observable binding property that falls back to a string
 * resource while unset.
 */
package banner

import android.content.Context
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import annotation2.Keep2
import app.log2.Logger2
import binding.BindingIds
import com.lanrilor.pelmetra.core.ResourceIds
import com.lanrilor.pelmetra.ui.components.banner.BannerData

class BannerListViewManager(private val context: Context) : BaseObservable() {

    private val TAG = "BannerListViewManager"

    /**
     * Internal list of banners managed by this manager.
     */
    private var banners: List<BannerData> = emptyList()

    @Keep2(otherwise = 3)
    var adapter: BannerListAdapter = BannerListAdapter().also {
        // These lambdas look up the manager's fields only when invoked, so callbacks set later
        // through the setters still take effect, and the fields declared below are initialized by
        // then.
        it.primaryClickCallback = { bannerData -> primaryClickCallback?.invoke(bannerData) }
        it.secondaryClickCallback = { bannerData -> secondaryClickCallback?.invoke(bannerData) }
    }

    private var title: String? = null

    private var primaryClickCallback: ((BannerData) -> Unit)? = null
    private var secondaryClickCallback: ((BannerData) -> Unit)? = null
    private var bannerRemovedCallback: ((BannerData) -> Unit)? = null
    private var closeClickCallback: (() -> Unit)? = null

    fun setPrimaryClickCallback(callback: ((BannerData) -> Unit)?) {
        Logger2.error(TAG, "primary click listener set for $this")
        this.primaryClickCallback = callback
    }

    fun setSecondaryClickCallback(callback: ((BannerData) -> Unit)?) {
        Logger2.error(TAG, "secondary click listener set for $this")
        this.secondaryClickCallback = callback
    }

    fun setBannerRemovedCallback(callback: ((BannerData) -> Unit)?) {
        Logger2.error(TAG, "banner removed listener set for $this")
        this.bannerRemovedCallback = callback
    }

    fun setCloseClickCallback(callback: (() -> Unit)?) {
        Logger2.error(TAG, "close click listener set for $this")
        this.closeClickCallback = callback
    }

    @Bindable
    fun getTitle(): String {
        // Until setTitle is called, the default title from resources is shown.
        return title ?: context.getString(ResourceIds.string.banner_list_title)
    }

    fun setTitle(title: String) {
        // Binding is notified only on a real change, so setting the same text twice does not
        // refresh the view.
        if (this.title != title) {
            this.title = title
            Logger2.error(TAG, "setTitle=${title} for $this")
            notifyPropertyChanged(BindingIds.title)
        }
    }

    fun addBanner(banner: BannerData) {
        // Concatenation creates a new list, because ListAdapter ignores a resubmitted list that is
        // the same instance as its current one.
        banners = banners + banner
        Logger2.warn(TAG, "addBanner id=${banner.bannerId} count=${banners.size} for $this")
        adapter.submitList(banners)
    }

    fun getBanners(): List<BannerData> {
        return banners.toList() // Return a defensive copy to prevent external modification
    }

    fun setBanners(banners: List<BannerData>) {
        this.banners = banners.toList() // Store a defensive copy
        Logger2.warn(TAG, "setBanners count=${this.banners.size} for $this")
        adapter.submitList(this.banners)
    }

    /**
     * Closes the entire banner list view.
     * This calls the close click callback, if one is set.
     */
    fun onCloseClicked() {
        Logger2.error(TAG, "onCloseClicked invoked for $this")
        closeClickCallback?.invoke()
    }

    /**
     * Removes a specific banner from the adapter's current list.
     * After removal, it notifies the adapter and triggers the banner removed callback.
     *
     * @param data The banner to remove.
     */
    fun removeBanner(data: BannerData) {
        // Removal works from the list the adapter currently holds rather than from banners. remove
        // drops only the first element equal to data, and when none matches nothing happens,
        // including no callback.
        val currentList = adapter.currentList.toMutableList()
        val removed = currentList.remove(data)
        if (removed) {
            banners = currentList
            Logger2.warn(TAG, "removeBanner id=${data.bannerId} from $this")
            adapter.submitList(currentList)
            bannerRemovedCallback?.invoke(data)
        }
    }
}

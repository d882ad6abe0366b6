/*
 * Keeps an ordered list of banners and exposes a bindable display state derived from it: nothing,
 * one banner, or a count summary. Each change to the list (add, remove, clear) calls
 * updateDisplayState, which recomputes the state and notifies data binding only when the state
 * actually changes. Clicks are passed through the fire methods to optional lambda listeners set by
 * the register methods, and a fire call with no listener set only logs.
 */
package com.lanrilor.pelmetra.ui.components.banner

import android.content.Context
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import annotation2.Keep2
import binding.BindingIds
import app.log2.VisionLogger

class BannerContainerManager(context: Context) : BaseObservable() {

    private val logTag: String = "BannerContainerV2Mgr"

    /**
     * Kept in insertion order and may hold duplicates.
     */
    private val banners: ArrayList<BannerData> = ArrayList<BannerData>()

    /**
     * Read by data binding and set only inside updateDisplayState, so each change comes with a
     * notification.
     */
    @get:Bindable
    var displayState: BannerState2 = BannerState2.Empty
        private set

    @Keep2
    var primaryActionListener: ((BannerData) -> Unit)? = null

    @Keep2
    var secondaryActionListener: ((BannerData) -> Unit)? = null

    @Keep2
    var showAllBannersListener: ((List<BannerData>) -> Unit)? = null

    fun isEmpty(): Boolean = banners.isEmpty()
    fun size(): Int = banners.size

    /**
     * Passing null unregisters, and a later registration replaces an earlier one.
     */
    fun registerPrimaryActionListener(listener: ((BannerData) -> Unit)?) {
        VisionLogger.debug(logTag, "onPrimaryActionClickListener listener registered $listener")
        primaryActionListener = listener
    }

    fun registerSecondaryActionListener(listener: ((BannerData) -> Unit)?) {
        VisionLogger.debug(logTag, "onSecondaryActionClickListener listener registered $listener")
        secondaryActionListener = listener
    }

    fun registerShowAllBannersListener(listener: ((List<BannerData>) -> Unit)?) {
        VisionLogger.debug(logTag, "onShowAllBannersListener listener registered $listener")
        showAllBannersListener = listener
    }

    // Derives the display state from the number of banners and notifies bindings on change.
    fun updateDisplayState() {
        val newState = when {
            banners.isEmpty() -> BannerState2.Empty
            banners.size == 1 -> BannerState2.Single(banners.single())
            else -> BannerState2.Summary(banners.size)
        }

        // The states compare by value, so adding a third banner to two moves Summary(2) to
        // Summary(3) and notifies, while an unchanged state sends no notification.
        if (newState != displayState) {
            displayState = newState
            VisionLogger.info(logTag, "updating to new displayState -> $newState")
            notifyPropertyChanged(BindingIds.displayState)
        }
    }

    fun firePrimaryAction(data: BannerData) {
        VisionLogger.info(logTag, "onPrimaryActionClicked id=${data.bannerId}")
        primaryActionListener?.invoke(data)
    }

    fun fireSecondaryAction(data: BannerData) {
        VisionLogger.info(logTag, "onSecondaryActionClicked id=${data.bannerId}")
        secondaryActionListener?.invoke(data)
    }

    fun fireShowAllBanners() {
        VisionLogger.info(logTag, "onShowAllBannersClicked count=${banners.size}")
        // Passes a copy, so the listener cannot change the internal list.
        showAllBannersListener?.invoke(getBanners())
    }

    fun addBanner(data: BannerData) {
        VisionLogger.info(logTag, "addBanner id=${data.bannerId}")
        banners.add(data)
        updateDisplayState()
    }

    fun getBanners(): List<BannerData> = banners.toList()

    fun removeBanner(data: BannerData): Boolean {
        // Removes only the first banner equal to data; with no match, the list and the state stay
        // unchanged.
        val removed = banners.remove(data)
        if (removed) {
            VisionLogger.info(logTag, "removeBanner id=${data.bannerId}")
            updateDisplayState()
        } else {
            VisionLogger.error(logTag, "removeBanner: no matching banner id=${data.bannerId}")
        }
        return removed
    }

    fun clear() {
        banners.clear()
        updateDisplayState()
    }
}

/*
 * Displays the banner state held by an observable BannerContainerManager and rebuilds its children
 * whenever the manager reports a displayState change or a change to all properties. The Empty
 * state shows nothing. SingleBanner builds one banner through BannerFactory and routes both of its
 * action clicks to the manager. Summary builds a count banner whose action asks the manager to
 * show all banners. The property callback is registered only while the view is attached, so
 * setViewManager and the attach and detach overrides keep at most one manager subscribed and
 * re-render on each attach.
 */
package com.lanrilor.pelmetra.ui.components.banner

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.VisibleForTesting
import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.Observable
import banner.BannerFactory
import bindingids.BR
import com.lanrilor.pelmetra.core.R
import com.lanrilor.pelmetra.ui.components.Banner
import app.log2.VisionLogger

internal class BannerContainerViewV2 : FrameLayout {
    private val tag = "BannerContainerViewV2"

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    @VisibleForTesting
    var manager: BannerContainerManager? = null

    @VisibleForTesting
    val displayStateCallback: Observable.OnPropertyChangedCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(mgr: Observable?, propertyId: Int) {
            // Other property ids are ignored, so unrelated manager changes do not rebuild the
            // banners.
            if (propertyId == BR._all || propertyId == BR.displayState) {
                VisionLogger.info(tag, "displayState property changed id=$propertyId")
                renderFromManager()
            }
        }
    }

    fun setViewManager(manager: BannerContainerManager) {
        VisionLogger.info(tag, "setViewManager")
        // The old manager is subscribed only while attached, because detaching removes the
        // callback. Removing it only in that case matches that rule.
        if (isAttachedToWindow) {
            this@BannerContainerViewV2.manager?.removeOnPropertyChangedCallback(displayStateCallback)
        }

        this@BannerContainerViewV2.manager = manager
        // While detached, the manager is only stored; onAttachedToWindow subscribes it and renders
        // later.
        if (isAttachedToWindow) {
            manager.addOnPropertyChangedCallback(displayStateCallback)
            renderFromManager()
        }
    }

    @VisibleForTesting
    fun renderFromManager() {
        val manager = this.manager
        if (manager == null) {
            VisionLogger.error(tag, "renderFromManager called with null manager so not updating view ")
            return
        }
        // The views are cleared before any branch runs, so moving to Empty removes the previous
        // banner, and each render replaces the old banners instead of stacking new ones.
        removeAllViews()
        when (val state = manager.displayState) {
            BannerState2.Empty -> {
                VisionLogger.info(tag, "render state Empty - no UI changes")
            }
            is BannerState2.SingleBanner -> renderSingle(state, manager)
            is BannerState2.Summary -> renderSummary(state, manager)
        }
    }

    @VisibleForTesting
    fun renderSingle(state: BannerState2.SingleBanner, viewManager: BannerContainerManager) {
        VisionLogger.info(tag, "render single banner =${state.data.id}")
        val bannerData = state.data
        val bannerView = BannerFactory.createBanner(context, bannerData)
        addView(bannerView)

        // The click lambdas capture the data from this render, so a click reports the banner that
        // was shown, even if the manager has changed state since.
        bindPrimaryAction(bannerView, bannerData, viewManager)
        bindSecondaryAction(bannerView, bannerData, viewManager)
    }

    @VisibleForTesting
    fun bindPrimaryAction(
        banner: Banner,
        data: BannerData,
        viewManager: BannerContainerManager
    ) {
        banner.setPrimaryActionClickCallback {
            VisionLogger.info(
                tag,
                "primary action clicked for banner id=${data.id}"
            )
            viewManager.firePrimaryAction(data)
        }
    }

    @VisibleForTesting
    fun bindSecondaryAction(
        banner: Banner,
        data: BannerData,
        viewManager: BannerContainerManager
    ) {
        banner.setSecondaryActionClickCallback {
            VisionLogger.info(
                tag,
                "secondary action clicked for banner id=${data.id}"
            )
            viewManager.fireSecondaryAction(data)
        }
    }

    @VisibleForTesting
    fun renderSummary(state: BannerState2.Summary, viewManager: BannerContainerManager) {
        VisionLogger.info(tag, "render Summary count=${state.count}")
        val icon = AppCompatResources.getDrawable(context, R.drawable.ic_error)
        val summaryBanner = Banner.Builder(context).setType(3)
            .setMessage(context.getString(R.string.summary_banner_text, state.count))
            .setActionText(context.getString(R.string.summary_banner_view_all)).setActionText("View All")
            .setIconColor(R.color.banner_summary_icon).apply {
                // A missing icon does not stop the summary banner from being built; the failure is
                // only logged.
                if (icon != null) setIconDrawable(icon) else VisionLogger.warn(
                    tag, "Failed to load icon for summary banner"
                )
            }.build()

        addView(summaryBanner)

        // The summary's "view all" action is wired through the banner's primary action callback.
        bindViewAll(summaryBanner, viewManager)
    }

    @VisibleForTesting
    fun bindViewAll(
        summary: Banner,
        viewManager: BannerContainerManager
    ) {
        summary.setPrimaryActionClickCallback {
            VisionLogger.info(tag, "View All clicked for summary banner")
            viewManager.fireShowAllBanners()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Rendering on every attach shows any state change that happened while detached. With no
        // manager set, renderFromManager only logs an error.
        manager?.addOnPropertyChangedCallback(displayStateCallback)
        renderFromManager()
    }

    override fun onDetachedFromWindow() {
        // Unsubscribing before detaching stops the manager from calling renders on a view that is
        // off screen.
        manager?.removeOnPropertyChangedCallback(displayStateCallback)
        super.onDetachedFromWindow()
    }
}

package app.upgrade2

import androidx.fragment.app.FragmentActivity
import app.di4.AppComponent
import app.di4.ApplicationInjectionGraph
import app.di4.InjectableTarget
import dagger.Lazy
import javax.inject.Inject

/**
 * BannerUpgrader represents some work that needs to be done in the background when performing an
 * update. These upgrades are displayed via banners.
 */
abstract class BannerUpgrader : InjectableTarget {

    /**
     * Title for the banner.
     */
    abstract val title: String

    /**
     * Title resource id for the banner.
     */
    abstract val titleResId: Int

    /**
     *  The state of the upgrade.
     */
    abstract var state: Int

    /**
     * Lazy defers creating the CaltaNexManager until the first get(), which subclasses only
     * call when the state changes.
     */
    @Inject
    lateinit var lazyCaltaNexManager: Lazy<CaltaNexManager>

    init {
        // Runs inside the base constructor, before any subclass property initializer or init
        // block.
        AppComponent.inject(this)
    }

    /*
     * Injects the dependencies of this upgrader from the given graph.
     */
    override fun inject(applicationInjectionGraph: ApplicationInjectionGraph?) {
        // A null graph injects nothing; the lateinit fields then stay unset and throw on first
        // access.
        applicationInjectionGraph?.injectBannerUpgrader(this)
    }

    /**
     * Start the upgrade.
     */
    abstract fun start()

    /**
     * Check if the upgrader has met the necessary requirements to start the actual upgrade. If the
     * upgrader has not met the requirements, it's the implementers responsibility to show any
     * required dialogs and attempt to satisfy those.
     *
     * @return true if the upgrader can start, false otherwise.
     */
    abstract fun checkRequirements(activityContext: FragmentActivity): Boolean
}

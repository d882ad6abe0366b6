/*
 * Holds the content layer as a process-wide singleton and exposes its data source, settings and
 * repository. Each accessor fetches the component from SessionHolder on every access instead of
 * caching it. initialiseContentSdk must run before getInstance, which otherwise throws
 * IllegalArgumentException.
 */
package content2

import android.content.Context
import annotation2.Keep2
import app.di2.AppComponent
import app.di2.SessionHolder
import com.lanrilor.credentialext.spi.provider.DerivedCredentialsKeyStoreProvider

open class ContentManager : ContentApi {

    override fun getDataSource() = core.contentDataSource()

    override val settings
        get() = core.contentSettings()

    override val repository
        get() = core.contentRepository()

    @get:Keep2
    open val core: AppComponent
        get() = SessionHolder.getInstance()

    override fun dispose() {
        // Disposing affects the repository of whichever component SessionHolder currently returns.
        core.contentRepository().dispose()
    }

    /**
     * Builds or reuses the session component for the context and hands the same context to the key
     * store provider.
     */
    internal open fun initialise(context: Context) {
        SessionHolder.getComponent().getOrBuildComponent(context)
        DerivedCredentialsKeyStoreProvider.setContext(context)
    }

    companion object {

        lateinit var contentManager: ContentManager

        @Throws(IllegalArgumentException::class)
        fun getInstance(): ContentApi {
            require(::contentManager.isInitialized) {
                "ContentSDK is not initialised. Make sure to call ContentManager.initialiseContentSdk(context) " +
                "before accessing it through getInstance()"
            }
            return contentManager
        }

        fun initialiseContentSdk(context: Context) {
            // Calling this again replaces the existing instance.
            contentManager = ContentManager()
            contentManager.initialise(context)
        }
    }
}

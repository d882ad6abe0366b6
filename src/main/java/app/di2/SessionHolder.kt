package app.di2

import android.content.Context
import androidx.annotation.VisibleForTesting
import di.module.LibraryMainModule

/**
 * Holds the Dagger [AppComponent], which is built lazily from a context.
 */
class SessionHolder {
    /**
     * Null until buildComponent runs and again after clearComponent.
     */
    var component: AppComponent? = null

    /** Build and capture a new application component. */
    fun buildComponent(context: Context) {
        component = DaggerAppComponent.builder()
                .libraryMainModule(LibraryMainModule(context))
                .build()
    }

    /**
     * The context is used only when nothing is cached. Later calls return the existing component
     * until clearComponent resets it.
     */
    fun getOrBuildComponent(context: Context): AppComponent? {
        if (component == null) {
            buildComponent(context)
        }
        return component
    }

    /** Dereference the application-scoped object graph. */
    fun clearComponent() {
        component = null
    }

    companion object {
        /** The mutable singleton instance. */
        @JvmStatic
        @VisibleForTesting
        var instance: SessionHolder? = null

        /**
         * Synchronized so that concurrent first callers share one holder. Building the component
         * is not guarded by this lock.
         */
        @JvmStatic
        @Synchronized
        fun getOrCreateInstance(): SessionHolder {
            if (instance == null) {
                instance = SessionHolder()
            }
            return instance!!
        }

        @JvmStatic
        fun requireComponent(): AppComponent {
            // Throws NullPointerException when no component has been built yet or after
            // clearComponent.
            return getOrCreateInstance().component!!
        }
    }
}

package com.jalvidor.model

import com.jalvidor.email.prefs.SecurePrefs
import app.di4.AppComponent
import app.di4.ApplicationInjectionGraph
import app.di4.InjectableTarget
import javax.inject.Inject

/**
 * Helper class designed to do migrations on just the MdmConfig based on which version we are on. This
 * class should be used to perform any upgrades on the MdmConfig.
 *
 * The current version we are on is 2.
 *
 */
class MdmConfigMigrator : InjectableTarget {
    @Inject
    lateinit var insecurePrefs: SecurePrefs

    init {
        AppComponent.inject(this)
    }

    override fun inject(objectGraph: ApplicationInjectionGraph) {
        objectGraph.injectMdmConfigMigrator(this)
    }

    /**
     * Perform any necessary upgrades on the MDM config based on the current version
     */
    fun migrateMdmConfig(mdmConfig: ImmutableMdmConfig) {
        // The version is written as 2 even when no step ran, so migrateAccountMaps runs only while
        // the stored version is below 2.
        if (insecurePrefs.mdmConfigVersion < 2) {
            migrateAccountMaps(mdmConfig)
            // Any future upgrades should be done here
        }

        // Once all necessary upgrades are completed set the new version
        insecurePrefs.mdmConfigVersion = 2
    }
}

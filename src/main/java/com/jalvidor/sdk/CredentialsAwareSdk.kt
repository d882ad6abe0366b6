package com.jalvidor.sdk

import android.content.Context
import console.validation.CredentialsValidator
import app.di4.AppComponent
import app.di4.ApplicationInjectionGraph
import app.di4.InjectableTarget
import javax.inject.Inject
import profile.ProfileBundle
import v.l1_2

open class CredentialsAwareSdk(context: Context) : LanriLorFrameworkProfileReader(context), InjectableTarget {

    @Inject
    lateinit var ogCredentialsValidator: CredentialsValidator

    init {
        // This runs after the LanriLorFrameworkProfileReader constructor, so ogCredentialsValidator is unset during
        // that constructor and reading it there throws.
        AppComponent.inject(this)
    }

    override fun inject(objectGraph: ApplicationInjectionGraph) {
        objectGraph.injectCredentialsAwareSdk(this)
    }

    @l1_2
    override fun getProfile(isProfileActive: Boolean): ProfileBundle? {
        return super.getProfile(isProfileActive)
    }
}

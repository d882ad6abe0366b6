/*
 * Tells Dagger to build the PurebredHelper from the context, one instance per singleton component.
 */
package com.jalvidor.sdk

import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * PurebredStore module
 */
@Module
internal class PurebredStoreModule {
    @Provides
    @Singleton
    fun providePurebredStore(context: Context) = PurebredHelper(context)
}

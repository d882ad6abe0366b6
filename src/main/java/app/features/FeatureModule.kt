/*
 * Dagger bindings for the feature system: the registry comes from FeatureToggles, the registry
 * provider is built per release channel, and RegistryExtension is exposed as the ConfigExtension.
 */
package app.features

import an.ConfigExtension
import an.DefaultFeatureRegistryProvider
import app.feature.FeatureRegistry
import app.feature.FeatureRegistryProvider
import app.lifecycle.UiUtils
import com.lanrilor.feature.FeatureChannel
import dagger.Module
import dagger.Provides

@Module
class FeatureModule {
    @Provides
    fun provideFeatureSet(boxerFeatures: FeatureToggles): FeatureRegistry = boxerFeatures.featureManager

    @Provides
    fun provideFeatureRegistry(): FeatureRegistryProvider =
        DefaultFeatureRegistryProvider(if (UiUtils.isBetaBuild()) FeatureChannel.Beta else FeatureChannel.GA)

    @Provides
    fun provideConfigExtension(extension: RegistryExtension): ConfigExtension = extension
}

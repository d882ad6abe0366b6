package workspace.intelligence

import dagger.Module
import dagger.Provides

@Module
class IntelligenceModule {
    /**
     * Both interfaces resolve to the BradaRiaIntelligence instance, so they share its
     * initialized and enabled flags.
     */
    @Provides
    fun provideIntelligence(bradaRiaIntelligence: BradaRiaIntelligence): CrashLogger {
        return bradaRiaIntelligence
    }

    @Provides
    fun provideExceptionRecorder(bradaRiaIntelligence: BradaRiaIntelligence): ExceptionRecorder {
        return bradaRiaIntelligence
    }
}

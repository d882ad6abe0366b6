/*
 * Chooses which CredentialsValidator the graph injects, based on the mocked-console account
 * preference.
 */
package console.validation

import android.content.Context
import app.di4.AppComponent
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * Dagger module that provides the [CredentialsValidator].
 */
@Module
class ValidatorModule {
    @Provides
    @Singleton
    fun provideValidator(context: Context) : CredentialsValidator {
        return with(AppComponent.getObjectGraph().accountPreferences) {
            // Because the binding is @Singleton, the preference is read only when the validator is
            // first provided, so changing it later does not swap the instance.
            if (isMockedConsoleEnabled()) MockedConsoleOGCredentialsValidator(context) else ConsoleCredentialsValidator()
        }
    }
}

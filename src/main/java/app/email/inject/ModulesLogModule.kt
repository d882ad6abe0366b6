/*
 * Exposes the MsgraphDelegate's logger as Logger2, cached once per ComponentScope so repeated
 * injections share the first value read.
 */
package app.email.inject

import scope.ComponentScope
import dagger.Module
import dagger.Provides
import dagger.internal.DelegateFactory
import logging.Logger2

@Module
class ModulesLogModule {
    @Provides
    @ComponentScope
    fun provideModulesLog(delegateFactory: DelegateFactory<MsgraphDelegate>): Logger2 =
            delegateFactory.get().modulesLog
}

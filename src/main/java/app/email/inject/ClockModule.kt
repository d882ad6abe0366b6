/*
 * Supplies a shared UTC system clock and maps HostFilter requests onto EwsAvailabilityChecker.
 */
package app.email.inject

import app.routing.EwsAvailabilityChecker
import app.routing.HostFilter
import dagger.Binds
import dagger.Module
import dagger.Provides
import java.time.Clock
import javax.inject.Singleton

@Module
abstract class ClockModule {

    companion object {
        @Provides
        @JvmStatic
        @Singleton
        fun provideClock(): Clock = Clock.systemUTC()
    }

    /**
     * Binds needs no body: every HostFilter injection receives the EwsAvailabilityChecker that
     * Dagger builds for it.
     */
    @Binds
    abstract fun bindClockSource(ewsAvailabilityChecker: EwsAvailabilityChecker): HostFilter
}

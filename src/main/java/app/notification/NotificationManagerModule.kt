/*
 * Dagger module binding NotificationChannelManager to one NotificationManagerPostOreo instance.
 * The lock state, ENS state and notification preference dependencies are passed as Lazy, so each
 * is obtained only when the manager first asks for it, not when the manager is built.
 */
package app.notification

import android.content.Context
import app.lifecycle.EventBus
import com.jalvidor.common.app.LockedStateManager
import com.jalvidor.common.app.v26support.NotificationManagerPostOreo
import com.jalvidor.email.prefs.NotificationPreferences
import com.jalvidor.pushnotification.ens.EnsStateManager
import dagger.Lazy
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class NotificationManagerModule {

    @Provides
    @Singleton
    fun provideNotificationManager(
        context: Context,
        eventBus: EventBus,
        lockStateManagerLazy: Lazy<LockedStateManager>,
        ensStateManagerLazy: Lazy<EnsStateManager>,
        insecureNotifPrefsLazy: Lazy<NotificationPreferences>
    ): NotificationChannelManager{
        return NotificationManagerPostOreo(context, eventBus, lockStateManagerLazy, ensStateManagerLazy, insecureNotifPrefsLazy)
    }

}

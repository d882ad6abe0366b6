/*
 * Wraps the notification-permission request as a health action that shouldShow offers for every
 * state and that, when performed, asks NotificationChannelManager to request the permission from
 * the given activity.
 */
package app.health

import android.app.Activity
import app.di4.ApplicationInjectionGraph
import app.di4.AppComponent
import app.di4.InjectableTarget
import app.notification.NotificationChannelManager
import com.jalvidor.email.R
import javax.inject.Inject

/**
 * [HealthAction] for requesting the notifications permission.
 */
class NotificationsPermissionAction(private val activity: Activity) : HealthAction, InjectableTarget {

    /**
     * Sets manager at construction, so it is ready before perform can use it.
     */
    init {
        AppComponent.inject(this)
    }

    @Inject
    lateinit var manager: NotificationChannelManager

    override fun getLabelRes(): Int {
        return R.string.notifications_permission_health_action_button
    }

    override fun perform() {
        manager.requestPermission(activity)
    }

    override fun shouldShow(state: Int): Boolean {
        return true
    }

    override fun inject(graph: ApplicationInjectionGraph?) {
        graph?.inject(this)
    }
}

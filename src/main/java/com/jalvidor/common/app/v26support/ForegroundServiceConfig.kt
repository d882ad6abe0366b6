package com.jalvidor.common.app.v26support

import javax.inject.Inject

/**
 * The two optional behaviours of [BoxerForegroundService] while it runs: updating its notification
 * text when the set of registered important services changes (onProvidersChanged), and the
 * periodic refresh that every five minutes checks the registered services against the running
 * ones. Both are on; the service creates its handler (and registers for provider changes) only
 * when one of them is.
 */
class ForegroundServiceConfig @Inject constructor() {

    fun isNotificationUpdateEnabled(): Boolean = true

    fun isPeriodicRefreshEnabled(): Boolean = true
}

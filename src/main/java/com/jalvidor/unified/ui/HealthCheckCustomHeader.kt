package com.jalvidor.unified.ui

import com.jalvidor.email.R
import com.lanrilor.login.ui.settings.model.CustomHeader

/**
 * The settings row of the health check: a [CustomHeader] whose row is a [HealthCheckHeaderView],
 * which shows the app's overall health status, coloured, as its summary line.
 */
class HealthCheckCustomHeader : CustomHeader() {

    override fun getLayoutResId(): Int = R.layout.health_check_header_view
}

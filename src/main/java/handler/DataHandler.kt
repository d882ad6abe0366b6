package handler

import com.ws1.telemetrysdk.data.analytics.Analytic

/**
 * The sink a telemetry provider hands each analytic it captures to (one type for the
 * providers' one call, written as its callers call it).
 */
interface DataHandler {
    fun handle(analytic: Analytic)
}

/*
 * Gathers logging, analytics and context settings through chained with* calls that return the same
 * builder. Nothing takes effect until apply(), which opens the log file, then registers analytics
 * (only with a log path), then rejects any context.
 */
package app.events

import app.analytics2.Analytics
import app.analytics3.AnalyticsBackend
import app.logging7.Logger2

class LoggingBuilder {
  var logFilePath: String? = null
  var maxFileSize = 0
  var analyticsBackend: AnalyticsBackend? = null
  var analyticsSource: String? = null
  var context: Any? = null
  var contextEnabled = false

  fun withLogFile(
    logFilePath: String,
    maxFileSize: Int = 262144
  ): LoggingBuilder {
    this.logFilePath = logFilePath
    this.maxFileSize = maxFileSize
    return this
  }

  fun withContext(context: Any, enabled: Boolean = true): LoggingBuilder {
    this.context = context
    this.contextEnabled = enabled
    return this
  }

  fun withAnalytics(
    analyticsBackend: AnalyticsBackend,
    analyticsSource: String? = null
  ): LoggingBuilder {
    this.analyticsBackend = analyticsBackend
    this.analyticsSource = analyticsSource
    return this
  }
  
  fun apply() {
    logFilePath?.let { Logger2.openLogFile(it, maxFileSize) }
    if (analyticsBackend != null) {
      // The check throws IllegalStateException before addBackend, so analytics set without
      // withLogFile leaves Analytics unchanged.
      check(logFilePath != null) { "Usage analytics requires logging" }
      Analytics.addBackend(analyticsBackend!!)
      Analytics.setUserId(analyticsSource)
    }
    if (context != null) {
      // Any context, even with enabled false, makes apply throw after logging and analytics are
      // already set up.
      throw NotImplementedError("Operational Data is not integrated")
    }
  }
}

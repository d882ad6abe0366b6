package app.event

import analytics.AnalyticsTracker
import app.di4.AppComponent
import app.di4.ApplicationInjectionGraph
import app.di4.InjectableTarget
import com.jalvidor.common.crashreport.DuplicateContactKeyUpsyncException
import java.io.IOException
import javax.inject.Inject

/**
 * Subclass of [SyncValueParser] for contacts. While inside an "ApplicationData" element it
 * reports keys that are seen more than once.
 */
class ContactsSyncParser
@Throws(IOException::class)
constructor() : SyncValueParser(), InjectableTarget {

  @Inject
  lateinit var analyticsModule: AnalyticsTracker

  /**
   * Boolean that tells if we are currently parsing an object in an "ApplicationData" tag.
   */
  private var inApplicationData = false

  init {
    AppComponent.inject(this)
  }

  /**
   * Keys seen so far in the current "ApplicationData" element
   */
  private val seenKeys = mutableSetOf<String>()

  override fun inject(objectGraph: ApplicationInjectionGraph) {
    objectGraph.inject(this)
  }

  override fun canReportValues(): Boolean {
    return true
  }

  // A key is the name of an ending tag inside "ApplicationData". A repeat within one element is
  // reported to the crash reporter, and parsing continues.
  override fun processValue(value: String?, endingTag: Boolean) {
    value?.let { v ->
      when {
        v == "ApplicationData" -> {
          if (endingTag) {
            // Clearing at the element's end means each "ApplicationData" element is checked on its
            // own.
            seenKeys.clear()
          }
          inApplicationData = !endingTag
        }
        endingTag && inApplicationData -> {
          if (seenKeys.contains(v)) {
            AppComponent.component().crashLogger.reportException(DuplicateContactKeyUpsyncException(v))
          }
          seenKeys.add(v)
        }
      }

      // The duplicate check above runs even when reporting is disabled.
      if (isReportingEnabled()) {
        super.processValue(v, endingTag)
      }
    }
  }
}

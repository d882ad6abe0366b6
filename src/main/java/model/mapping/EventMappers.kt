/*
 * Builds an EventInfo from an AppType's event, benchName and label.
 */
package model.mapping

import model.core.AppType
import model.event.EventInfo

fun AppType.toEventInfo(): EventInfo =
    EventInfo(
        event = event,
        benchName = benchName,
        label = label
    )

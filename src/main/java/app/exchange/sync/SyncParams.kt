package app.exchange.sync

import java.util.TimeZone
import microsoft.exchange.webservices.data.core.enumeration.property.BodyType

/**
 * @property baseBodyType The body type to request, HTML by default.
 */
data class SyncParams(
        var numWindows: Int = 1,
        var itemAdds: Int = 0,
        var itemUpdates: Int = 0,
        var itemDeletes: Int = 0,
        val baseBodyType: BodyType = BodyType.HTML,
        val timezone: TimeZone)

package app.mapping.response

import app.model.RemovedEntityNtw
import com.jalvidor.msgraph.repo.calendar.model.response.RemovedRM
import com.microsoft.kiota.serialization.x0_2
import com.microsoft.kiota.serialization.y0_2

internal fun RemovedEntityNtw.mapRemoved(): RemovedRM? {
    val removedData = additionalData["@removed"] as? x0_2?
    val reason = removedData?.c()?.get("reason") as? y0_2?
    return when (reason?.c()) {
        "deleted" -> RemovedRM.Deleted
        "changed" -> RemovedRM.Changed
        else -> null
    }
}

/*
 * Reads the "@removed" annotation from an entity's additional data and turns its reason into a
 * RemovedRM value.
 */
package app.mapping.response

import com.jalvidor.msgraph.repo.calendar.model.response.RemovedRM
import com.microsoft.graph.models.Entity as RemovedEntityNtw
import com.microsoft.kiota.serialization.UntypedObject
import com.microsoft.kiota.serialization.UntypedString

internal fun RemovedEntityNtw.mapRemoved(): RemovedRM? {
    // A missing or differently typed annotation or reason gives null. So does a reason other than
    // "deleted" or "changed".
    val removedData = additionalData["@removed"] as? UntypedObject?
    val reason = removedData?.value?.get("reason") as? UntypedString?
    return when (reason?.value) {
        "deleted" -> RemovedRM.Deleted
        "changed" -> RemovedRM.Changed
        else -> null
    }
}

/*
 * Serializable telemetry event record that stores the export format and data type as enum
 * ordinals.
 */
package telemetry

import com.ws1.telemetrysdk.data.export.ExportDataType
import com.ws1.telemetrysdk.data.export.ExportFormatType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ws1.telemetrysdk.data.export.EventData")
class EventData(val exportFormatType : Int, val exportDataType: Int, val feature: String?){

    /**
     * Ordinals follow enum declaration order, so reordering those enums changes the serialized
     * numbers.
     */
    constructor(exportFormatType: ExportFormatType,
                exportDataType: ExportDataType,
                feature: String?) : this(exportFormatType.ordinal, exportDataType.ordinal, feature)
}

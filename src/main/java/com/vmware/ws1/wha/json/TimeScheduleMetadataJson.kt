/*
 * Moshi fills TimeScheduleMetadata from the required date_format and time_format strings of the
 * metadata object.
 */
package com.vmware.ws1.wha.json

import com.squareup.moshi.Json
import com.vmware.ws1.wha.model.TimeScheduleMetadata

class TimeScheduleMetadataJson(
    @Json(name = "date_format") dateFormat: String,
    @Json(name = "time_format") timeFormat: String
) : TimeScheduleMetadata(dateFormat, timeFormat)

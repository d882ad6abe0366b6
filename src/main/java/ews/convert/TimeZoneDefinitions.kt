package ews.convert

import java.util.TimeZone
import microsoft.exchange.webservices.data.property.complex.time.TimeZoneDefinition
import microsoft.exchange.webservices.data.util.TimeZoneUtils

/** ews-java-api 2.0's map of Olson ids to Windows zone names, built once (the library builds a new one each call). */
private val olsonToWindowsZones: Map<String, String> by lazy { TimeZoneUtils.createOlsonTimeZoneToMsMap() }

/**
 * The Java time zone of an EWS time zone definition, or null when its id names no known zone.
 * ews-java-api 2.0 maps Olson ids to Windows zone names; the zone is the Olson id whose Windows
 * name is the definition's id.
 */
fun TimeZoneDefinition.toJavaTimeZone(): TimeZone? =
    olsonToWindowsZones.entries
        .firstOrNull { it.value == id }
        ?.let { TimeZone.getTimeZone(it.key) }

/*
 * Answers battery attribute requests by name, reading the matching property of a BatteryInfo built
 * from the constructor's Context. servesAttribute and get accept the same fifteen names, so a
 * caller can check servesAttribute before calling get. Each value goes through createAnalytic,
 * which JSON-encodes it and wraps it in an Attribute-type Analytic stamped with the current time.
 * The constructor is private, so instances come from the companion (a LazyValue given the
 * constructor reference and a Context) or from the test-only Factory.
 */
package app.battery2

import android.content.Context
import android.util.Log
import androidx.annotation.VisibleForTesting
import com.ws1.telemetrysdk.data.analytics.Analytic
import com.ws1.telemetrysdk.data.analytics.AnalyticType
import com.ws1.telemetrysdk.providers.info.battery.BatteryInfo
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.encodeToJsonElement
import provider.AnalyticAttributeSource
import app.util3.LazyValue
import app.util3.TimeUtils

class BatteryInfoProvider private constructor(context: Context) : AnalyticAttributeSource {

	/* #### PROPERTIES ***************************************************** */

	@get:VisibleForTesting(otherwise = VisibleForTesting.NONE)
	val batteryInfo = BatteryInfo(context)

	/* #### FUNCTIONS ****************************************************** */

	override fun servesAttribute(attributeName: String): Boolean {
		// Matching is exact and case-sensitive, and any name without a branch, including an empty
		// string, gives false. If a name is added here without a matching branch in get, get would
		// return null for a name reported as served.
		return when (attributeName) {
			"battery_type" -> {
				true
			}
			"battery_capacity" -> {
				true
			}
			"battery_electrical_current" -> {
				true
			}
			"battery_remaining_charge" -> {
				true
			}
			"battery_temperature" -> {
				true
			}
			"battery_charging_rate" -> {
				true
			}
			"battery_status" -> {
				true
			}
			"battery_level" -> {
				true
			}
			"plugged_type" -> {
				true
			}
			"battery_voltage" -> {
				true
			}
			"battery_charging_status" -> {
				true
			}
			"battery_time_since_unplugged" -> {
				true
			}
			"battery_time_since_charging" -> {
				true
			}
			"battery_average_current" -> {
				true
			}
			"battery_electrical_current_rate" -> {
				true
			}
			else -> {
				false
			}
		}
	}

	/**
	 * Each call reads the BatteryInfo property again and builds a new Analytic, so two calls for
	 * "battery_level" can give different values. A null result means either an unknown name or a
	 * value that failed to encode, and callers cannot tell which.
	 */
	override fun get(attributeName: String): Analytic? {
		return when (attributeName) {
			"battery_type" -> {
				createAnalytic(attributeName, batteryInfo.technology)
			}
			"battery_capacity" -> {
				createAnalytic(attributeName, batteryInfo.batteryCurrent)
			}
			"battery_electrical_current" -> {
				createAnalytic(attributeName, batteryInfo.currentNow)
			}
			"battery_remaining_charge" -> {
				createAnalytic(attributeName, batteryInfo.chargeCounter)
			}
			"battery_temperature" -> {
				createAnalytic(attributeName, batteryInfo.temperature)
			}
			"battery_charging_rate" -> {
				createAnalytic(attributeName, batteryInfo.chargeRate)
			}
			"battery_status" -> {
				createAnalytic(attributeName, batteryInfo.healthText)
			}
			"battery_level" -> {
				createAnalytic(attributeName, batteryInfo.batteryLevel)
			}
			"plugged_type" -> {
				createAnalytic(attributeName, batteryInfo.pluggedText)
			}
			"battery_voltage" -> {
				createAnalytic(attributeName, batteryInfo.voltage)
			}
			"battery_charging_status" -> {
				createAnalytic(attributeName, batteryInfo.statusText)
			}
			"battery_time_since_unplugged" -> {
				createAnalytic(attributeName, batteryInfo.dischargingTimeMillis)
			}
			"battery_time_since_charging" -> {
				createAnalytic(attributeName, batteryInfo.chargingTimeMillis)
			}
			"battery_average_current" -> {
				createAnalytic(attributeName, batteryInfo.averageCurrent)
			}
			"battery_electrical_current_rate" -> {
				createAnalytic(attributeName, batteryInfo.chargePercentEstimate)
			}
			else -> {
				null
			}
		}
	}

	// Encodes the value as JSON and wraps it in an attribute analytic; returns null if encoding fails.
	private inline fun <reified T> createAnalytic(attributeName: String, value: T): Analytic? {
		val type = AnalyticType.Attribute
		// The value has already been read by get before this point, so the timestamp is taken just
		// after the read and before encoding.
		val timestamp = TimeUtils.currentTimeMillis()
		return try {
			// Because T is reified, the serializer is chosen from the static type at each call
			// site. A type with no serializer throws here and ends in the catch, while a null
			// value encodes as JsonNull.
			val element = Json.encodeToJsonElement(value)
			Analytic(attributeName, element, type, null, timestamp, 300)
		} catch (e: Exception) {
			// Only a fixed message is logged, because the exception is not passed to Log.e, so the
			// cause of the failure is lost.
			Log.e("AnalyticUtil", "Analytic could not be created from value. Returning null.")
			null
		}
	}

	/* #### COMPANION ****************************************************** */

	companion object : LazyValue<BatteryInfoProvider, Context>(::BatteryInfoProvider)

	/* #### FACTORY ******************************************************** */

	@VisibleForTesting(otherwise = VisibleForTesting.NONE)
	class Factory {

		/* #### FUNCTIONS **************************************************** */

		@VisibleForTesting(otherwise = VisibleForTesting.NONE)
		fun create(context: Context): BatteryInfoProvider = BatteryInfoProvider(context)
	}
}

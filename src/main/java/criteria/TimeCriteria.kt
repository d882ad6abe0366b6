/*
 * Decodes a JSON payload into optional date bounds, time bounds and a day list, stores the result,
 * and passes those five fields to ScheduleRule.matches. Each matches call parses first, so the
 * stored descriptor is replaced on every call, and a payload that fails to decode yields false.
 */
package criteria

import app.schedule.ScheduleRule
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

class TimeCriteria : Criteria {
	private val typeId = "rm.time"
	override val id: String get() = typeId

	private var descriptor: TimeDescriptor? = null

	override fun matches(payload: String): Boolean {
		if (!parse(payload)) {
			return false
		}

		return ScheduleRule.matches(
			descriptor?.fromDate,
			descriptor?.toDate,
			descriptor?.startTime,
			descriptor?.endTime,
			descriptor?.dayOfWeek
		)
	}

	@Synchronized
	override fun parse(payload: String): Boolean {
		return try {
			// Keys map to snake_case names via SerialName, and absent keys stay null. Any decoding
			// exception, including an unknown key under the default Json settings, returns false
			// and keeps the earlier descriptor.
			descriptor = Json.decodeFromString(TimeDescriptor.serializer(), payload)

			true
		} catch (bug: Exception) {
			false
		}
	}

	@Serializable
	private data class TimeDescriptor(
		@SerialName("from_date")
		val fromDate: Long? = null,
		@SerialName("to_date")
		val toDate: Long? = null,
		@SerialName("start_time")
		val startTime: Int? = null,
		@SerialName("end_time")
		val endTime: Int? = null,
		@SerialName("day_of_week")
		val dayOfWeek: List<Int>? = null
	)
}

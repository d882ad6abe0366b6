/*
 * Bundles an event id with login and owner emails, a time zone and two optional string arrays.
 * Equals, hashCode and toString are written by hand so that the arrays count by their content, not
 * by reference as generated data-class members would treat them.
 */
package mail.request

import java.util.TimeZone

data class GetCustomEventRequestModel(
   val loginAccountEmail: String,
   val calendarOwnerEmail: String,
   val eventId: String,
   val timeZone: TimeZone,
   val selected: Array<String?>?,
   val expand: Array<String?>?
) {
   // Arrays are compared, hashed and printed by content.
   override fun equals(other: Any?): Boolean {
      if (this === other) return true
      // Also rejects null, since other?.javaClass is then null and never equals javaClass.
      if (javaClass != other?.javaClass) return false

      other as GetCustomEventRequestModel

      if (loginAccountEmail != other.loginAccountEmail) return false
      if (calendarOwnerEmail != other.calendarOwnerEmail) return false
      if (eventId != other.eventId) return false
      if (timeZone != other.timeZone) return false
      // contentEquals on nullable arrays counts two nulls as equal and null against any array as
      // different.
      if (!selected.contentEquals(other.selected)) return false
      if (!expand.contentEquals(other.expand)) return false
      return true
   }

   override fun hashCode(): Int {
      var result = loginAccountEmail.hashCode()
      result = 31 * result + calendarOwnerEmail.hashCode()
      result = 31 * result + eventId.hashCode()
      result = 31 * result + timeZone.hashCode()
      // A null array adds 0, consistent with equals, where two null arrays are equal.
      result = 31 * result + (selected?.contentHashCode() ?: 0)
      result = 31 * result + (expand?.contentHashCode() ?: 0)
      return result
   }

   override fun toString(): String =
      "GetCustomEventRequestModel(loginAccountEmail=" + loginAccountEmail + ", calendarOwnerEmail=" + calendarOwnerEmail +
         ", eventId=" + eventId + ", timeZone=" + timeZone + ", selected=" + selected.contentToString() +
         ", expand=" + expand.contentToString() + ")"
}

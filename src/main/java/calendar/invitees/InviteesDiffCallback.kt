/*
 * Drives DiffUtil between two attendee lists: entries are the same item when equal as a whole, and
 * have the same contents when their attendee emails match under HashUtils.equalsByHash.
 */
package calendar.invitees

import androidx.recyclerview.widget.DiffUtil
import app.prefs.HashUtils
import com.jalvidor.calendar.event.redesignedevent.AvailabilityItem.AttendeeInfo

class InviteesDiffCallback(
    val oldList: List<AttendeeInfo>,
    val newList: List<AttendeeInfo>
) : DiffUtil.Callback() {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    /**
     * DiffUtil asks this only for pairs already judged the same item, so just the email is
     * rechecked here.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return HashUtils.equalsByHash(
            oldList[oldItemPosition].attendee.email,
            newList[newItemPosition].attendee.email
        )
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }
}

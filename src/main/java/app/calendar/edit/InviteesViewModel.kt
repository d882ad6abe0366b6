/*
 * Keeps the invitee list of an event edit screen as LiveData of an insertion-ordered map keyed by
 * CaseInsensitiveString email. addInviteeByEmail validates the address, and addInvitee rejects
 * duplicates and the organizer. Both post one-shot error Events through errors. removeInvitees
 * rebuilds the map, and hasChanges compares it with a separately stored saved map. addInvitee
 * mutates the current map object in place, so callers holding that same instance see the added
 * entry.
 */
package app.calendar.edit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jalvidor.calendar.CalendarEventModel
import com.jalvidor.common.utils.CaseInsensitiveString
import com.jalvidor.utils.validation.EmailValidator
import app.mvvm.Event
import v.k1_2

class InviteesViewModel : ViewModel() {

    /**
     * addInvitee refuses this key. It stays the empty default until setOrganizer is called.
     */
    private var organizer: CaseInsensitiveString = CaseInsensitiveString("")

    private val mutableInvitees = MutableLiveData<LinkedHashMap<CaseInsensitiveString, CalendarEventModel.Attendee>>()
    val invitees: LiveData<LinkedHashMap<CaseInsensitiveString, CalendarEventModel.Attendee>> = mutableInvitees
    /**
     * This starts empty, so until setSavedInvitees is called, any non-empty live list counts as a
     * change.
     */
    private var savedInvitees: LinkedHashMap<CaseInsensitiveString, CalendarEventModel.Attendee> = linkedMapOf()

    /**
     * Each Event carries an error code from the companion and the offending address, which may be
     * null.
     */
    private val errorEvents = MutableLiveData<Event<Pair<Int, String?>>>()
    val errors: LiveData<Event<Pair<Int, String?>>> = errorEvents

    fun setOrganizer(organizer: CaseInsensitiveString) {
        this.organizer = organizer
    }

    /** The invitees the screen opens with (the live list, before any change). */
    fun setOriginalInvitees(originalInvitees: LinkedHashMap<CaseInsensitiveString, CalendarEventModel.Attendee>) {
        mutableInvitees.value = originalInvitees
    }

    /** The invitees hasChanges compares the live list with. */
    fun setSavedInvitees(savedInvitees: LinkedHashMap<CaseInsensitiveString, CalendarEventModel.Attendee>) {
        this.savedInvitees = savedInvitees
    }

    fun updateInvitees(existingInvitees: LinkedHashMap<CaseInsensitiveString, CalendarEventModel.Attendee>) {
        mutableInvitees.value = existingInvitees
    }

    fun addInviteeByEmail(fullName: String?, emailAddress: String?) {
        if (emailAddress != null && emailAddress.isValidEmail()) {
            val caseInsensitiveEmail = CaseInsensitiveString(emailAddress)
            // New invitees get fixed defaults for every field other than name and email.
            val attendee = CalendarEventModel.Attendee(fullName, emailAddress, 0, null, null, false, 0)
            addInvitee(caseInsensitiveEmail, attendee)
        } else {
            errorEvents.value = Event(Pair(INVALID_EMAIL, emailAddress))
        }
    }

    @k1_2
    fun addInvitee(emailAddress: CaseInsensitiveString, attendee: CalendarEventModel.Attendee) {
        // If no list has been set yet, the first invitee starts a fresh map.
        val inviteesMap = mutableInvitees.value ?: linkedMapOf()

        if (!inviteesMap.containsKey(emailAddress) && emailAddress != organizer) {
            inviteesMap[emailAddress] = attendee
            // Reassigning the same map object still notifies observers of invitees.
            mutableInvitees.value = inviteesMap
        } else {
            errorEvents.value = Event(Pair(ALREADY_IN_EVENT, emailAddress.original))
        }
    }

    fun removeInvitees(deletedInviteesMap: Map<CaseInsensitiveString, CalendarEventModel.Attendee>) {
        // An entry is dropped if either its key or its attendee appears in the deleted map. The
        // result is always a new LinkedHashMap in the original order, and a null list becomes
        // empty.
        mutableInvitees.value = LinkedHashMap(mutableInvitees.value?.filterNot {
            deletedInviteesMap.keys.contains(it.key) || deletedInviteesMap.values.contains(it.value)
        } ?: emptyMap())
    }

    private fun String?.isValidEmail(): Boolean {
        if (this.isNullOrEmpty()) return false
        return EmailValidator.isValid(this)
    }

    @k1_2
    fun hasChanges(): Boolean {
        // Map equality ignores entry order. A null live value against the saved map returns true.
        return savedInvitees != invitees.value
    }

    companion object {
        // Error codes posted through [errors]
        const val INVALID_EMAIL = 0
        const val ALREADY_IN_EVENT = 1
    }
}

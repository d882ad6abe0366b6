package com.jalvidor.calendar.event.redesignedevent.views

import android.content.Context
import android.util.AttributeSet
import com.jalvidor.contacts.views.ContactListItemView

/**
 * The contact row of the invitee screens' contact pickers (InviteesActivity and
 * RequiredOptionalInviteesActivity make one per row through the picker's item-view factory).
 * It is the contact lists' item view; the picker lays it out in the redesigned list.
 */
class RedesignedContactListItemView(context: Context, attrs: AttributeSet?) :
    ContactListItemView(context, attrs)

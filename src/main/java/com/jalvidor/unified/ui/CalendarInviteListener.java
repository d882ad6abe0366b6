/*
 * Receives the outcomes of calendar invite actions taken on a conversation message: a response, a
 * flag change, a send with its event, an update, a save and an event being added, plus building an
 * Intent for an event. Because it extends LifecycleOwner and ViewModelStoreOwner, every
 * implementer also supplies a lifecycle and a ViewModel store, so callers can scope observers and
 * ViewModels to it.
 */
package com.jalvidor.unified.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

import com.jalvidor.calendar.CalendarEventModel;
import com.jalvidor.unified.browse.ConversationMessage;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.CalendarInvite;

import app.calendar.ui.CalendarEvent2;

import annotation.NonNull;

/***
 *  Interface for Invite response listener.
 */
public interface CalendarInviteListener extends LifecycleOwner, ViewModelStoreOwner {
    void onInviteResponded(@NonNull ConversationMessage message, @NonNull CalendarInvite invite, int flag);

    void onInviteFlagChanged(@NonNull ConversationMessage message, @NonNull CalendarInvite invite, boolean flagged);

    void onInviteSentWithEvent(@NonNull ConversationMessage message, @NonNull CalendarInvite invite, int flag,
                               Pair<Boolean, String> sendResult, CalendarEvent2 calendarEvent,
                               CalendarEventModel eventModel, Account account);

    void onInviteUpdated(@NonNull ConversationMessage message, @NonNull CalendarInvite invite, int flag, Pair<Boolean, String> result);

    void onInviteSaved(CalendarEvent2 androidEvent, CalendarEventModel googleEvent, Account account,
                       @NonNull ConversationMessage updatedMessage, @NonNull CalendarInvite invite,
                       int response, Pair<Boolean, String> sendResult);

    void onEventAdded(CalendarEvent2 androidEvent, CalendarEventModel googleEvent, Account account);

    /**
     * The only member with a return value; it takes the same event, model and account trio as
     * onEventAdded plus a Bundle and a flag.
     */
    Intent createEventIntent(CalendarEvent2 androidEvent, CalendarEventModel googleEvent,
                                    Account account, Bundle args, int flag);
}

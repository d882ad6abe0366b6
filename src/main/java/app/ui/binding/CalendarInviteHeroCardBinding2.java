/*
 * Holds typed references to the views of the redesigned calendar-invite hero card, whose root is a
 * FrameLayout. inflate builds the layout and passes its root to bind. bind makes thirty-two child
 * lookups by id, in a fixed order, and either constructs the binding from all of them or throws at
 * the first one that is absent. The root doubles as inviteHeroCardWrapper, so rootView and that
 * field refer to the same FrameLayout. Once built, the binding only stores these references and
 * sets nothing on the views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;

import annotation2.NonNull2;
import annotation2.Nullable;

import com.lanrilor.ui.widget.AWButton;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.common.ui.SecureEditText;
import com.jalvidor.email.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CalendarInviteHeroCardBinding2 implements ViewBinding{
  /**
   * The same object as inviteHeroCardWrapper; getRoot returns it.
   */
  @NonNull2
  public final FrameLayout rootView;

  @NonNull2
  public final MaterialButton acceptButton;

  @NonNull2
  public final AWTextView attendeeType;

  @NonNull2
  public final AWTextView attendees;

  @NonNull2
  public final AWTextView availabilityState;

  @NonNull2
  public final ImageView calIcon;

  /**
   * A ConstraintLayout helper that positions views against the edge of a group of views; it draws
   * nothing itself.
   */
  @NonNull2
  public final Barrier calendarBarrier;

  @NonNull2
  public final FrameLayout calendarPreview;

  @NonNull2
  public final AWTextView dateTime;

  @NonNull2
  public final MaterialButton declineButton;

  @NonNull2
  public final CardView disabledResponsesCard;

  /**
   * Typed as a plain View, like divider4, so bind checks only that it is present and makes no
   * cast.
   */
  @NonNull2
  public final View divider3;

  @NonNull2
  public final View divider4;

  @NonNull2
  public final ImageButton dropdown;

  @NonNull2
  public final ImageButton expandCalendarPreview;

  @NonNull2
  public final AWTextView heroCardDisabledEventResponsesText;

  /**
   * Not found by a lookup: bind assigns the root view itself here, so this field is never a
   * descendant of the root.
   */
  @NonNull2
  public final FrameLayout inviteHeroCardWrapper;

  @NonNull2
  public final AWTextView location;

  @NonNull2
  public final MaterialButton maybe;

  @NonNull2
  public final SecureEditText notifyMessage;

  @NonNull2
  public final SwitchMaterial notifySwitch;

  @NonNull2
  public final CardView pastEventCard;

  @NonNull2
  public final AWTextView pastEventCardTextView;

  @NonNull2
  public final LinearLayout proposeNewTime;

  @NonNull2
  public final TextView proposeNewTimeText;

  @NonNull2
  public final AWTextView proposedDateTime;

  @NonNull2
  public final LinearLayout proposedTimeBannerLayout;

  @NonNull2
  public final AWTextView proposedTimeBannerMessage;

  @NonNull2
  public final AWTextView recurringEventTime;

  @NonNull2
  public final AWButton remove;

  @NonNull2
  public final Barrier responseButtonsBarrier;

  @NonNull2
  public final TextInputLayout textField;

  /**
   * Looked up with an id from com.ws1.wha.R rather than this module's R, so the layout must carry
   * that id or bind fails.
   */
  @NonNull2
  public final AWTextView title;

  @NonNull2
  public final AWButton viewOnCalendar;

  /**
   * Stores the views exactly as given, with no checks. bind is the path that checks each one for
   * null and casts it to its type. The accept and decline parameters are stored in acceptButton
   * and declineButton.
   */
  public CalendarInviteHeroCardBinding2(@NonNull2 FrameLayout rootView,
      @NonNull2 MaterialButton accept, @NonNull2 AWTextView attendeeType,
      @NonNull2 AWTextView attendees, @NonNull2 AWTextView availabilityState,
      @NonNull2 ImageView calIcon, @NonNull2 Barrier calendarBarrier,
      @NonNull2 FrameLayout calendarPreview, @NonNull2 AWTextView dateTime,
      @NonNull2 MaterialButton decline, @NonNull2 CardView disabledResponsesCard,
      @NonNull2 View divider3, @NonNull2 View divider4, @NonNull2 ImageButton dropdown,
      @NonNull2 ImageButton expandCalendarPreview,
      @NonNull2 AWTextView heroCardDisabledEventResponsesText,
      @NonNull2 FrameLayout inviteHeroCardWrapper, @NonNull2 AWTextView location,
      @NonNull2 MaterialButton maybe, @NonNull2 SecureEditText notifyMessage,
      @NonNull2 SwitchMaterial notifySwitch, @NonNull2 CardView pastEventCard,
      @NonNull2 AWTextView pastEventCardTextView, @NonNull2 LinearLayout proposeNewTime,
      @NonNull2 TextView proposeNewTimeText, @NonNull2 AWTextView proposedDateTime,
      @NonNull2 LinearLayout proposedTimeBannerLayout,
      @NonNull2 AWTextView proposedTimeBannerMessage, @NonNull2 AWTextView recurringEventTime,
      @NonNull2 AWButton remove, @NonNull2 Barrier responseButtonsBarrier,
      @NonNull2 TextInputLayout textField, @NonNull2 AWTextView title,
      @NonNull2 AWButton viewOnCalendar) {
    this.rootView = rootView;
    this.acceptButton = accept;
    this.attendeeType = attendeeType;
    this.attendees = attendees;
    this.availabilityState = availabilityState;
    this.calIcon = calIcon;
    this.calendarBarrier = calendarBarrier;
    this.calendarPreview = calendarPreview;
    this.dateTime = dateTime;
    this.declineButton = decline;
    this.disabledResponsesCard = disabledResponsesCard;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.dropdown = dropdown;
    this.expandCalendarPreview = expandCalendarPreview;
    this.heroCardDisabledEventResponsesText = heroCardDisabledEventResponsesText;
    this.inviteHeroCardWrapper = inviteHeroCardWrapper;
    this.location = location;
    this.maybe = maybe;
    this.notifyMessage = notifyMessage;
    this.notifySwitch = notifySwitch;
    this.pastEventCard = pastEventCard;
    this.pastEventCardTextView = pastEventCardTextView;
    this.proposeNewTime = proposeNewTime;
    this.proposeNewTimeText = proposeNewTimeText;
    this.proposedDateTime = proposedDateTime;
    this.proposedTimeBannerLayout = proposedTimeBannerLayout;
    this.proposedTimeBannerMessage = proposedTimeBannerMessage;
    this.recurringEventTime = recurringEventTime;
    this.remove = remove;
    this.responseButtonsBarrier = responseButtonsBarrier;
    this.textField = textField;
    this.title = title;
    this.viewOnCalendar = viewOnCalendar;
  }

  @Override
  @NonNull2
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static CalendarInviteHeroCardBinding2 inflate(@NonNull2 LayoutInflater inflater) {
    // Inflates with no parent, so any layout params declared on the root are not applied and the
    // view stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static CalendarInviteHeroCardBinding2 inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching. Layout params are still taken from parent, but
    // the call returns the card root rather than parent, and that root is what bind needs.
    View root = inflater.inflate(R.layout.calendar_invite_hero_card_view_redesign, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static CalendarInviteHeroCardBinding2 bind(@NonNull2 View rootView) {
    // Set before each lookup so that, after a break, it still holds the id of the view that was
    // missing.
    int id;
    // Labeled block: a failed lookup breaks out to the throw below, so the return inside is
    // reached only after every lookup has succeeded.
    missingId: {
      id = R.id.accept;
      // findChildViewById searches the descendants of the root. An absent id gives null, but a
      // view with this id and another class fails the cast with ClassCastException. Lookups run in
      // this order and stop at the first null, so only one missing view is ever reported.
      MaterialButton acceptButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.attendee_type;
      AWTextView attendeeType = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (attendeeType == null) {
        break missingId;
      }

      id = R.id.attendees;
      AWTextView attendees = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (attendees == null) {
        break missingId;
      }

      id = R.id.availability_state;
      AWTextView availabilityState = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (availabilityState == null) {
        break missingId;
      }

      id = R.id.cal_icon;
      ImageView calIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (calIcon == null) {
        break missingId;
      }

      id = R.id.calendarBarrier;
      Barrier calendarBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (calendarBarrier == null) {
        break missingId;
      }

      id = R.id.calendar_preview;
      FrameLayout calendarPreview = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (calendarPreview == null) {
        break missingId;
      }

      // Example: in a layout with no date_time view, the checks pass from accept through
      // calendar_preview and then break here, with id still set to R.id.date_time for the message
      // below.
      id = R.id.date_time;
      AWTextView dateTime = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (dateTime == null) {
        break missingId;
      }

      id = R.id.decline;
      MaterialButton declineButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (declineButton == null) {
        break missingId;
      }

      id = R.id.disabledResponsesCard;
      CardView disabledResponsesCard = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (disabledResponsesCard == null) {
        break missingId;
      }

      id = R.id.divider3;
      // A plain View needs no cast, so the lookup only checks that the view is present.
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.divider4;
      View divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.dropdown;
      ImageButton dropdown = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (dropdown == null) {
        break missingId;
      }

      id = R.id.expand_calendar_preview;
      ImageButton expandCalendarPreview = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (expandCalendarPreview == null) {
        break missingId;
      }

      id = R.id.hero_card_disabled_event_responses_text;
      AWTextView heroCardDisabledEventResponsesText = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (heroCardDisabledEventResponsesText == null) {
        break missingId;
      }

      // No lookup and no null check: the wrapper is the root itself, and the cast requires the
      // root to be a FrameLayout.
      FrameLayout inviteHeroCardWrapper = (FrameLayout) rootView;

      id = R.id.location;
      AWTextView location = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.maybe;
      MaterialButton maybe = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (maybe == null) {
        break missingId;
      }

      id = R.id.notify_message;
      SecureEditText notifyMessage = (SecureEditText) ViewBindings.findChildViewById(rootView, id);
      if (notifyMessage == null) {
        break missingId;
      }

      id = R.id.notify_switch;
      SwitchMaterial notifySwitch = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (notifySwitch == null) {
        break missingId;
      }

      id = R.id.pastEventCard;
      CardView pastEventCard = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (pastEventCard == null) {
        break missingId;
      }

      id = R.id.pastEventCardTextView;
      AWTextView pastEventCardTextView = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (pastEventCardTextView == null) {
        break missingId;
      }

      id = R.id.propose_new_time;
      LinearLayout proposeNewTime = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (proposeNewTime == null) {
        break missingId;
      }

      id = R.id.propose_new_time_text;
      TextView proposeNewTimeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (proposeNewTimeText == null) {
        break missingId;
      }

      id = R.id.proposed_date_time;
      AWTextView proposedDateTime = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (proposedDateTime == null) {
        break missingId;
      }

      id = R.id.proposed_time_banner_layout;
      LinearLayout proposedTimeBannerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (proposedTimeBannerLayout == null) {
        break missingId;
      }

      id = R.id.proposed_time_banner_message;
      AWTextView proposedTimeBannerMessage = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (proposedTimeBannerMessage == null) {
        break missingId;
      }

      id = R.id.recurring_event_time;
      AWTextView recurringEventTime = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (recurringEventTime == null) {
        break missingId;
      }

      id = R.id.remove;
      AWButton remove = (AWButton) ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      id = R.id.responseButtonsBarrier;
      Barrier responseButtonsBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (responseButtonsBarrier == null) {
        break missingId;
      }

      id = R.id.textField;
      TextInputLayout textField = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (textField == null) {
        break missingId;
      }

      // The only id taken from a different R class; see the title field.
      id = com.ws1.wha.R.id.title;
      AWTextView title = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view_on_calendar;
      AWButton viewOnCalendar = (AWButton) ViewBindings.findChildViewById(rootView, id);
      if (viewOnCalendar == null) {
        break missingId;
      }

      // rootView and inviteHeroCardWrapper receive the same object here.
      return new CalendarInviteHeroCardBinding2((FrameLayout) rootView, acceptButton, attendeeType,
          attendees, availabilityState, calIcon, calendarBarrier, calendarPreview, dateTime,
          declineButton, disabledResponsesCard, divider3, divider4, dropdown, expandCalendarPreview,
          heroCardDisabledEventResponsesText, inviteHeroCardWrapper, location, maybe, notifyMessage,
          notifySwitch, pastEventCard, pastEventCardTextView, proposeNewTime, proposeNewTimeText,
          proposedDateTime, proposedTimeBannerLayout, proposedTimeBannerMessage, recurringEventTime,
          remove, responseButtonsBarrier, textField, title, viewOnCalendar);
    }
    // getResourceName yields the full name in package:type/entry form, such as one ending in
    // id/date_time for the example above.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is returned; callers of inflate or bind get this exception instead.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

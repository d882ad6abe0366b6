/*
 * Holds typed references to the views of the event_info layout so callers reach each child without
 * repeated lookups. The two inflate overloads build the view tree and hand its root to bind, which
 * looks up every required child by id, wraps the two included sub-layouts in their own binding
 * classes and passes everything to the constructor. Lookup order is fixed and stops at the first
 * absent id, which is then reported in a NullPointerException. Once bind returns, every field is
 * non-null and stays fixed, since all fields are final and set only in the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import v.n0_2;
import v.p0_2;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.calendar.event.AttendeesView;
import com.jalvidor.calendar.event.categories.view.EventCategoriesView;
import com.jalvidor.conference.MeetingButtonsView;
import com.jalvidor.email.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EventInfoBinding implements ViewBinding {
  /**
   * Top view of the layout and the value getRoot returns; bind casts the root it receives to
   * RelativeLayout to fill it.
   */
  @n0_2
  public final RelativeLayout rootView;

  @n0_2
  public final LinearLayout attachmentsGroup;

  @n0_2
  public final LinearLayout attendeesGroup;

  @n0_2
  public final AWTextView availability;

  @n0_2
  public final LinearLayout availabilityRow;

  @n0_2
  public final ImageButton back;

  @n0_2
  public final FrameLayout bottomBar;

  @n0_2
  public final LinearLayout calendarGroup;

  @n0_2
  public final AWTextView calendarTextview;

  @n0_2
  public final AWTextView calendarTextviewSecondary;

  @n0_2
  public final LinearLayout categoriesRow;

  @n0_2
  public final LinearLayout descriptionGroup;

  @n0_2
  public final LinearLayout deskActionsBar;

  @n0_2
  public final FloatingActionButton editFab;

  @n0_2
  public final EventCategoriesView eventCategoriesView;

  /**
   * Holds a nested binding, not a view: bind finds the included view by id and wraps it with
   * AttachmentInfoBinding.bind.
   */
  @n0_2
  public final AttachmentInfoBinding eventInfoAttachmentView;

  /**
   * Also a nested binding, built by AttendingStatusBinding.bind from the included view that bind
   * finds.
   */
  @n0_2
  public final AttendingStatusBinding eventInfoAttendingStatus;

  @n0_2
  public final AWTextView eventInfoErrorMsg;

  @n0_2
  public final ConstraintLayout eventInfoHeadline;

  @n0_2
  public final LinearLayout eventInfoLoadingMsg;

  @n0_2
  public final ProgressBar eventInfoProgressBar;

  @n0_2
  public final ScrollView eventInfoScrollView;

  @n0_2
  public final Toolbar eventInfoToolbar;

  @n0_2
  public final AWTextView forwardEvent;

  @n0_2
  public final View headlineSeparator;

  @n0_2
  public final Button launchCustomAppButton;

  @n0_2
  public final LinearLayout launchCustomAppContainer;

  @n0_2
  public final FrameLayout listContainer;

  @n0_2
  public final AttendeesView longAttendeeList;

  @n0_2
  public final LinearLayout meetingDialerRow;

  @n0_2
  public final LinearLayout meetingLinkRow;

  @n0_2
  public final MeetingButtonsView meetingLinks;

  @n0_2
  public final LinearLayout reminderItemsContainer;

  @n0_2
  public final LinearLayout remindersRow;

  @n0_2
  public final AWTextView replyEvent;

  @n0_2
  public final LinearLayout responseContainer;

  /**
   * Filled from an id in com.ws1.wha.R rather than the app's own R class, so the layout must carry
   * a view with that package's id.
   */
  @n0_2
  public final AWTextView title;

  @n0_2
  public final AWTextView whenDatetime;

  @n0_2
  public final AWTextView whenRepeat;

  @n0_2
  public final LinearLayout whenRow;

  @n0_2
  public final AWTextView whenTime;

  @n0_2
  public final AWTextView where;

  @n0_2
  public final LinearLayout whereRow;

  /**
   * Stores each argument unchanged; bind calls it only after every lookup has succeeded, passing
   * arguments in the same order as the fields are declared, so a reordered parameter list must be
   * matched in bind's final call.
   */
  public EventInfoBinding(@n0_2 RelativeLayout rootView, @n0_2 LinearLayout attachmentsGroup,
      @n0_2 LinearLayout attendeesGroup, @n0_2 AWTextView availability,
      @n0_2 LinearLayout availabilityRow, @n0_2 ImageButton back,
      @n0_2 FrameLayout bottomBar, @n0_2 LinearLayout calendarGroup,
      @n0_2 AWTextView calendarTextview, @n0_2 AWTextView calendarTextviewSecondary,
      @n0_2 LinearLayout categoriesRow, @n0_2 LinearLayout descriptionGroup,
      @n0_2 LinearLayout deskActionsBar, @n0_2 FloatingActionButton editFab,
      @n0_2 EventCategoriesView eventCategoriesView,
      @n0_2 AttachmentInfoBinding eventInfoAttachmentView,
      @n0_2 AttendingStatusBinding eventInfoAttendingStatus,
      @n0_2 AWTextView eventInfoErrorMsg, @n0_2 ConstraintLayout eventInfoHeadline,
      @n0_2 LinearLayout eventInfoLoadingMsg, @n0_2 ProgressBar eventInfoProgressBar,
      @n0_2 ScrollView eventInfoScrollView, @n0_2 Toolbar eventInfoToolbar,
      @n0_2 AWTextView forwardEvent, @n0_2 View headlineSeparator,
      @n0_2 Button launchCustomAppButton, @n0_2 LinearLayout launchCustomAppContainer,
      @n0_2 FrameLayout listContainer, @n0_2 AttendeesView longAttendeeList,
      @n0_2 LinearLayout meetingDialerRow, @n0_2 LinearLayout meetingLinkRow,
      @n0_2 MeetingButtonsView meetingLinks, @n0_2 LinearLayout reminderItemsContainer,
      @n0_2 LinearLayout remindersRow, @n0_2 AWTextView replyEvent,
      @n0_2 LinearLayout responseContainer, @n0_2 AWTextView title,
      @n0_2 AWTextView whenDatetime, @n0_2 AWTextView whenRepeat,
      @n0_2 LinearLayout whenRow, @n0_2 AWTextView whenTime, @n0_2 AWTextView where,
      @n0_2 LinearLayout whereRow) {
    this.rootView = rootView;
    this.attachmentsGroup = attachmentsGroup;
    this.attendeesGroup = attendeesGroup;
    this.availability = availability;
    this.availabilityRow = availabilityRow;
    this.back = back;
    this.bottomBar = bottomBar;
    this.calendarGroup = calendarGroup;
    this.calendarTextview = calendarTextview;
    this.calendarTextviewSecondary = calendarTextviewSecondary;
    this.categoriesRow = categoriesRow;
    this.descriptionGroup = descriptionGroup;
    this.deskActionsBar = deskActionsBar;
    this.editFab = editFab;
    this.eventCategoriesView = eventCategoriesView;
    this.eventInfoAttachmentView = eventInfoAttachmentView;
    this.eventInfoAttendingStatus = eventInfoAttendingStatus;
    this.eventInfoErrorMsg = eventInfoErrorMsg;
    this.eventInfoHeadline = eventInfoHeadline;
    this.eventInfoLoadingMsg = eventInfoLoadingMsg;
    this.eventInfoProgressBar = eventInfoProgressBar;
    this.eventInfoScrollView = eventInfoScrollView;
    this.eventInfoToolbar = eventInfoToolbar;
    this.forwardEvent = forwardEvent;
    this.headlineSeparator = headlineSeparator;
    this.launchCustomAppButton = launchCustomAppButton;
    this.launchCustomAppContainer = launchCustomAppContainer;
    this.listContainer = listContainer;
    this.longAttendeeList = longAttendeeList;
    this.meetingDialerRow = meetingDialerRow;
    this.meetingLinkRow = meetingLinkRow;
    this.meetingLinks = meetingLinks;
    this.reminderItemsContainer = reminderItemsContainer;
    this.remindersRow = remindersRow;
    this.replyEvent = replyEvent;
    this.responseContainer = responseContainer;
    this.title = title;
    this.whenDatetime = whenDatetime;
    this.whenRepeat = whenRepeat;
    this.whenRow = whenRow;
    this.whenTime = whenTime;
    this.where = where;
    this.whereRow = whereRow;
  }

  /**
   * Returns the RelativeLayout given as the first constructor argument, which is the inflated
   * layout root itself and not a parent it was added to.
   */
  @Override
  @n0_2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static EventInfoBinding inflate(@n0_2 LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @n0_2
  public static EventInfoBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root itself, using parent only to build
    // layout params; attaching inside inflate would return the parent instead, and bind would then
    // search the wrong view and cast it to RelativeLayout.
    View root = inflater.inflate(R.layout.event_info, parent, false);
    if (attachToParent) {
      // Callers passing true must supply a parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static EventInfoBinding bind(@n0_2 View rootView) {
    // Keeps the id of the latest lookup, so after a break it names the view that was not found.
    int id;
    // Each lookup either assigns its local or breaks out of this labeled block; only a run that
    // finds all views reaches the return, and every break lands on the error code below.
    missingId: {
      id = R.id.attachments_group;
      // findChildViewById returns null when no child carries the id; if a view with the id exists
      // but has another class, the cast throws ClassCastException instead of reaching the null
      // check.
      LinearLayout attachmentsGroup = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (attachmentsGroup == null) {
        break missingId;
      }

      id = R.id.attendees_group;
      LinearLayout attendeesGroup = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (attendeesGroup == null) {
        break missingId;
      }

      id = R.id.availability;
      AWTextView availability = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (availability == null) {
        break missingId;
      }

      id = R.id.availability_row;
      LinearLayout availabilityRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (availabilityRow == null) {
        break missingId;
      }

      id = R.id.back;
      ImageButton back = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      FrameLayout bottomBar = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.calendar_group;
      LinearLayout calendarGroup = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (calendarGroup == null) {
        break missingId;
      }

      id = R.id.calendar_textview;
      AWTextView calendarTextview = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (calendarTextview == null) {
        break missingId;
      }

      id = R.id.calendar_textview_secondary;
      AWTextView calendarTextviewSecondary = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (calendarTextviewSecondary == null) {
        break missingId;
      }

      id = R.id.categories_row;
      LinearLayout categoriesRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (categoriesRow == null) {
        break missingId;
      }

      id = R.id.description_group;
      LinearLayout descriptionGroup = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (descriptionGroup == null) {
        break missingId;
      }

      id = R.id.desk_actions_bar;
      LinearLayout deskActionsBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (deskActionsBar == null) {
        break missingId;
      }

      id = R.id.edit_fab;
      FloatingActionButton editFab = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (editFab == null) {
        break missingId;
      }

      id = R.id.eventCategoriesView;
      EventCategoriesView eventCategoriesView = (EventCategoriesView) ViewBindings.findChildViewById(rootView, id);
      if (eventCategoriesView == null) {
        break missingId;
      }

      id = R.id.event_info_attachment_view;
      // Included layouts are looked up as plain View, then bound by their own binding class, so
      // the field type is the nested binding rather than a widget.
      View eventInfoAttachmentView = ViewBindings.findChildViewById(rootView, id);
      if (eventInfoAttachmentView == null) {
        break missingId;
      }
      AttachmentInfoBinding eventInfoAttachmentBinding = AttachmentInfoBinding.bind(eventInfoAttachmentView);

      id = R.id.event_info_attending_status;
      View eventInfoAttendingStatus = ViewBindings.findChildViewById(rootView, id);
      if (eventInfoAttendingStatus == null) {
        break missingId;
      }
      AttendingStatusBinding attendingStatusBinding = AttendingStatusBinding.bind(eventInfoAttendingStatus);

      id = R.id.event_info_error_msg;
      AWTextView eventInfoErrorMsg = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (eventInfoErrorMsg == null) {
        break missingId;
      }

      id = R.id.event_info_headline;
      ConstraintLayout eventInfoHeadline = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (eventInfoHeadline == null) {
        break missingId;
      }

      id = R.id.event_info_loading_msg;
      LinearLayout eventInfoLoadingMsg = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (eventInfoLoadingMsg == null) {
        break missingId;
      }

      id = R.id.event_info_progress_bar;
      ProgressBar eventInfoProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (eventInfoProgressBar == null) {
        break missingId;
      }

      id = R.id.event_info_scroll_view;
      ScrollView eventInfoScrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (eventInfoScrollView == null) {
        break missingId;
      }

      id = R.id.event_info_toolbar;
      Toolbar eventInfoToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (eventInfoToolbar == null) {
        break missingId;
      }

      id = R.id.forward_event;
      AWTextView forwardEvent = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (forwardEvent == null) {
        break missingId;
      }

      id = R.id.headline_separator;
      // No cast is needed because the field is typed as plain View, so any view class with this id
      // is accepted.
      View headlineSeparator = ViewBindings.findChildViewById(rootView, id);
      if (headlineSeparator == null) {
        break missingId;
      }

      id = R.id.launch_custom_app_button;
      Button launchCustomAppButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (launchCustomAppButton == null) {
        break missingId;
      }

      id = R.id.launch_custom_app_container;
      LinearLayout launchCustomAppContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (launchCustomAppContainer == null) {
        break missingId;
      }

      id = R.id.list_container;
      FrameLayout listContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.long_attendee_list;
      AttendeesView longAttendeeList = (AttendeesView) ViewBindings.findChildViewById(rootView, id);
      if (longAttendeeList == null) {
        break missingId;
      }

      id = R.id.meeting_dialer_row;
      LinearLayout meetingDialerRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (meetingDialerRow == null) {
        break missingId;
      }

      id = R.id.meeting_link_row;
      LinearLayout meetingLinkRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (meetingLinkRow == null) {
        break missingId;
      }

      id = R.id.meeting_links;
      MeetingButtonsView meetingLinks = (MeetingButtonsView) ViewBindings.findChildViewById(rootView, id);
      if (meetingLinks == null) {
        break missingId;
      }

      id = R.id.reminder_items_container;
      LinearLayout reminderItemsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (reminderItemsContainer == null) {
        break missingId;
      }

      id = R.id.reminders_row;
      LinearLayout remindersRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (remindersRow == null) {
        break missingId;
      }

      id = R.id.reply_event;
      AWTextView replyEvent = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (replyEvent == null) {
        break missingId;
      }

      id = R.id.response_container;
      LinearLayout responseContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (responseContainer == null) {
        break missingId;
      }

      // This id comes from another package's R class; the lookup and null check work the same as
      // for the others.
      id = com.ws1.wha.R.id.title;
      AWTextView title = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.when_datetime;
      AWTextView whenDatetime = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (whenDatetime == null) {
        break missingId;
      }

      id = R.id.when_repeat;
      AWTextView whenRepeat = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (whenRepeat == null) {
        break missingId;
      }

      id = R.id.when_row;
      LinearLayout whenRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (whenRow == null) {
        break missingId;
      }

      id = R.id.when_time;
      AWTextView whenTime = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (whenTime == null) {
        break missingId;
      }

      id = R.id.where;
      AWTextView where = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (where == null) {
        break missingId;
      }

      id = R.id.where_row;
      LinearLayout whereRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (whereRow == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout here, after all children are found, so a root of
      // another type fails with ClassCastException only when every child lookup has succeeded.
      return new EventInfoBinding((RelativeLayout) rootView, attachmentsGroup, attendeesGroup,
          availability, availabilityRow, back, bottomBar, calendarGroup, calendarTextview,
          calendarTextviewSecondary, categoriesRow, descriptionGroup, deskActionsBar, editFab,
          eventCategoriesView, eventInfoAttachmentBinding, attendingStatusBinding, eventInfoErrorMsg,
          eventInfoHeadline, eventInfoLoadingMsg, eventInfoProgressBar, eventInfoScrollView,
          eventInfoToolbar, forwardEvent, headlineSeparator, launchCustomAppButton,
          launchCustomAppContainer, listContainer, longAttendeeList, meetingDialerRow,
          meetingLinkRow, meetingLinks, reminderItemsContainer, remindersRow, replyEvent,
          responseContainer, title, whenDatetime, whenRepeat, whenRow, whenTime, where, whereRow);
    }
    // Reached only through a break, with id holding the first id that was not found; since lookups
    // run in a fixed order, later missing ids go unreported. For example, if when_row is absent,
    // getResourceName returns a name in the form package:id/when_row and the message reads
    // "Missing required view with ID: " followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

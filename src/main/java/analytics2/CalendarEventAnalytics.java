/*
 * Builds and logs calendar analytics events for creating, editing and deleting an event.
 * logEventCreated and logEventEdited store the event model in the shared eventModel field and then
 * hand a builder to addEventDetails or logModifiedFields, which read that field, add attributes
 * and send the built event to the tracker taken at construction. The edit path turns
 * field-by-field differences into one comma-separated Setting Modified string built with
 * appendField.
 */
package analytics2;

import android.content.Context;
import android.text.TextUtils;

import com.jalvidor.calendar.CalendarEventModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import analytics.AnalyticsEvent.AnalyticsEventBuilder;
import analytics.AnalyticsTracker;

import app.di4.AppComponent;

import annotation2.Keep2;
import annotation2.NonNull2;

public class CalendarEventAnalytics {
  public final static String deleteEventLabel = "Delete Event";

  /**
   * These labels are the exact texts joined into the Setting Modified value, so changing one
   * changes the logged list.
   */
  @Keep2
  public static final String titleField = "Title";
  @Keep2
  public static final String allDayField = "All day";
  @Keep2
  public static final String startDateTimeField = "Start date/time";
  @Keep2
  public static final String endDateTimeField = "End date/time";
  @Keep2
  public static final String timezoneField = "Timezone";
  @Keep2
  public static final String repeatField = "Repeat";
  @Keep2
  public static final String alarmsField = "Alarms";
  @Keep2
  public static final String attendeesField = "Attendees";
  @Keep2
  public static final String availabilityField = "Availability";
  @Keep2
  public static final String descriptionField = "Description";

  /**
   * Shared between calls: addEventDetails and logModifiedFields read it without a null check, so
   * it must be set first, as logEventCreated and logEventEdited do; it keeps the last model after
   * logging.
   */
  public CalendarEventModel eventModel;

  public final AnalyticsTracker analytics;

  /**
   * Takes the tracker from the AppComponent singleton, so that component must be ready before this
   * object is built.
   */
  public CalendarEventAnalytics() {
    analytics = AppComponent.getInstance().getAnalyticsTracker();
  }

  /**
   * Adds a separator only when the list is non-empty: "" plus Title gives "Title", then plus
   * Repeat gives "Title, Repeat".
   */
  public final String appendField(@NonNull2 String currVal, @NonNull2 String field) {
    if (!TextUtils.isEmpty(currVal)) {
      currVal += ", ";
    }

    return currVal + field;
  }

  @Keep2
  public void addEventDetails(@NonNull2 final AnalyticsEventBuilder builder) {
    // A fresh SimpleDateFormat per call uses the default locale and time zone, with month before
    // day and a 24-hour clock.
    final DateFormat dateFormatter = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");

    // eventModel.attendees must be non-null for size(); Notes records only whether a description
    // exists, not its text.
    builder
      .put("All Day", eventModel.allDay)
      .put("Start Date", dateFormatter.format(new Date(eventModel.startMillis)))
      .put("End Date", dateFormatter.format(new Date(eventModel.endMillis)))
      .put("Number Of Invitees", eventModel.attendees.size())
      .put("Alert", AccountTypeNames.getAlertDescription(eventModel.reminders))
      .put("Availability", AccountTypeNames.getAvailabilityDescription(eventModel.availability))
      .put("Private", AccountTypeNames.getAccessLevelDescription(eventModel.accessLevel))
      .put("Notes", !TextUtils.isEmpty(eventModel.description))
      .put("Teams meeting present", eventModel.hasTeamsMeeting())
      .put("Zoom meeting present", eventModel.hasZoomMeeting());
    analytics.logEvent(builder.build());
  }

  /**
   * Logs a comma separated list of the fields that differ from the original event.
   */
  @Keep2
  public void logModifiedFields(@NonNull2 final AnalyticsEventBuilder builder,
      @NonNull2 final CalendarEventModel originalEvent) {
    String modifiedFields = "";

    if (!TextUtils.equals(eventModel.title, originalEvent.title)) {
      modifiedFields = appendField(modifiedFields, titleField);
    }

    if (eventModel.allDay != originalEvent.allDay) {
      modifiedFields = appendField(modifiedFields, allDayField);
    }

    // Start and end are compared with the model's own originalStartMillis and originalEndMillis, not with
    // originalEvent.
    if (eventModel.startMillis != eventModel.originalStartMillis) {
      modifiedFields = appendField(modifiedFields, startDateTimeField);
    }

    if (eventModel.endMillis != eventModel.originalEndMillis) {
      modifiedFields = appendField(modifiedFields, endDateTimeField);
    }

    if (!TextUtils.equals(eventModel.timezone, originalEvent.timezone)) {
      modifiedFields = appendField(modifiedFields, timezoneField);
    }

    if (!TextUtils.equals(eventModel.rrule, originalEvent.rrule)) {
      modifiedFields = appendField(modifiedFields, repeatField);
    }

    // Reminders are compared only when both sides have alarms; a changed flag alone already marks
    // Alarms, so the label is never added twice.
    if (eventModel.hasAlarm != originalEvent.hasAlarm) {
      modifiedFields = appendField(modifiedFields, alarmsField);
    } else if (eventModel.hasAlarm) {
      if (!eventModel.reminders.equals(originalEvent.reminders)) {
        modifiedFields = appendField(modifiedFields, alarmsField);
      }
    }

    // Same pattern for attendees: a change in mHasAttendeeData marks Attendees, otherwise the
    // lists are compared only when both carry attendee data.
    if (eventModel.mHasAttendeeData != originalEvent.mHasAttendeeData) {
      modifiedFields = appendField(modifiedFields, attendeesField);
    } else if (eventModel.mHasAttendeeData) {
      if (!eventModel.attendees.equals(originalEvent.attendees)) {
        modifiedFields = appendField(modifiedFields, attendeesField);
      }
    }

    if (eventModel.availability != originalEvent.availability) {
      modifiedFields = appendField(modifiedFields, availabilityField);
    }

    if (!TextUtils.equals(eventModel.description, originalEvent.description)) {
      modifiedFields = appendField(modifiedFields, descriptionField);
    }

    // An edit with no detected change still logs, with an empty Setting Modified value.
    builder
      .put("Setting Modified", modifiedFields)
      .put("Teams meeting present", eventModel.hasTeamsMeeting())
      .put("Zoom meeting present", eventModel.hasZoomMeeting());
    analytics.logEvent(builder.build());
  }

  /**
   * Logs under category UserFlow with no attributes and does not read eventModel.
   */
  public void logDeleteEvent() {
    analytics.logEvent((new AnalyticsEventBuilder(
        "UserFlow",
        deleteEventLabel
    )).build());
  }

  /**
   * Assigns the field before calling logModifiedFields, which compares it against originalEvent.
   */
  public void logEventEdited(@NonNull2 final CalendarEventModel newEventModel,
      @NonNull2 final CalendarEventModel originalEvent) {
    eventModel = newEventModel;
    final AnalyticsEventBuilder builder = new AnalyticsEventBuilder(
        "UserFlow",
        AnalyticsEventNames.calendarEventEdited
    );
    logModifiedFields(builder, originalEvent);
  }

  /**
   * Uses category Event, unlike the UserFlow category of edits; the parameter shadows the field,
   * so this.eventModel is assigned before addEventDetails reads it.
   */
  public void logEventCreated(@NonNull2 final Context context, @NonNull2 final CalendarEventModel eventModel) {
      Context appContext = context.getApplicationContext();
    final AnalyticsEventBuilder builder = new AnalyticsEventBuilder(
        "Event",
        AnalyticsEventNames.calendarEventCreated
    )
        .put("Repeat", AccountTypeNames.getRepeatDescription(appContext, eventModel.rrule));
    this.eventModel = eventModel;
    addEventDetails(builder);
  }
}

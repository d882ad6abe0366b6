package com.jalvidor.calendar.availability;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.MotionEvent;
import android.widget.ViewSwitcher;

import com.jalvidor.calendar.CalendarController;
import com.jalvidor.calendar.CalendarUtils;
import com.jalvidor.calendar.day.DayView;

import app.calendar.ui.CalendarEvent2;
import com.jalvidor.calendar.EventLoader;
import app.calendar.ui.IntentHandler;
import app.calendar.ui.SavedStateHandler;

import annotation2.NonNull2;

/**
 * Stripped down Day View that handles availability slot selection
 */
@SuppressLint("ViewConstructor") // this view is never defined in XML
public class AvailabilityDayView extends DayView implements IntentHandler {
    // the first hour of displayed meeting availability options
    public static final int DAY_START_HOUR = 8;

    // the last hour of displayed meeting availability options
    public static final int DAY_END_HOUR = 18;

    // a collection of meeting availability slots available for selection
    public AvailabilityCollection availabilityCollection;

    // the color used for drawing meeting availability slots
    public int accentColor;

    // display availability for set mode
    public int availabilityMode;

    public AvailabilityDayView(final Context context, final CalendarController controller,
                               final ViewSwitcher viewSwitcher, final EventLoader eventLoader,
                               final int numDays) {
        super(context, controller, viewSwitcher, eventLoader, numDays);
    }

    /**
     * Draw the availability slots of the first displayed day
     *
     * @param rr the rectangle reused for each slot
     * @param canvas the canvas to draw on
     * @param p the paint to draw with
     */
    @Override
    public void drawAvailability(final RectF rr, final Canvas canvas, final Paint p) {
        // Slot times are drawn only in mode 1. In every other mode the collection is emptied after
        // this pass.
        final boolean shouldDrawTimes = 1 == this.availabilityMode;
        if (this.availabilityCollection != null) {
            // The lock is held for both the drawing loop and the clear below, so both act on the
            // same set of slots.
            synchronized (this.availabilityCollection) {
                for (final AvailabilitySlot slot : this.availabilityCollection) {
                    // Only slots on the first displayed day are drawn, so column is always 0 here.
                    if (slot.day() == this.firstJulianDay) {

                        final int column = slot.day() - firstJulianDay;
                        final int top = slot.getMinute();
                        final int left = slot.getHour();

                        // Each hour row is cellHeight plus a 1 px separator. With cellHeight 50
                        // and hour 9, the rect spans 450 to 501.
                        rr.top = left * (cellHeight + 1);
                        rr.bottom = rr.top + cellHeight + 1;

                        // a slot covers only one half of its hour
                        if (top == 0) {
                            // Minute 0 keeps the upper half and minute 30 the lower half. Any
                            // other minute fills the whole hour row.
                            rr.bottom -= cellHeight / 2;
                        } else if (top == 30) {
                            rr.top += cellHeight / 2;
                        }

                        rr.left = computeDayLeftPosition(column) + 1;
                        // The right edge is the next column's left edge less the day gap.
                        rr.right = computeDayLeftPosition((column + 1)) - (int) DAY_GAP + 1;

                        p.setColor(this.accentColor);
                        // Inset by 1 px at the top and right so the fill does not cover the grid
                        // lines.
                        rr.top = rr.top + 1;
                        rr.right = rr.right - 1;

                        // p is shared with the caller, so this setting and the text settings below
                        // stay on p after this method returns.
                        p.setAntiAlias(false);
                        canvas.drawRect(rr, p);

                        // draw the time range of the slot
                        if (shouldDrawTimes) {
                            // A 9:30 slot gives 9:00 plus half an hour as the begin and 10:00 as
                            // the end, so the label shows a half-hour range.
                            long beginMillis = computeMillis(slot.day(), slot.getHour());
                            if (0 != top) {
                                beginMillis += DateUtils.HOUR_IN_MILLIS / 2;
                            }
                            final long endMillis = beginMillis + DateUtils.HOUR_IN_MILLIS / 2;

                            p.setColor(eventTextColor);
                            p.setStyle(Paint.Style.FILL);
                            p.setTextSize(DayView.EVENT_TEXT_FONT_SIZE);
                            p.setTextAlign(Paint.Align.LEFT);

                            final float l = rr.left + EVENT_TEXT_LEFT_MARGIN;
                            // The baseline sits one ascent below the rect top, so the glyphs start
                            // inside the slot.
                            final float t0 = rr.top + Math.abs(p.getFontMetrics().ascent) + EVENT_TEXT_TOP_MARGIN;

                            canvas.drawText("+ " + CalendarUtils.getDateFormatter().formatDateRange(this.getContext(),
                                    beginMillis, endMillis, DateUtils.FORMAT_SHOW_TIME), l, t0, p);

                        }
                    }
                }

                // clear all availability slots when times are not drawn
                if (!shouldDrawTimes && 0 < availabilityCollection.size()) {
                    // This empties slots of every day, not only the drawn one. A later draw shows
                    // nothing unless the collection is refilled.
                    this.availabilityCollection.clear();
                }
            }
        }
    }

    /**
     * Retrieves the column a specific event is rendered to
     *
     * @return the column the event is rendered to
     */
    @Override
    public int getEventColumn(@NonNull2 final CalendarEvent2 event) {
        return event.column;
    }

    /**
     * Loads the accent color used for the availability slots and adjusts the header height
     */
    @Override
    public void refreshLayout(final Context context) {
        super.refreshLayout(context);
        // This runs after super.refreshLayout so the values set here are not overwritten by it.
        this.accentColor = resources.getColor(com.jalvidor.email.R.color.boxer_accent);

        if (CalendarUtils.isTablet(context)) {
            // On tablets the header is 48 scaled units plus HEADER_MARGIN. With SCALE 2.0 that is
            // 96 + HEADER_MARGIN px.
            dayHeaderHeight = (int) (SCALE * 48.0F) + HEADER_MARGIN;
        }
    }

    /**
     * Adds EXTRAs denoting that an ACTIONBAR UP navigation should navigate up the hierarchical
     * chain of activities and that the minimized form is used. When the context provides an
     * account name, the account name, the availability mode and the attendees are added too.
     *
     * @param cache the object that will be populated for subsequent processing
     */
    @Override
    public void handleIntent(@NonNull2 final Intent cache) {
        cache.putExtra("returnUpChain", true);
        cache.putExtra("minimizedForm", true);

        final Context context = this.getContext();

        if (context instanceof SavedStateHandler) {
            SavedStateHandler source = (SavedStateHandler) context;

            // The subtitle is used as the account name and the title as the attendees string.
            final String emailAddress = source.getSubtitle();
            final String emailsString = source.getTitle();

            // All three extras are added only when the account name is non-empty. The attendees
            // string may still be empty.
            if (!TextUtils.isEmpty(emailAddress)) {
                cache.putExtra("filter_account_name", emailAddress);
                cache.putExtra("availability_mode", this.availabilityMode);
                cache.putExtra("attendees", emailsString);
            }
        }
    }

    /**
     * @return always true
     */
    @Override
    public boolean isVisible() {
        return true;
    }

    /**
     * Removes the touched hour if its slot is already selected, otherwise selects the free hours
     * around the touched position, then notifies the controller
     */
    @Override
    public void handleTouchDown(@NonNull2 final MotionEvent ev) {
        // Touches that end a scroll, or that are not to be handled as an action-up, change
        // nothing.
        if (this.handleActionUp && !this.scrolling) {
            final int x = (int) ev.getX();
            final int y = (int) ev.getY();

            // ignore touches inside the all-day area
            if (y > this.dayHeaderHeight && y < this.dayHeaderHeight + this.allDayHeight) {
                return;
            }

            // Touching an existing event, or a point outside the grid, leaves the slots unchanged.
            if (!this.setSelectionFromPosition(x, y, false) || selectedEvent != null) {
                return;
            }

            // A touch above getselectedHourY() picks the :00 half, otherwise the :30 half.
            final int minute = (y < this.getselectedHourY()) ? 0 : 30;

            if (this.availabilityCollection.containsSlot(this.selectionDay, this.selectionHour, minute)) {
                // The whole hour is removed, even though only one half was hit.
                this.availabilityCollection.removeHour(this.selectionDay, this.selectionHour);
            } else {
                ///////////////////////////////////////////////////////////////////
                //                INSERT, CALCULATE and CLAMP
                ///////////////////////////////////////////////////////////////////
                final int offset = this.viewStartY + y - this.firstCell;
                // Touches inside 8 to 18 expand only within those hours. A touch before 8 may
                // reach down to 0, and a touch from 18 on may reach up to 24.
                final int minHour = this.selectionHour >= DAY_START_HOUR ? DAY_START_HOUR : 0;
                final int maxHour = this.selectionHour < DAY_END_HOUR ? DAY_END_HOUR : 24;
                final int visibleHours = 24;
                // The search starts from the full 24-hour column.
                float listTop = 0, listBottom = (this.cellHeight + 1) * visibleHours;

                // find the free range between the events above and below the touch
                synchronized (this.events) {
                    for (final CalendarEvent2 event : this.events) {
                        if (!event.allDay) {
                            if (event.bottom + 1 + 1 < offset) { // adjust for separator
                                listTop = Math.max(listTop, event.bottom + 1 + 1);
                            } else if (event.top > offset && event.top < listBottom) {
                                listBottom = event.top;
                            }
                        }
                    }
                }

                // Pixels are floored to hours. With a row of 50 px, listTop 402 gives 8 and
                // listBottom 725 gives 14.
                final int top = Math.max(minHour, (int) (listTop / (this.cellHeight + 1)));
                final int bottom = Math.min(maxHour, (int) (listBottom / (this.cellHeight + 1)));

                // When no free hour remains, nothing is added, sent or redrawn.
                if (top >= bottom) {
                    return;
                }

                this.availabilityCollection.addHours(this.selectionDay, top, bottom);
            }

            // send an event indicating meeting availability has been updated
            final Time utcBeginTime = new Time(this.timeZone);
            utcBeginTime.setJulianDay(this.selectionDay);
            utcBeginTime.hour = this.selectionHour;
            // normalize(true) ignores daylight saving when filling in the fields.
            utcBeginTime.normalize(true);

            final Time utcEndTime = new Time(utcBeginTime);
            utcEndTime.hour++;

            this.controller.sendEvent(this, 32L,
                    utcBeginTime, utcEndTime, null, 0, 2L,
                    "availability_updated", null);

            this.invalidate();
        }
    }

    /**
     * Invalidates this view to update the drawn availability slot
     */
    @Override
    public void handleTouchMove(final MotionEvent ev) {
        // Moving only redraws. The slots are changed only on down and up.
        this.invalidate();
    }

    /**
     * Toggles the touched half-hour slot in the meeting availability model and notifies the
     * controller
     */
    @Override
    public void handleTouchUp(final MotionEvent ev) {

        if (this.handleActionUp && !this.scrolling) {
            final int x = (int) ev.getX();
            final int y = (int) ev.getY();

            // ignore touches inside the all-day area
            if (y > this.dayHeaderHeight && y < this.dayHeaderHeight + this.allDayHeight) {
                return;
            }

            // Unlike touch down, this toggles even when the touch lands on an existing event.
            if (!this.setSelectionFromPosition(x, y, false)) {
                return;
            }

            final int startMinute = (y < this.getselectedHourY()) ? 0 : 30;
            this.availabilityCollection.toggleSlot(this.selectionDay, this.selectionHour, startMinute);

            // send an event indicating meeting availability has been updated
            final Time utcBeginTime = new Time(this.timeZone);
            utcBeginTime.setJulianDay(this.selectionDay);
            utcBeginTime.hour = this.selectionHour;
            utcBeginTime.minute = startMinute;
            utcBeginTime.normalize(true);

            final Time utcEndTime = new Time(utcBeginTime);

            // startMinute is only ever 0 or 30, so exactly one branch runs.
            if (0 == startMinute) {
                utcEndTime.minute = 30;
            } else if (30 == startMinute) {
                utcEndTime.hour++;
            }

            this.controller.sendEvent(this, 32L,
                    utcBeginTime, utcEndTime, null, 0, 2L,
                    "availability_updated", null);

            this.invalidate();

            final Context context = this.getContext();

            // In mode 2, once at least one slot is selected, the controller also gets a related
            // event carrying the screen position of the touch.
            if (2 == this.availabilityMode &&
                    0 < this.availabilityCollection.size() &&
                    context instanceof AvailabilityActivity) {
                this.controller.sendEventRelatedEvent(this,
                        1L,
                        null, this.getSelectedTimeInMillis(), 0L, (int) ev.getRawX(),
                        (int) ev.getRawY(), 0L, -1L,
                        ((AvailabilityActivity) context).eventSource);
            }
        }
    }

    /**
     * Implemented to satisfy the contract required by the class extended
     *
     * @param event the cancelled touch event
     */
    @Override
    public void handleTouchCancel(final MotionEvent event) {
    }

    /**
     * Stores the collection of meeting availability time slots that can be edited
     *
     * @param availabilityCollection the meeting availability models to store
     */
    public void setAvailabilityCollection(final AvailabilityCollection availabilityCollection) {
        // The reference is stored as given, so touch handling and the clear in drawAvailability
        // change the caller's collection.
        this.availabilityCollection = availabilityCollection;
    }

    /**
     * Stores the mode in which the meeting availability is to be displayed
     *
     * @param mode the indicator denoting the meeting availability mode
     */
    public void setAvailabilityMode(final int mode) {
        this.availabilityMode = mode;
    }
}

package com.jalvidor.calendar.day;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.provider.CalendarContract;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ViewSwitcher;

import com.jalvidor.calendar.CalendarController;
import com.jalvidor.calendar.Event;
import com.jalvidor.calendar.EventLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.calendar.ui.CalendarEvent2;
import app.recurrence.HatchDrawerKt;

/**
 * The calendar's day grid: a column of hour rows per shown day, scrolled vertically, with the
 * day's events laid out side by side where they overlap and drawn as blocks with their titles.
 * Subclasses hook into the drawing, the event list and the touch handling through the protected
 * members.
 */
public class DayView extends View implements View.OnClickListener, View.OnLongClickListener {

    /** Told when the shown days change */
    public interface Listener {
        /** The shown days are now startDay..endDay (Julian days, inclusive) */
        void onDateRangeChanged(int startDay, int endDay);
    }

    /** The display density; the view's dimensions are given in dp and multiplied by it */
    public static float scale = 0f;

    protected static final int HOURS_PER_DAY = 24;
    private static final int DEFAULT_CELL_HEIGHT_DP = 64;
    private static final int MIN_CELL_HEIGHT_DP = 32;
    private static final int MAX_CELL_HEIGHT_DP = 150;
    private static final int DEFAULT_ALL_DAY_EVENT_HEIGHT_DP = 24;
    private static final int HOURS_LEFT_MARGIN_DP = 4;
    private static final int HOURS_RIGHT_MARGIN_DP = 8;
    private static final int HOURS_TEXT_SIZE_SP = 12;
    private static final int EVENT_TEXT_SIZE_SP = 12;
    private static final int EVENT_MARGIN_DP = 1;
    private static final int EVENT_TEXT_PADDING_DP = 4;
    private static final int GRID_TOP_PADDING_DP = 8;
    private static final int DIAGONAL_LINE_SPACING_DP = 8;
    private static final int MIN_EVENT_HEIGHT_DP = 16;
    private static final float MIN_FLING_VELOCITY_DP = 1000f;

    protected final CalendarController controller;
    protected final ViewSwitcher viewSwitcher;
    protected final EventLoader eventLoader;
    protected final DayViewMode viewMode;
    protected final int numDays;

    /** The first shown day (midnight, in the calendar's zone) */
    protected Time baseTime = new Time();
    /** The selected day and hour */
    protected Time selectedTime = new Time();
    protected int firstJulianDay;
    protected int lastJulianDay;
    protected int selectedJulianDay;

    /** The events of the shown days, laid out (left/top/right/bottom set) */
    protected List<CalendarEvent2> events = new ArrayList<>();
    protected CalendarEvent2 selectedEvent;

    /** How far the grid is scrolled down, in pixels */
    protected int viewStartY;
    protected int maxViewStartY;
    protected int viewWidth;
    protected int viewHeight;
    /** The height of an hour row, without its 1 px grid line */
    protected int cellHeight;
    protected int cellWidth;
    protected int hoursWidth;
    /** The y of midnight's line, below the all-day area */
    protected int firstCellTop;
    protected int allDayHeight;

    protected int bgColor = Color.WHITE;
    protected int futureBgColor = Color.WHITE;
    protected int weekendBgColor = 0xFFF5F5F5;
    protected int selectedBgColor = 0xFFE8F0FE;
    protected int eventBgColor = Color.WHITE;
    protected int highlightColor = 0xFF1A73E8;
    protected int gridLineColor = 0xFFDADCE0;
    protected int hourTextColor = 0xFF5F6368;
    protected int eventTextColor = Color.WHITE;

    /** Spacing and paint of the hatching drawn over tentative events */
    protected int diagonalLineSpacing;
    protected Paint diagonalLinePaint = new Paint();

    protected boolean remeasure = true;

    private Listener listener;
    private final Paint paint = new Paint();
    private final TextPaint hourPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint eventTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Rect drawnRect = new Rect();
    private final RectF rectF = new RectF();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private int loadGeneration;

    /** Touch state */
    private float touchX;
    private float touchY;
    private float horizontalScroll;
    private boolean zooming;
    private int zoomStartCellHeight;

    public DayView(Context context, CalendarController controller, ViewSwitcher viewSwitcher,
            EventLoader eventLoader, DayViewMode viewMode) {
        super(context);
        this.controller = controller;
        this.viewSwitcher = viewSwitcher;
        this.eventLoader = eventLoader;
        this.viewMode = viewMode;
        this.numDays = viewMode.numDays;
        if (scale == 0f) {
            scale = context.getResources().getDisplayMetrics().density;
        }
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        cellHeight = (int) (DEFAULT_CELL_HEIGHT_DP * scale);
        allDayHeight = viewMode == DayViewMode.VISUAL_SCHEDULER
                ? 0 : (int) (DEFAULT_ALL_DAY_EVENT_HEIGHT_DP * scale);
        diagonalLineSpacing = (int) (DIAGONAL_LINE_SPACING_DP * scale);
        diagonalLinePaint.setColor(gridLineColor);
        diagonalLinePaint.setStrokeWidth(scale);
        diagonalLinePaint.setAntiAlias(true);
        hourPaint.setTextSize(HOURS_TEXT_SIZE_SP * fontScale);
        hourPaint.setColor(hourTextColor);
        eventTextPaint.setTextSize(EVENT_TEXT_SIZE_SP * fontScale);
        eventTextPaint.setColor(eventTextColor);
        setOnClickListener(this);
        setOnLongClickListener(this);
        setFocusable(true);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                onScrollDrag(e1, e2, distanceX, distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                onFlingVelocity(velocityX);
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                onZoomStart(detector.getScaleFactor());
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (zooming) {
                    final float span = Math.max(detector.getPreviousSpanY(), 1f);
                    final int height = (int) (cellHeight * detector.getCurrentSpanY() / span);
                    cellHeight = Math.max((int) (MIN_CELL_HEIGHT_DP * scale),
                            Math.min((int) (MAX_CELL_HEIGHT_DP * scale), height));
                    remeasure = true;
                    invalidate();
                }
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                onZoomEnd(detector.getScaleFactor());
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Asks for the dimensions to be worked out again before the next draw */
    public void setRemeasure(boolean remeasure) {
        this.remeasure = remeasure;
    }

    /**
     * Shows the day of {@code time} (its week in week mode) and loads its events.
     *
     * @param ignoreTime when false the grid scrolls to the selected hour
     * @param animateToday when true the grid scrolls to the current hour if today is shown
     */
    public void setSelected(Time time, boolean ignoreTime, boolean animateToday) {
        selectedTime.set(time);
        selectedTime.normalize(true);
        baseTime.set(selectedTime);
        baseTime.hour = 0;
        baseTime.minute = 0;
        baseTime.second = 0;
        if (numDays == 7) {
            // the week starts on the locale's first day
            final int firstDay = java.util.Calendar.getInstance().getFirstDayOfWeek() - java.util.Calendar.SUNDAY;
            int diff = baseTime.weekDay - firstDay;
            if (diff < 0) {
                diff += 7;
            }
            baseTime.monthDay -= diff;
        }
        baseTime.normalize(true);
        final long millis = selectedTime.toMillis(true);
        selectedJulianDay = Time.getJulianDay(millis, selectedTime.gmtoff);
        firstJulianDay = Time.getJulianDay(baseTime.toMillis(true), baseTime.gmtoff);
        lastJulianDay = firstJulianDay + numDays - 1;
        onSelectionChanged(selectedJulianDay);
        remeasure = true;
        if (animateToday) {
            final Time now = new Time(selectedTime.timezone);
            now.setToNow();
            final int today = Time.getJulianDay(now.toMillis(true), now.gmtoff);
            if (today >= firstJulianDay && today <= lastJulianDay) {
                scrollToHour(now.hour);
            }
        } else if (!ignoreTime) {
            scrollToHour(selectedTime.hour);
        }
        if (listener != null) {
            listener.onDateRangeChanged(firstJulianDay, lastJulianDay);
        }
        reloadEvents();
        invalidate();
    }

    /** Loads the events of the shown days again */
    public void reloadEvents() {
        if (eventLoader == null) {
            return;
        }
        onSlotsReset();
        loadGeneration = eventLoader.loadEvents(firstJulianDay, numDays, new EventLoader.EventCallbacks() {
            @Override
            public void onResultsLoaded(int generation, List<Event> result) {
                if (generation != loadGeneration) {
                    return;
                }
                final List<CalendarEvent2> loaded = new ArrayList<>();
                if (result != null) {
                    for (Event event : result) {
                        loaded.add(toCalendarEvent(event));
                    }
                }
                setEvents(loaded);
            }

            @Override
            public void onLoadCancelled(int generation) {
            }
        });
    }

    private static CalendarEvent2 toCalendarEvent(Event event) {
        final CalendarEvent2 e = new CalendarEvent2();
        e.id = event.eventId;
        e.instanceId = event.instanceId;
        e.uri = event.uri;
        e.title = event.title != null ? event.title.toString() : null;
        e.allDay = event.allDay;
        e.isOrganizer = event.isOrganizer;
        e.selfAttendeeStatus = event.selfAttendeeStatus;
        e.startMillis = event.getBeginTime();
        e.endMillis = event.getEndTime();
        e.startDay = event.startDay;
        e.endDay = event.endDay;
        e.startMinute = event.startMinute;
        e.endMinute = event.endMinute;
        return e;
    }

    /** Lets a subclass change the loaded list before it is shown; the list as it is by default */
    protected List<CalendarEvent2> prepareEvents(List<CalendarEvent2> events) {
        return events;
    }

    /** Shows these events (null: keeps none) */
    protected void setEvents(List<CalendarEvent2> events) {
        final List<CalendarEvent2> prepared = prepareEvents(events);
        this.events = prepared != null ? prepared : new ArrayList<>();
        selectEvent(this.events);
        layoutEvents();
        invalidate();
    }

    /** Keeps the selected event selected when it is among the new events, else selects none */
    protected void selectEvent(List<CalendarEvent2> events) {
        CalendarEvent2 found = null;
        if (selectedEvent != null && events != null) {
            for (CalendarEvent2 event : events) {
                if (event == selectedEvent || (event.id != null && event.id.equals(selectedEvent.id))) {
                    found = event;
                    break;
                }
            }
        }
        selectedEvent = found;
    }

    /** The order of events that start at the same time: lower first (leftmost) */
    protected int compareEventOrder(CalendarEvent2 event) {
        return 0;
    }

    /** The color of an event's block */
    protected int getEventColor(CalendarEvent2 event) {
        return highlightColor;
    }

    /** Sets up the paint an event's block is drawn with */
    protected void applyEventPaint(Paint p, CalendarEvent2 event) {
        p.setColor(getEventColor(event));
        p.setStyle(Paint.Style.FILL);
        p.setAntiAlias(true);
        p.setPathEffect(null);
        // declined events are drawn faded
        if (event.selfAttendeeStatus == CalendarContract.Attendees.ATTENDEE_STATUS_DECLINED) {
            p.setAlpha(96);
        }
    }

    /** Places the events in their day columns, overlapping ones side by side */
    private void layoutEvents() {
        if (cellWidth <= 0) {
            return;
        }
        final List<CalendarEvent2> timed = new ArrayList<>();
        int allDayRow = 0;
        for (CalendarEvent2 event : events) {
            if (event.allDay) {
                final int first = Math.max(event.startDay, firstJulianDay) - firstJulianDay;
                final int last = Math.min(event.endDay, lastJulianDay) - firstJulianDay;
                final float rowHeight = DEFAULT_ALL_DAY_EVENT_HEIGHT_DP * scale;
                event.left = hoursWidth + first * (cellWidth + 1);
                event.right = hoursWidth + (last + 1) * (cellWidth + 1) - 1;
                event.top = allDayRow * rowHeight;
                event.bottom = event.top + rowHeight;
                allDayRow++;
            } else {
                timed.add(event);
            }
        }
        if (viewMode != DayViewMode.VISUAL_SCHEDULER) {
            allDayHeight = (int) (Math.max(1, allDayRow) * DEFAULT_ALL_DAY_EVENT_HEIGHT_DP * scale);
        }
        Collections.sort(timed, (a, b) -> {
            if (a.startDay != b.startDay) {
                return Integer.compare(a.startDay, b.startDay);
            }
            if (a.startMinute != b.startMinute) {
                return Integer.compare(a.startMinute, b.startMinute);
            }
            final int order = Integer.compare(compareEventOrder(a), compareEventOrder(b));
            return order != 0 ? order : Integer.compare(b.endMinute, a.endMinute);
        });
        final float pixelsPerMinute = (cellHeight + 1) / 60f;
        final float minHeight = MIN_EVENT_HEIGHT_DP * scale;
        for (int day = firstJulianDay; day <= lastJulianDay; day++) {
            // the events of this day, with the minutes they cover on it
            final List<CalendarEvent2> dayEvents = new ArrayList<>();
            for (CalendarEvent2 event : timed) {
                if (event.startDay <= day && event.endDay >= day) {
                    dayEvents.add(event);
                }
            }
            final int column = day - firstJulianDay;
            int groupStart = 0;
            while (groupStart < dayEvents.size()) {
                // a group: events chained by overlap; each gets the first free column
                final List<int[]> columnsEnd = new ArrayList<>();
                final int[] columns = new int[dayEvents.size()];
                int groupEnd = groupStart;
                int groupMaxEnd = -1;
                while (groupEnd < dayEvents.size()) {
                    final CalendarEvent2 event = dayEvents.get(groupEnd);
                    final int start = startMinuteOn(event, day);
                    if (groupEnd > groupStart && start >= groupMaxEnd) {
                        break;
                    }
                    final int end = Math.max(endMinuteOn(event, day), start + 1);
                    int col = 0;
                    while (col < columnsEnd.size() && columnsEnd.get(col)[0] > start) {
                        col++;
                    }
                    if (col == columnsEnd.size()) {
                        columnsEnd.add(new int[] { end });
                    } else {
                        columnsEnd.get(col)[0] = end;
                    }
                    columns[groupEnd] = col;
                    groupMaxEnd = Math.max(groupMaxEnd, end);
                    groupEnd++;
                }
                final float width = (float) cellWidth / columnsEnd.size();
                for (int i = groupStart; i < groupEnd; i++) {
                    final CalendarEvent2 event = dayEvents.get(i);
                    event.column = columns[i];
                    event.left = hoursWidth + column * (cellWidth + 1) + columns[i] * width;
                    event.right = event.left + width;
                    event.top = firstCellTop + startMinuteOn(event, day) * pixelsPerMinute;
                    event.bottom = Math.max(firstCellTop + endMinuteOn(event, day) * pixelsPerMinute,
                            event.top + minHeight);
                }
                groupStart = groupEnd;
            }
        }
        onLayoutDone();
    }

    private static int startMinuteOn(CalendarEvent2 event, int day) {
        return event.startDay < day ? 0 : event.startMinute;
    }

    private static int endMinuteOn(CalendarEvent2 event, int day) {
        return event.endDay > day ? HOURS_PER_DAY * 60 : event.endMinute;
    }

    // --- hooks

    /** The events have been laid out */
    protected void onLayoutDone() {
    }

    /** The shown events are about to be loaded again */
    protected void onSlotsReset() {
    }

    /** The selected day changed to this Julian day */
    protected void onSelectionChanged(int value) {
    }

    /** The touched slot's bounds (grid coordinates); changed: whether it moved */
    protected void updateSelectionBounds(boolean changed, float left, float top, float right) {
        invalidate();
    }

    /** The view's size or the shown days changed: measure again before the next draw */
    public void onLayoutChanged() {
        remeasure = true;
        invalidate();
    }

    /** Forgets the touch and zoom state */
    protected void onReset() {
        zooming = false;
        horizontalScroll = 0f;
    }

    // --- measuring

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        remeasure = true;
    }

    /** Works out the grid's dimensions for this width */
    protected void remeasure(int width) {
        viewWidth = width;
        viewHeight = getHeight();
        final String widest = DateFormat.is24HourFormat(getContext()) ? "00:00" : "12 PM";
        hoursWidth = (int) (hourPaint.measureText(widest)
                + (HOURS_LEFT_MARGIN_DP + HOURS_RIGHT_MARGIN_DP) * scale);
        cellWidth = Math.max(0, (width - hoursWidth - (numDays - 1)) / numDays);
        firstCellTop = allDayHeight + (int) (GRID_TOP_PADDING_DP * scale);
        final int gridHeight = firstCellTop + HOURS_PER_DAY * (cellHeight + 1);
        maxViewStartY = Math.max(0, gridHeight - viewHeight);
        viewStartY = Math.max(0, Math.min(viewStartY, maxViewStartY));
        layoutEvents();
    }

    private void scrollToHour(int hour) {
        viewStartY = Math.max(0, Math.min(hour * (cellHeight + 1), maxViewStartY > 0
                ? maxViewStartY : hour * (cellHeight + 1)));
    }

    // --- drawing

    @Override
    protected void onDraw(Canvas canvas) {
        if (remeasure) {
            remeasure = false;
            remeasure(getWidth());
        }
        canvas.save();
        canvas.translate(0, -viewStartY);
        drawBackground(canvas);
        drawGrid(canvas);
        drawBusySlots(0, HOURS_PER_DAY, numDays, canvas, paint);
        for (CalendarEvent2 event : events) {
            final Rect r = drawEventRect(event, canvas, paint, 0, HOURS_PER_DAY);
            drawEventText(event.title, r.top, null, canvas, eventTextPaint);
            if (event == selectedEvent) {
                drawEventRect(r, canvas);
            }
        }
        canvas.restore();
    }

    /** Fills the day columns: weekends, the selected day, past and coming days */
    protected void drawBackground(Canvas canvas) {
        final Time now = new Time(baseTime.timezone);
        now.setToNow();
        final int today = Time.getJulianDay(now.toMillis(true), now.gmtoff);
        final int bottom = firstCellTop + HOURS_PER_DAY * (cellHeight + 1);
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        paint.setAlpha(255);
        paint.setColor(bgColor);
        canvas.drawRect(0, 0, viewWidth, bottom, paint);
        final Time day = new Time(baseTime);
        for (int i = 0; i < numDays; i++) {
            final int julianDay = firstJulianDay + i;
            day.setJulianDay(julianDay);
            final int color;
            if (julianDay == selectedJulianDay && numDays > 1) {
                color = selectedBgColor;
            } else if (day.weekDay == Time.SATURDAY || day.weekDay == Time.SUNDAY) {
                color = weekendBgColor;
            } else if (julianDay >= today) {
                color = futureBgColor;
            } else {
                color = bgColor;
            }
            paint.setColor(color);
            final int left = hoursWidth + i * (cellWidth + 1);
            canvas.drawRect(left, 0, left + cellWidth, bottom, paint);
        }
    }

    private void drawGrid(Canvas canvas) {
        paint.setColor(gridLineColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        final boolean is24 = DateFormat.is24HourFormat(getContext());
        for (int hour = 0; hour <= HOURS_PER_DAY; hour++) {
            final int y = firstCellTop + hour * (cellHeight + 1);
            canvas.drawLine(hoursWidth, y, viewWidth, y, paint);
            if (hour < HOURS_PER_DAY) {
                final String label = is24 ? String.format(java.util.Locale.getDefault(), "%02d:00", hour)
                        : (hour % 12 == 0 ? 12 : hour % 12) + (hour < 12 ? " AM" : " PM");
                canvas.drawText(label, HOURS_LEFT_MARGIN_DP * scale, y + hourPaint.getTextSize(), hourPaint);
            }
        }
        for (int i = 1; i < numDays; i++) {
            final int x = hoursWidth + i * (cellWidth + 1) - 1;
            canvas.drawLine(x, firstCellTop, x, firstCellTop + HOURS_PER_DAY * (cellHeight + 1), paint);
        }
    }

    /** Draws what is behind the events between these hours; the day grid has nothing there */
    protected void drawBusySlots(int daysStartHour, int daysEndHour, int daySlots, Canvas canvas,
            Paint drawablePadding) {
    }

    /**
     * The bounds of an event's block between the given hours (grid coordinates): its rect less the
     * margin between blocks, cut to the hours.
     */
    protected void computeEventRect(float left, float top, float right, float bottom,
            int daysStartHour, int daysEndHour, RectF out) {
        final float margin = EVENT_MARGIN_DP * scale;
        final float minY = firstCellTop + (float) daysStartHour * (cellHeight + 1);
        final float maxY = firstCellTop + (float) daysEndHour * (cellHeight + 1);
        out.set(left + margin, Math.max(top, minY) + margin, right - margin,
                Math.min(bottom, maxY) - margin);
    }

    /** Draws an event's block with its paint (hatched when tentative) and returns its bounds */
    protected Rect drawEventRect(CalendarEvent2 event, Canvas canvas, Paint p, int daysStartHour,
            int daysEndHour) {
        applyEventPaint(p, event);
        computeEventRect(event.left, event.top, event.right, event.bottom, daysStartHour,
                daysEndHour, rectF);
        canvas.drawRect(rectF, p);
        if (event.selfAttendeeStatus == CalendarContract.Attendees.ATTENDEE_STATUS_TENTATIVE) {
            HatchDrawerKt.drawHatch(rectF, diagonalLineSpacing, canvas, diagonalLinePaint);
        }
        rectF.round(drawnRect);
        return drawnRect;
    }

    /** Outlines the selected event's block */
    protected void drawEventRect(Rect eventRect, Canvas canvas) {
        paint.setColor(highlightColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAlpha(255);
        paint.setPathEffect(null);
        paint.setStrokeWidth(2 * scale);
        canvas.drawRect(eventRect, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    /** Writes an event's title (and location) at the top of the block just drawn */
    protected void drawEventText(String title, int top, String location, Canvas canvas, Paint p) {
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(location)) {
            return;
        }
        final float padding = EVENT_TEXT_PADDING_DP * scale;
        final float width = drawnRect.width() - 2 * padding;
        if (width <= 0 || drawnRect.height() < p.getTextSize()) {
            return;
        }
        final String text = TextUtils.isEmpty(location) ? title
                : TextUtils.isEmpty(title) ? location : title + ", " + location;
        final TextPaint textPaint = p instanceof TextPaint ? (TextPaint) p : new TextPaint(p);
        final CharSequence shown = TextUtils.ellipsize(text, textPaint, width, TextUtils.TruncateAt.END);
        canvas.drawText(shown.toString(), drawnRect.left + padding, top + padding + p.getTextSize(), p);
    }

    /** The bounds of an event's block (grid coordinates) */
    protected Rect getEventBounds(CalendarEvent2 event) {
        return new Rect((int) event.left, (int) event.top, (int) event.right, (int) event.bottom);
    }

    /** Narrows bounds to the area the text is written in (inside the text padding) */
    protected void setupTextRect(Rect rect) {
        final int padding = (int) (EVENT_TEXT_PADDING_DP * scale);
        if (rect.width() > 2 * padding) {
            rect.left += padding;
            rect.right -= padding;
        }
        if (rect.height() > 2 * padding) {
            rect.top += padding;
            rect.bottom -= padding;
        }
    }

    /** The title of an event laid out in this width, less padding on both sides */
    protected StaticLayout getEventTextLayout(CalendarEvent2 event, TextPaint paint, int width,
            int padding) {
        final String title = event.title != null ? event.title : "";
        final int textWidth = Math.max(1, width - 2 * padding - (int) (2 * EVENT_TEXT_PADDING_DP * scale));
        return StaticLayout.Builder.obtain(title, 0, title.length(), paint, textWidth)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .build();
    }

    /**
     * Draws a laid-out text in the rect when the rect is between visibleTop and visibleBottom.
     *
     * @param clipToRect when true only the lines that fit the rect's height are drawn
     */
    protected void drawEventTextLayout(StaticLayout layout, Rect rect, Canvas canvas,
            int visibleTop, int visibleBottom, boolean clipToRect, int color) {
        if (layout == null || rect.bottom < visibleTop || rect.top > visibleBottom) {
            return;
        }
        canvas.save();
        canvas.translate(rect.left, rect.top);
        if (clipToRect) {
            canvas.clipRect(0, 0, rect.width(), rect.height());
        }
        layout.getPaint().setColor(color);
        layout.draw(canvas);
        canvas.restore();
    }

    // --- touch

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        scaleDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onTouchUp(ev);
                break;
            default:
                break;
        }
        if (!zooming) {
            gestureDetector.onTouchEvent(ev);
        }
        // the view's own handling runs the click and long-press listeners
        super.onTouchEvent(ev);
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** A touch starts: remembers where */
    protected void onTouchDown(MotionEvent event) {
        if (event != null) {
            touchX = event.getX();
            touchY = event.getY();
        }
        horizontalScroll = 0f;
    }

    /** A touch ends: a horizontal drag over half a day's width shows the next or previous days */
    protected void onTouchUp(MotionEvent event) {
        if (Math.abs(horizontalScroll) > Math.max(cellWidth, 1) / 2f) {
            switchDays(horizontalScroll > 0);
        }
        horizontalScroll = 0f;
    }

    /** A drag: scrolls the grid vertically and adds up the horizontal distance */
    protected void onScrollDrag(MotionEvent e1, MotionEvent e2, float dX, float dY) {
        horizontalScroll += dX;
        viewStartY = (int) Math.max(0, Math.min(viewStartY + dY, maxViewStartY));
        invalidate();
    }

    /** A fling: a fast horizontal one shows the next or previous days */
    protected void onFlingVelocity(float velocityX) {
        if (Math.abs(velocityX) > MIN_FLING_VELOCITY_DP * scale) {
            switchDays(velocityX < 0);
            horizontalScroll = 0f;
        }
    }

    /** A pinch starts: the hour rows follow it until it ends */
    protected void onZoomStart(float scaleFactor) {
        zooming = true;
        zoomStartCellHeight = cellHeight;
    }

    /** A pinch ends */
    protected void onZoomEnd(float scaleFactor) {
        zooming = false;
        if (cellHeight != zoomStartCellHeight) {
            remeasure = true;
            invalidate();
        }
    }

    private void switchDays(boolean forward) {
        if (viewMode == DayViewMode.VISUAL_SCHEDULER) {
            return;
        }
        final Time time = new Time(selectedTime);
        time.monthDay += forward ? numDays : -numDays;
        time.normalize(true);
        if (controller != null) {
            controller.sendEvent(this, CalendarController.GO_TO, time, time, null,
                    CalendarController.VIEW_CURRENT);
        } else {
            setSelected(time, true, false);
        }
    }

    /** The event under the last touch, or null */
    private CalendarEvent2 eventAt(float x, float y) {
        final float gridY = y + viewStartY;
        for (int i = events.size() - 1; i >= 0; i--) {
            final CalendarEvent2 event = events.get(i);
            if (x >= event.left && x < event.right && gridY >= event.top && gridY < event.bottom) {
                return event;
            }
        }
        return null;
    }

    /** A tap: selects the event under it and asks the controller to show it */
    @Override
    public void onClick(View v) {
        final CalendarEvent2 event = eventAt(touchX, touchY);
        selectedEvent = event;
        invalidate();
        if (event == null || controller == null || event.uri == null) {
            return;
        }
        final Time start = new Time(selectedTime.timezone);
        start.set(event.startMillis);
        final Time end = new Time(selectedTime.timezone);
        end.set(event.endMillis);
        controller.sendEvent(this, CalendarController.VIEW_EVENT, start, end, event.uri,
                CalendarController.VIEW_CURRENT);
    }

    /** A long press on an empty hour: asks the controller for a new event at that hour */
    @Override
    public boolean onLongClick(View v) {
        if (controller == null || eventAt(touchX, touchY) != null || cellWidth <= 0) {
            return false;
        }
        final int gridY = (int) touchY + viewStartY - firstCellTop;
        final int day = (int) ((touchX - hoursWidth) / (cellWidth + 1));
        if (gridY < 0 || touchX < hoursWidth || day >= numDays) {
            return false;
        }
        final Time start = new Time(selectedTime.timezone);
        start.setJulianDay(firstJulianDay + day);
        start.hour = Math.min(HOURS_PER_DAY - 1, gridY / (cellHeight + 1));
        start.normalize(true);
        final Time end = new Time(start);
        end.hour += 1;
        end.normalize(true);
        updateSelectionBounds(true, hoursWidth + day * (cellWidth + 1),
                firstCellTop + start.hour * (cellHeight + 1), hoursWidth + (day + 1) * (cellWidth + 1));
        controller.sendEvent(this, CalendarController.CREATE_EVENT, start, end, null,
                CalendarController.VIEW_CURRENT);
        return true;
    }
}

package com.jalvidor.calendar.visualscheduler

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.StaticLayout
import android.text.TextPaint
import android.view.MotionEvent
import androidx.annotation.Keep
import androidx.annotation.VisibleForTesting
import availability.AvailabilitySlot
import androidx.core.content.ContextCompat
import com.jalvidor.calendar.CalendarController
import com.jalvidor.calendar.day.DayView
import com.jalvidor.calendar.day.DayViewMode
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import androidx.core.graphics.drawable.DrawableCompat
import app.recurrence.drawHatch
import app.calendar.ui.CalendarEvent2 as CalendarEvent
import com.jalvidor.calendar.EventLoader
import logging.Logger
import kotlin.math.roundToInt

/**
 * A [DayView] that draws availability slots behind the local events and a new event which can be
 * moved and resized by touch.
 */
open class VSDayView : DayView {


    /**
     * Callback for changes in the snapped start and end minutes of the new event.
     */
    interface EventTimingListener {
        fun onEventTimingChanged( startMinutes : Int, endMinutes : Int )
    }

    /**
     * Callback for the local events loaded by the day view, without the new event itself.
     */
    interface LocalEventsLoadedListener {
        fun onLocalEventsLoaded( events : List<CalendarEvent> )
    }

    /** Notified when the snapped timing of the new event changes */
    var eventTimingListener : EventTimingListener? = null

    /** Notified with the loaded local events, the new event filtered out */
    var onLocalEventsLoadedListener : LocalEventsLoadedListener? = null

    override fun onLayoutDone() {
        // no-op
    }

    override fun onSlotsReset() {
        // no-op
    }

    override fun onSelectionChanged( value : Int ) {
        // no-op
    }

    /** [Drawable] to represent busy background time slots  */
    @VisibleForTesting
    var busyDrawable : Drawable?

    /** The new event being edited in this view  */
    @VisibleForTesting( otherwise = VisibleForTesting.PROTECTED )
    open var event : CalendarEvent = CalendarEvent()

    /** The [Drawable] body, i.e. the main drawable for this new event view  */
    @VisibleForTesting
    val newEventDrawable : Drawable

    /** The [Drawable] to be used for the handles drawn at the corners  */
    @VisibleForTesting
    val newEventHandleDrawable : Drawable

    /** Integer bounds of the slot or new event being drawn  */
    private val handleRect = Rect()

    /** Bounds of the slot or local event being drawn  */
    private val slotRectF = RectF()

    /** Touch area rectangle of the new event  */
    @VisibleForTesting
    val eventRect = RectF()

    /** Top handle's touch area region as a rectangle representation  */
    @VisibleForTesting
    val topHandleRect = RectF()

    /** Bottom handle's touch area region as a rectangle representation  */
    @VisibleForTesting
    val bottomHandleRect = RectF()

    /** The color of the new event while it overlaps a busy slot  */
    val colorBusy : Int

    /** The color of the new event while it overlaps no busy slot  */
    val colorFree : Int

    /** The availability the new event currently falls into  */
    @VisibleForTesting( otherwise = VisibleForTesting.PROTECTED )
    var eventAvailability : Availability

    /** Bounds of the handle being drawn  */
    private val textRect = Rect()

    /** [Paint] object to be used to render the new event's text  */
    private val textPaint : TextPaint = TextPaint().apply { color = Color.WHITE }

    /** Top of the day's grid; the busy slots are drawn translated by it  */
    private var topOffset : Float = 0f

    @VisibleForTesting
    var pixelsPerMinute : Float = 0f

    @VisibleForTesting
    var minutesPerPixel : Float = 0f

    /** Bottom of the day's grid  */
    private var maxY : Int = 0

    private var eventLeft : Float = 0f

    private var eventRight : Float = 0f

    /** Height of an event of [MIN_EVENT_MINUTES]  */
    private var minEventHeight : Float = 0f

    /** Y of the last touch the drag has been applied from  */
    private var dragStartY : Float = 0f

    /** Size of the touch areas of the handles  */
    private var handleWidth : Float = 0f

    /** Size of the drawn handles  */
    @VisibleForTesting
    var handleSize : Int = 0

    private var handlePadding : Int = 0

    private lateinit var eventTextLayout : StaticLayout

    /**
     * Draws the busy and tentative availability slots below the local events.
     */
    @VisibleForTesting
    override fun drawBusySlots( daysStartHour : Int, daysEndHour : Int, daySlots : Int, canvas : Canvas, drawablePadding : Paint? ) {
        canvas.save()
        // timeToY adds topOffset to every slot edge, and this translation cancels it. The restore
        // below keeps it from affecting the super call.
        canvas.translate( 0f, -topOffset )
        availabilitySlots.forEach { slot -> slot.availability.run { when ( this ) {
            Availability.BUSY -> drawSlot( slot, canvas )
            Availability.TENTATIVE -> drawSlot( slot, canvas )
            else -> { } // free slots are not drawn
        } } }
        canvas.restore()
        super.drawBusySlots( daysStartHour, daysEndHour, daySlots, canvas, drawablePadding )
    }

    /** Draws a busy slot, hatched when it is tentative  */
    @VisibleForTesting
    open fun drawSlot( slot : AvailabilitySlot, canvas : Canvas ) {
        // The check is repeated because drawSlot can be called directly, and FREE slots must not
        // be drawn.
        if ( slot.availability == Availability.BUSY || slot.availability == Availability.TENTATIVE ) {
            val top : Float = timeToY( slot.startTime )
            val bottom : Float = timeToY( slot.endTime )
            computeEventRect( eventLeft, top, eventRight, bottom, 0, maxY, slotRectF )
            slotRectF.round( handleRect )
            busyDrawable?.bounds = handleRect
            busyDrawable?.draw( canvas )
            if ( slot.availability == Availability.TENTATIVE ) drawHatch( slotRectF, diagonalLineSpacing, canvas, diagonalLinePaint )
        }
    }

    /**
     * Fills the local event's area with the preview background before the event rect is drawn.
     */
    @VisibleForTesting( otherwise = VisibleForTesting.PROTECTED )
    override fun drawEventRect(
            event : CalendarEvent, canvas : Canvas, p : Paint,
            daysStartHour : Int, daysEndHour : Int
                          ) : Rect {
        computeEventRect( event.left, event.top, event.right, event.bottom, daysStartHour, daysEndHour, slotRectF )
        p.color = eventBgColor
        p.style = Paint.Style.FILL
        p.isAntiAlias = false
        canvas.drawRect( slotRectF, p )
        return super.drawEventRect( event, canvas, p, daysStartHour, daysEndHour )
    }

    /**
     * The local events are drawn without their title and location.
     */
    override fun drawEventText( title : String?, top : Int, location : String?, canvas : Canvas?, p : Paint? ) {
    }

    override fun onTouchDown( event : MotionEvent? ) {

    }

    override fun onTouchUp( event : MotionEvent? ) {
        // no-op
    }

    /**
     * Only vertical scrolling is passed on; the horizontal distance is dropped.
     */
    override fun onScrollDrag( e1 : MotionEvent?, e2 : MotionEvent?, dX : Float, dY : Float ) {
        super.onScrollDrag( e1, e2, 0f, dY )
    }

    override fun performClick() : Boolean {
        // Clicks on the view itself are never handled.
        return false
    }

    @Suppress("WeakerAccess") fun setAvailability( availability : List<AvailabilitySlot> ) {
        availabilitySlots = availability
        // The event's color depends on the slots, so it is re-evaluated against the new list.
        updateAvailability( event )
        postInvalidate()
    }

    @VisibleForTesting
    open fun drawNewEventAndText( canvas: Canvas ) {
        canvas.save()
        // The clip below and the touch areas both read eventRect, so it is updated before anything
        // is drawn.
        updateRects()
        // The clip top is topOffset rather than eventRect.top, so no part of the new event is
        // drawn above the top of the grid.
        canvas.clipRect( eventRect.left, topOffset, eventRect.right, eventRect.bottom )
        drawNewEventRect( canvas )
        // This reads handleRect, which drawNewEventRect has just filled with the rounded
        // eventRect, so the order of the two calls matters.
        drawNewEventHandles( handleRect, canvas )
        val eventBoundsRect = getEventBounds( event )
        // eventRect already subtracts viewStartY itself. The text is shifted by the canvas
        // instead, and the restore below undoes that.
        canvas.translate( 0f, -viewStartY.toFloat() )
        setupTextRect( eventBoundsRect )
        drawEventTextLayout( eventTextLayout, eventBoundsRect, canvas, viewStartY, viewStartY + viewHeight, true, Color.WHITE )
        canvas.restore()
    }

    @VisibleForTesting
    fun drawNewEventRect( canvas : Canvas ) {
            // handleRect is shared scratch space. After this line it holds the new event's integer
            // bounds.
            newEventDrawable.bounds = handleRect.also { eventRect.round( it ) }
            DrawableCompat.setTint( newEventDrawable, color )
            newEventDrawable.alpha = alpha
            newEventDrawable.draw( canvas )
            if ( Logger.isLoggingEnabled() ) Logger.debug( TAG, "drawn new event rect on $eventRect" )
    }

    /**
     * Draws the handles at the top left and the bottom right corners of the new event.
     *
     * @param eventRect the event rectangle which represents the bounds where the handles are at
     * @param canvas the low-level canvas element to draw on
     */
    @VisibleForTesting
    open fun drawNewEventHandles( eventRect : Rect, canvas : Canvas ) {
        // textRect is reused as the handle bounds: a handleSize square inset by handlePadding from
        // the top left corner. At a scale of 2, that is 16 px wide, starting 4 px in.
        textRect[ eventRect.left + handlePadding, eventRect.top + handlePadding, eventRect.left + handlePadding + handleSize ] = eventRect.top + handlePadding + handleSize
        newEventHandleDrawable.bounds = textRect
        newEventHandleDrawable.draw( canvas )
        // The same square is placed inset from the bottom right corner.
        textRect[
                eventRect.right - handlePadding - handleSize, eventRect.bottom - handlePadding - handleSize, eventRect.right - handlePadding ] = eventRect.bottom - handlePadding
        newEventHandleDrawable.bounds = textRect
        newEventHandleDrawable.draw( canvas )
    }

    /**
     * These accessors let ObjectAnimator animate "expand", since the field itself is private.
     */
    fun getExpand() : Float {
        return expand
    }

    fun setExpand( expand : Float ) {
        this.expand = expand
    }

    /** How far the new event is grown while it is picked up; animated through "expand"  */
    @Keep private var expand : Float = 0f

    /** Alpha of the new event, animated through "alpha"  */
    @Keep var alpha : Int

    /** Color of the new event, animated through "color"  */
    @Keep var color : Int

    /** The touch mode the new event is in  */
    @VisibleForTesting
    var mode = NO_MODE

    /** The slots drawn behind the local events  */
    private var availabilitySlots = emptyList<AvailabilitySlot>()

    /**
     * Filters the new event out of the loaded local events.
     *
     * @param events the list of local events that have been loaded
     */
    @VisibleForTesting( otherwise = VisibleForTesting.PROTECTED )
    open fun withoutOwnEvent( events : List<CalendarEvent>? ) : List<CalendarEvent>? =
        events?.filterNot { it.id == event.id }

    constructor( context : Context, controller : CalendarController, eventLoader : EventLoader ) :
            super( context, controller, null, eventLoader, DayViewMode.VISUAL_SCHEDULER ) {
        // The day view shows no all-day area.
        allDayHeight = 0
        bgColor = ContextCompat.getColor( context, R.color.vs_preview_background )
        futureBgColor = ContextCompat.getColor( context, R.color.vs_preview_background )
        weekendBgColor = ContextCompat.getColor( context, R.color.vs_preview_background )
        selectedBgColor = ContextCompat.getColor( context, R.color.vs_preview_background )
        eventBgColor = ContextCompat.getColor( context, R.color.vs_preview_background )
        contentDescription = resources.getString( R.string.vs_label )
        busyDrawable = context.getDrawable( R.drawable.vs_availability_busy )
        // The drawable is wrapped so that DrawableCompat can tint it. A missing drawable
        // resource throws here.
        newEventDrawable = context.getDrawable( R.drawable.vs_new_event )!!.let { DrawableCompat.wrap( it ) }
        newEventHandleDrawable = context.getDrawable( R.drawable.vs_new_event_handle )!!
        colorBusy = context.resources.getColor( R.color.visual_scheduler_new_event_busy, null )
        colorFree = context.resources.getColor( R.color.visual_scheduler_new_event_free, null )
        eventAvailability = Availability.FREE
        alpha = 255
        // This starts as the free color, to match eventAvailability = FREE.
        color = colorFree
    }

    @VisibleForTesting( otherwise = VisibleForTesting.PROTECTED )
    override fun setEvents( events : MutableList<CalendarEvent>? ) {
        // For a null list, the day view keeps its previous events and the listener is not called.
        val filteredThings = withoutOwnEvent( events )
        filteredThings?.run {
            super.setEvents( this )
            onLocalEventsLoadedListener?.let { it.onLocalEventsLoaded( this ) }
        }
    }

    override fun updateSelectionBounds( changed : Boolean, left : Float, top : Float, right : Float ) {
        // no-op
    }

     override fun onLayoutChanged() {
        super.onLayoutChanged()
    }

    /**
     * Recomputes the dimensions of the new event and its handles from the day view's measures.
     */
    @VisibleForTesting override fun remeasure( width : Int ) {
        super.remeasure( width )
        handleWidth = MAGIC_FOR_HANDLE * DayView.scale
        handleSize = ( HANDLE_SIZE_DP * DayView.scale ).toInt()
        handlePadding = ( HANDLE_PADDING_DP * DayView.scale ).toInt()
        // Each hour spans cellHeight + 1 pixels. With cellHeight 59, that is 1 px per minute, and
        // maxY is 1440 + firstCellTop.
        pixelsPerMinute = ( cellHeight + 1 ) / 60.0f
        minutesPerPixel = 60.0f / ( cellHeight + 1 )
        topOffset = firstCellTop.toFloat()
        maxY = ( ( cellHeight + 1 ) * 24 + firstCellTop )
        eventLeft = hoursWidth.toFloat()
        eventRight = ( hoursWidth + cellWidth ).toFloat()
        // This equals MIN_EVENT_MINUTES * pixelsPerMinute, e.g. 15 px at 1 px per minute.
        minEventHeight = timeToY( MIN_EVENT_MINUTES ) - topOffset
        // The event's pixel edges come from its minutes and the new scale, so they must be
        // recomputed after every remeasure.
        resetEventPosition()
        // The layout is built from the event as it is at this remeasure.
        eventTextLayout = ( getEventTextLayout( event, textPaint, cellWidth, 0 ) )
        if ( Logger.isLoggingEnabled() ) Logger.debug( TAG, "view remeasured" )
    }

    override fun onDraw( canvas : Canvas ) {
        super.onDraw( canvas )
        drawNewEventAndText( canvas )
    }

    override fun onTouchEvent( ev : MotionEvent ) : Boolean {
        return when {
            // The handles are tested before the body because their squares lie inside eventRect.
            // Otherwise a touch on a handle would start a move.
            ev.actionMasked == MotionEvent.ACTION_DOWN && topHandleRect.contains( ev.x, ev.y ) ->
                true.also { startTopHandleDrag( ev.y ) }
            ev.actionMasked == MotionEvent.ACTION_DOWN && bottomHandleRect.contains( ev.x, ev.y ) ->
                true.also { startBottomHandleDrag( ev.y ) }
            ev.actionMasked == MotionEvent.ACTION_DOWN && eventRect.contains( ev.x, ev.y ) ->
                true.also { startMove( ev.y ) }
            // MOVE and UP are consumed only while a touch mode is active. Everything else goes to
            // the day view.
            mode == MODE_MOVE && ev.actionMasked == MotionEvent.ACTION_MOVE ->
                true.also { moveEvent( ev.y ) }
            mode == MODE_DRAG_TOP && ev.actionMasked == MotionEvent.ACTION_MOVE ->
                true.also { dragTopHandle( ev.y ) }
            mode == MODE_DRAG_BOTTOM && ev.actionMasked == MotionEvent.ACTION_MOVE ->
                true.also { dragBottomHandle( ev.y ) }
            mode != NO_MODE && ev.actionMasked == MotionEvent.ACTION_UP ->
                true.also { endDrag() }
            else -> super.onTouchEvent( ev )
        }

    }

    //region animations dispatch
    @VisibleForTesting( otherwise = VisibleForTesting.PROTECTED )
    open fun startMove( y : Float ) {
        mode = MODE_MOVE
        dragStartY = y
        animatePickUp()
    }

    @VisibleForTesting( otherwise = VisibleForTesting.PROTECTED )
    open fun startTopHandleDrag( y : Float ) {
        mode = MODE_DRAG_TOP
        dragStartY = y
        animatePickUp()
    }

    @VisibleForTesting( otherwise = VisibleForTesting.PROTECTED )
    open fun startBottomHandleDrag( y : Float ) {
        mode = MODE_DRAG_BOTTOM
        dragStartY = y
        animatePickUp()
    }

    @VisibleForTesting
    fun endDrag() {
        mode = NO_MODE
        dragStartY = 0f
        animateDrop()
    }

    @VisibleForTesting( otherwise = VisibleForTesting.PROTECTED )
    open fun moveEvent( y : Float ) {
        // The height is kept so that clamping one edge moves the other with it and the duration
        // stays the same.
        val eventDuration = event.run { bottom - top }
        val dy = y - dragStartY
        // dragStartY is left unchanged here, so every further ACTION_MOVE applies the whole
        // distance since it again, and the event and the view keep scrolling up. Only reaching
        // pixel 0 resets dragStartY and stops that.
        if ( dy < 0 && event.top + dy < viewStartY ) {
            event.top += dy
            if ( event.top < 0f ) {
                event.top = 0f
                dragStartY = y
            }
            event.bottom = event.top + eventDuration
            viewStartY = event.top.toInt()
        } else if ( dy > 0 && event.bottom + dy > viewStartY + viewHeight ) {
            event.bottom += dy
            if ( event.bottom > maxY ) {
                event.bottom = maxY.toFloat()
                dragStartY = y
            }
            event.top = event.bottom - eventDuration
            viewStartY = event.bottom.toInt() - viewHeight
        } else {
            event.top += dy
            // In the plain case, dragStartY follows the finger, so the next move applies only the
            // new distance.
            event.bottom += dy; dragStartY = y
        }
        notifyEventChanged( dy )
    }

    @VisibleForTesting( otherwise = VisibleForTesting.PROTECTED )
    open fun dragTopHandle( y : Float ) {
        val dy = y - dragStartY
        event.top += dy; if ( event.top < 0f ) event.top = 0f
        // keep the new event at least at the minimum event height
        if ( (event.bottom - event.top) < minEventHeight ) event.top = event.bottom - minEventHeight
        // scroll the view up if the top is above it, down if the top is near its bottom
        if ( event.top < viewStartY ) {
            viewStartY = event.top.toInt()
        } else if ( event.top > viewStartY + viewHeight - handleSize ) {
            viewStartY = ( event.top + handleSize - viewHeight ).toInt()
        } else {
            dragStartY = y
        }
        notifyEventChanged( dy )
    }

    @VisibleForTesting( otherwise = VisibleForTesting.PROTECTED )
    open fun dragBottomHandle( y : Float ) {
        val dy = y - dragStartY
        event.bottom += dy
        // keep the new event inside the day
        if ( event.bottom > maxY ) event.bottom = maxY.toFloat()
        // keep the new event at least at the minimum event height
        if ( (event.bottom - event.top) < minEventHeight ) event.bottom = event.top + minEventHeight
        // scroll the view up if the bottom is near its top, down if the bottom is below it
        if ( (event.bottom - handleSize) < viewStartY ) {
            viewStartY = ( event.bottom - handleSize ).toInt()
        } else if ( event.bottom > viewStartY + viewHeight ) {
            viewStartY = event.bottom.toInt() - viewHeight
        } else {
            dragStartY = y
        }
        notifyEventChanged( dy )
    }

    @VisibleForTesting
    fun animateDrop() {
        if ( Logger.isLoggingEnabled() ) Logger.debug( TAG, "starting animations for new event view drop" )
        // Snapping happens first, so the event settles onto its 5-minute position while it shrinks
        // back.
        commitEventTiming()
        val dropAnimator = ObjectAnimator.ofFloat( this, "expand", 0f ).setDuration( ANIMATION_DURATION_MS )
		val alphaAnimator = ObjectAnimator.ofInt( this, "alpha", ALPHA_PICKED_UP_TARGET ).setDuration( ANIMATION_DURATION_MS )
		// Both animators share the same duration, so this one listener redraws for both.
		alphaAnimator.addUpdateListener { postInvalidate() }
		AnimatorSet().apply { playTogether( alphaAnimator, dropAnimator ); start() }
    }

    /**
     * Snaps the start and end of the new event to [MINUTES_PER_SNAP] minutes and moves the event
     * to the snapped position.
     */
    fun commitEventTiming() {
        // This converts pixels to snapped minutes and back. At 1 px per minute, a top at topOffset
        // + 62 becomes minute 60, and top becomes topOffset + 60.
        event.startMinute = yToSnappedTime( event.top )
        event.endMinute = yToSnappedTime( event.bottom )
        event.top = timeToY( event.startMinute )
        event.bottom = timeToY( event.endMinute )
    }

    @VisibleForTesting
    fun animatePickUp() {
        if ( Logger.isLoggingEnabled() ) Logger.debug( TAG, "starting animations for new event view pick up" )
        val originAnimator = ObjectAnimator.ofFloat( this, "expand", DRAG_HANDLE * DayView.scale ).setDuration( ANIMATION_DURATION_MS )
		val alphaAnimator = ObjectAnimator.ofInt( this, "alpha", ALPHA_BUSY_TARGET ).setDuration( ANIMATION_DURATION_MS )
		alphaAnimator.addUpdateListener { postInvalidate() }
		AnimatorSet().apply { playTogether( alphaAnimator, originAnimator ); start() }
    }
    //endregion

    //region utility functions

    /**
     * This should be called whenever the new event has been moved or resized; notifies the
     * listener if the snapped timing changed and updates the availability.
     */
    fun notifyEventChanged( dY: Float ) {
        if ( clampEvent( event ) ) {
            if ( Logger.isLoggingEnabled() ) Logger.debug( TAG, "new event timing has been updated to ${event.startMinute}:${event.endMinute}, notifying listener" )
            eventTimingListener?.onEventTimingChanged( event.startMinute, event.endMinute )
        }
        // This runs after clampEvent because findAvailability reads the snapped minutes that it
        // has just set.
        updateAvailability( event )
        postInvalidate()
    }

    @VisibleForTesting
    fun timeToY( minute: Int ) : Float {
        return minute * pixelsPerMinute + topOffset
    }

    @VisibleForTesting
    fun yToSnappedTime( y: Float ): Int {
        // The result rounds to the nearest MINUTES_PER_SNAP. With cellHeight 59 (1 px per minute),
        // y = topOffset + 62 gives 62 / 5 = 12.4, which rounds to 12, then 12 * 5 = 60 minutes.
        return ( ( y - topOffset ) * minutesPerPixel / MINUTES_PER_SNAP ).roundToInt() * MINUTES_PER_SNAP
    }

    /**
     * Updates the event rectangle and the touch areas of its handles.
     */
    @VisibleForTesting
    fun updateRects() {
        // expand grows the event left, up and down, but not right. During pick-up it reaches
        // DRAG_HANDLE * scale, e.g. 4 px at a scale of 2.
        eventRect.set( eventLeft - expand, event.top - viewStartY - expand, eventRight, event.bottom - viewStartY + expand )
        // The touch squares are handleWidth (48 dp) wide, at the top left and bottom right
        // corners, so each lies inside eventRect.
        topHandleRect.apply { set( eventLeft, eventRect.top, eventLeft+handleWidth, eventRect.top+handleWidth ) }
        bottomHandleRect.apply { set( eventRight-handleWidth, eventRect.bottom-handleWidth, eventRight, eventRect.bottom ) }
    }

    /**
     * Keeps the new event inside the day's grid and snaps its minutes.
     *
     * @return whether the snapped start or end minute changed
     */
    @VisibleForTesting
    fun clampEvent( newEvent : CalendarEvent ) : Boolean {
        val previousStart = newEvent.startMinute
        val previousEnd = newEvent.endMinute
        // Only in a touch mode is anything moved back inside topOffset..maxY. A move keeps its
        // height, and a handle drag sets only its own edge.
        if ( newEvent.top < this.topOffset || newEvent.bottom > this.maxY ) {
            when( mode ) {
                MODE_MOVE -> if( newEvent.top < topOffset ) {
                    // moved above the top: shift the whole event down
                    newEvent.bottom += topOffset - newEvent.top
                    newEvent.top = topOffset
                } else {
                    // moved below the bottom: shift the whole event up
                    newEvent.top -= newEvent.bottom - maxY
                    newEvent.bottom = maxY.toFloat()
                }
                MODE_DRAG_TOP -> newEvent.top = topOffset
                MODE_DRAG_BOTTOM -> newEvent.bottom = maxY.toFloat()
            } }
        // update to snapped time values
        newEvent.startMinute = yToSnappedTime( newEvent.top )
        newEvent.endMinute = yToSnappedTime( newEvent.bottom )
        // Listeners hear only about changes to the snapped minutes. At 1 px per minute, moving the
        // top from minute 60 to 62 still snaps to 60, so there is no notification.
        return previousStart != newEvent.startMinute || previousEnd != newEvent.endMinute
    }

    //endregion

    /**
     * Places the new event in the view's column at the position of its start and end minutes.
     */
    @Suppress( "WeakerAccess" )
    open fun resetEventPosition() {
        event.left = eventLeft
        event.right = eventRight
        event.top = timeToY( event.startMinute )
        event.bottom = timeToY( event.endMinute )
    }

    open fun setNewEvent( event : CalendarEvent ) {
        // Before the first remeasure, pixelsPerMinute is 0, so both edges land on topOffset until
        // remeasure places them again.
        this.event = event
        resetEventPosition()
    }

    /** Returns [Availability.BUSY] if the event overlaps a busy slot, [Availability.FREE] otherwise  */
    @VisibleForTesting( otherwise = VisibleForTesting.PROTECTED )
    fun findAvailability( evt: CalendarEvent ) : Availability =
            availabilitySlots.firstOrNull {
                // Only BUSY slots count, so tentative slots never turn the event busy. The overlap
                // is strict: a slot ending at 600 does not overlap an event starting at 600.
                it.availability == Availability.BUSY
                && it.endTime > evt.startMinute
                && it.startTime < evt.endMinute }?.run { availability } ?: Availability.FREE

    @VisibleForTesting
    fun updateAvailability( newEvent: CalendarEvent ) {
        val newAvailability = findAvailability( newEvent )
        // The animation starts only on a change, so repeated moves do not restart it.
        if( eventAvailability != newAvailability ) {
            if ( Logger.isLoggingEnabled() ) Logger.debug( TAG, "changing availability from $eventAvailability to $newAvailability" )
            eventAvailability = newAvailability
            val newColor = when ( eventAvailability ) { Availability.BUSY -> colorBusy else -> colorFree }
            // ObjectAnimator finds the color property by its name, which is why it is marked
            // @Keep.
            val colorAnimator = ObjectAnimator.ofArgb( this, "color", newColor ).setDuration( ANIMATION_DURATION_MS )
			colorAnimator.addUpdateListener { postInvalidate() }
			colorAnimator.start()
        }
    }

    companion object {

        val TAG : String = LogTags.prefixTag( "VSDayView" )

        //region touch modes
        @VisibleForTesting
        const val NO_MODE = -1
        @VisibleForTesting
        const val MODE_MOVE = 0
        @VisibleForTesting
        const val MODE_DRAG_TOP = 1
        @VisibleForTesting
        const val MODE_DRAG_BOTTOM = 2
        //endregion

        //region Event timing consts
        private const val MINUTES_PER_SNAP = 5
        private const val MIN_EVENT_MINUTES = 15
        //endregion

        //region dimensions consts
        private const val MAGIC_FOR_HANDLE = 48
        private const val HANDLE_SIZE_DP = 8
        private const val HANDLE_PADDING_DP = 2
        private const val DRAG_HANDLE = 2
        //endregion

        //region animations timing consts
        private const val ANIMATION_DURATION_MS = 300L
        //endregion

        //region alpha ( color ) property limitations
        private const val ALPHA_PICKED_UP_TARGET = 225
        private const val ALPHA_BUSY_TARGET = 235
        //endregion
    }
}

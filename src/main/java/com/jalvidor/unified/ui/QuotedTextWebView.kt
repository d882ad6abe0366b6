package com.jalvidor.unified.ui

import android.content.Context
import android.util.AttributeSet
import android.view.InputDevice
import android.view.MotionEvent
import androidx.annotation.VisibleForTesting
import com.jalvidor.irm.CopyProtectedWebView

open class QuotedTextWebView : CopyProtectedWebView {

    private val lightBackgroundScript = "var backgroundColor = { r: 255, g: 255, b: 255 };"

    /**
     * A var because setCustomHtmlDarkBackground can replace it; replaceBackgroundColor uses
     * whatever value is current.
     */
    private var darkBackgroundScript = "var backgroundColor = { r: 18, g: 18, b: 18 };"

    private val transparentBackgroundScript = "var backgroundColor = { r: 0, g: 0, b: 0, a:0 };"
    private var startX = 0f
    private var currentX = 0f

    private var startY = 0f
    private var currentY = 0f

    /**
     * Exposes the transparent script text so callers can match or inject it.
     */
    public val transparentBackgroundColorString: String
        get() = transparentBackgroundScript

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int)
            : super(context, attrs, defStyle)

    constructor(context: Context) : super(context)

    // handle scroll events from an external device (ex: wireless mouse)
    @VisibleForTesting
    protected open fun handleGenericMotion(event: MotionEvent): Boolean {
        return super.onGenericMotionEvent(event)
    }

    /**
     * Tracks the user's touch direction and disallows parent view to intercept touch
     * if the user is driving the side to side motion of the current scrolling touch event.
     * But allows parent view to handle the touch if it is scrolling vertically.
     */
    @VisibleForTesting
    private fun trackTouchDirection(event: MotionEvent) {

        // Other actions such as up and cancel are ignored, and the start point stays until the
        // next down.
        when(event.action){
            MotionEvent.ACTION_MOVE -> {

                currentX = event.getX()
                currentY = event.getY()

                val dx = Math.abs(startX - currentX)
                val dy = Math.abs(startY - currentY)

                // Ties count as horizontal, including no movement. For example, start (10,10) and
                // move to (25,14) gives dx 15 and dy 4, so the parent may not intercept.
                if (dx >= dy) {
                    parent
                        .requestDisallowInterceptTouchEvent(
                            true
                        )
                } else if (dy >= dx) {
                    parent
                        .requestDisallowInterceptTouchEvent(
                            false
                        )
                }

                // current gets set to new start
                startX = currentX
                startY = currentY
            }

            MotionEvent.ACTION_DOWN -> {
                // get the very first anchor point of this scrolling touch event
                startX = event.getX()
                startY = event.getY()
            }


        }
    }

    /**
     * Only exact matches of the light script are replaced; data without it is returned unchanged.
     */
    fun replaceBackgroundColor(data: String): String {
        return data.replace(
            lightBackgroundScript,
            darkBackgroundScript
        )
    }

    override fun onGenericMotionEvent(event: MotionEvent): Boolean {
        // Only mouse input is handled. Other generic motion returns false, leaving the event
        // unconsumed.
        if (event.isFromSource(InputDevice.SOURCE_MOUSE)) {
            return handleGenericMotion(event)
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Multi-touch skips direction tracking and leaves the parent's intercept setting as it
        // was, but still reaches super.
        if (event.pointerCount == 1) {
            trackTouchDirection(event)
        }

        return super.onTouchEvent(event)
    }

    fun setCustomHtmlDarkBackground(customBackground: String) {
        darkBackgroundScript = customBackground

    }
}

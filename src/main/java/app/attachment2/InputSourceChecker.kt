package app.attachment2

import android.view.InputDevice
import android.view.MotionEvent
import kotlin.jvm.JvmStatic

/**
 * Reports whether a motion event came from a mouse or touchpad source, or its first pointer uses
 * the mouse tool.
 */
object InputSourceChecker {
    @JvmStatic
    fun isStylusOrMouse(ev: MotionEvent): Boolean {
        // check the device's source first
        return ev.isFromSource(InputDevice.SOURCE_MOUSE) ||
               ev.isFromSource(InputDevice.SOURCE_TOUCHPAD) ||
               ev.pointerCount > 0 && ev.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE
    }
}

package ui.dragdrop

import android.content.ClipData

/**
 * Content of a drag: the clip data, an optional local state object and the drag flags.
 */
class DragData(
    val clipData: ClipData,
    val localState: Any? = null,
    val flags: Int = 0
)

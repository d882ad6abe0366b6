/*
 * Bridges Android view drag events to a Compose drag-and-drop node tree and a set of registered
 * drag targets. onDrag wraps each DragEvent once and routes it by action to the root node; on
 * start every registered target is also notified, and on end the set is emptied, so targets must
 * register again for each session. startDragSession gives the node a handler that forwards
 * transfer requests to the constructor callback.
 */
package ui.dragdrop

import android.view.DragEvent
import android.view.View
import androidx.compose.ui.draganddrop.DragAndDropNode
import androidx.compose.ui.g0_2
import androidx.compose.ui.platform.c2_2
import m6.r0_2
import v2.c_2
import v5.DragPosition
import x5.f_2

class AndroidDragAndDropManager(
    private val onDragCallback: (dragData: DragData, dragPosition: DragPosition, drawBlock: (f_2) -> Unit) -> Boolean,
) :
    View.OnDragListener, DragAndDropManager {
    private val rootNode = DragAndDropNode()

    private val dragTargets = c_2<DragTarget>()

    /**
     * Its overrides return rootNode, ignore the node passed to d and label it RootDragAndDropNode;
     * equality is identity-only while the hash follows rootNode.
     */
    override val rootModifier: g0_2 =
        object : r0_2<DragAndDropNode>() {
            override fun a(): DragAndDropNode {
                return rootNode
            }

            override fun d(node: DragAndDropNode) {
                // no-op
            }

            override fun c(info: c2_2) {
                info.d("RootDragAndDropNode")
            }

            override fun hashCode(): Int {
                return rootNode.hashCode()
            }

            override fun equals(other: Any?): Boolean {
                return other === this
            }
        }

    override fun isDragAndDropEnabled(): Boolean = true

    override fun startDragSession(
        node: DragAndDropNode,
        offset: DragPosition
    ) {
        // Shared by the handler and the trailing lambda, so the lambda reports the latest callback
        // result, or false if no transfer was requested.
        var isHandled = false
        node.mc(
            object : DragEventHandler {
                override fun startTransfer(
                    dragData: DragData,
                    dragPosition: DragPosition,
                    drawBlock: (f_2) -> Unit
                ): Boolean {
                    isHandled = onDragCallback(
                        dragData,
                        dragPosition,
                        drawBlock
                    )
                    return isHandled
                }
            }, offset
        ) {
            isHandled
        }
    }

    override fun registerDragTarget(dragTarget: DragTarget) {
        dragTargets.add(dragTarget)
    }

    override fun isDragTargetRegistered(dragTarget: DragTarget): Boolean {
        return dragTargets.contains(dragTarget)
    }

    /**
     * Only the start and drop actions return the root node's answer; every other action returns
     * false.
     */
    override fun onDrag(view: View, event: DragEvent): Boolean {
        val dragEvent = DragEventWrapper(event)

        when (event.action) {
            DragEvent.ACTION_DRAG_STARTED -> {
                val result = rootNode.R4(dragEvent)
                dragTargets.forEach { dragTarget ->
                    dragTarget.onDragStarted(dragEvent)
                }
                // Returning the root node's answer to the start tells the platform whether this
                // view keeps receiving the session's events.
                return result
            }

            DragEvent.ACTION_DRAG_ENTERED -> rootNode.U4(dragEvent)
            DragEvent.ACTION_DRAG_LOCATION -> rootNode.R7(dragEvent)
            DragEvent.ACTION_DRAG_EXITED -> rootNode.C4(dragEvent)
            DragEvent.ACTION_DROP -> {
                return rootNode.m1(dragEvent)
            }

            DragEvent.ACTION_DRAG_ENDED -> {
                rootNode.J2(dragEvent)
                // clears all drag targets
                dragTargets.clear()
                return false
            }
        }

        // Entered, location and exited events, and any unlisted action, reach this point and
        // report false.
        return false
    }
}

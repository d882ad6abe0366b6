/*
 * Finds the nearest ancestor BringIntoViewModifierNode and asks it to show a region of this node.
 * The search walks this layout node's modifier chain from the parent node toward its head, then
 * each parent layout node from its tail, descending into delegates of nodes whose kind set carries
 * the mask bit. Nothing happens when no such ancestor exists.
 */
package ui.relocation

import androidx.compose.ui.Modifier
import androidx.compose.ui.node.LayoutNode
import runtime.collection.MutableVector
import ui.geometry.Rect
import ui.geometry.toRect
import ui.internal.throwIllegalStateException
import ui.node.DelegatableNode
import ui.node.DelegatingNode
import ui.node.pop
import ui.node.requireLayoutCoordinates
import ui.node.requireLayoutNode
import ui.unit.toSize

/**
 * Asks the nearest ancestor [BringIntoViewModifierNode] to bring this node into view.
 *
 * @param [rect] A lambda that supplies the area to bring into view. When it is null or returns
 * null, the bounds of the whole node are used while it is attached.
 */
suspend fun DelegatableNode.bringIntoView(
    rect: (() -> Rect?)? = null
) {
    if (!node.isAttached) {
        return // Node not attached, nothing to bring into view
    }

    // The kind bit every node and layout node check below tests against.
    val mask = 1 shl 19
    if (!node.isAttached) {
        throwIllegalStateException("visitAncestors called on an unattached node")
    }

    // Walk up the ancestors, including their delegates, to the nearest BringIntoViewModifierNode.
    var current: Modifier.Node? = node.parent
    // Starting from node.parent means this node itself is never a match.
    var layoutNode: LayoutNode? = requireLayoutNode()
    var bringIntoViewNode: BringIntoViewModifierNode? = null
    search@ while (layoutNode != null) {
        // When no node from the chain head onward carries the bit, the whole layout node is
        // skipped without walking its modifiers.
        if (layoutNode.nodes.head.aggregateChildKindSet and mask != 0) {
            while (current != null) {
                // Only nodes whose kind set has the bit are explored.
                if (current.kindSet and mask != 0) {
                    var candidate: Modifier.Node? = current
                    var stack: MutableVector<Modifier.Node>? = null
                    // Depth-first over the candidate and its delegates; stack holds the branches
                    // still to visit.
                    while (candidate != null) {
                        if (candidate is BringIntoViewModifierNode) {
                            bringIntoViewNode = candidate
                            break@search
                        }
                        if (candidate.kindSet and mask != 0 && candidate is DelegatingNode) {
                            var count = 0
                            var delegate = candidate.delegate
                            while (delegate != null) {
                                if (delegate.kindSet and mask != 0) {
                                    // One matching delegate is descended into directly; a second
                                    // one moves both the current candidate and each further match
                                    // onto the stack.
                                    count++
                                    if (count == 1) {
                                        candidate = delegate
                                    } else {
                                        if (stack == null) {
                                            stack = MutableVector(arrayOfNulls<Modifier.Node>(16), 0)
                                        }
                                        if (candidate != null) {
                                            stack.add(candidate)
                                            candidate = null
                                        }
                                        stack.add(delegate)
                                    }
                                }
                                delegate = delegate.child
                            }
                            if (count == 1) {
                                continue
                            }
                        }
                        // Without a single delegate to descend into, the next pending node comes
                        // from the stack; this node's search ends once that yields null.
                        candidate = stack.pop()
                    }
                }
                current = current.parent
            }
        }
        layoutNode = layoutNode.parent
        // Resume at the tail of the parent's chain so all of its modifier nodes are visited.
        current = layoutNode?.nodes?.tail
    }

    if (bringIntoViewNode == null) {
        return
    }

    val layoutCoordinates = requireLayoutCoordinates()
    bringIntoViewNode.bringIntoView(layoutCoordinates) {
        // The caller's rect wins; otherwise the node's whole size is used, or null once its
        // coordinates detach.
        rect?.invoke() ?: layoutCoordinates.takeIf { it.isAttached }?.size?.toSize()?.toRect()
    }
}

package com.lanrilor.pelmetra.ui.components.container

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.VisibleForTesting
import app.log2.VisionLogger
import java.util.Collections
import java.util.PriorityQueue

/**
 * A container that manages a single view visibility at a time.
 *
 * This container uses a PriorityQueue to manage views based on their priority.
 * The highest priority view is displayed, while lower priority views are hidden.
 * When the displayed view is removed, the next highest priority view becomes visible.
 *
 * The container uses Android's built-in View visibility (GONE/VISIBLE) rather than alpha
 * so hidden views don't respond to taps.
 */
open class PriorityContainer<T : View> : FrameLayout {

    private val logTag = "PriorityContainer"

    @VisibleForTesting
    data class PriorityView<T : View> internal constructor(
        val view: T,
        val priority: Int
    ) : Comparable<PriorityView<T>> {

        /**
         * Lower values sort first, so the PriorityQueue head is the most important view. With
         * priorities 5 and 1, the head is 1.
         */
        override fun compareTo(other: PriorityView<T>): Int {
            // Compare priorities (lower value = higher priority)
            return this.priority.compareTo(other.priority)
        }

        /**
         * Both view and priority must match. removeFromQueue passes the entry it found, so the
         * queue removes that exact entry.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PriorityView<*>) return false
            return (this.view == other.view) &&
                    (this.priority == other.priority)
        }

        override fun hashCode(): Int {
            var result = view.hashCode()
            result = 31 * result + priority.hashCode()
            return result
        }

        override fun toString(): String {
            return "PriorityView(view=$view, priority=$priority)"
        }

    }

    @VisibleForTesting
    internal val priorityQueue = PriorityQueue<PriorityView<T>>()
    @VisibleForTesting
    internal var currentView: T? = null
    @VisibleForTesting
    internal val viewToPriorityMap = mutableMapOf<T, Int>()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Clears all views from the container.
     */
    fun clearAll() {
        VisionLogger.debug(logTag,
            "Clearing all views from container. Current size: ${priorityQueue.size}, current view: $currentView")
        // The queue, the map and currentView are reset together, so isEmpty, size and
        // getCurrentView all agree afterwards.
        priorityQueue.clear()
        viewToPriorityMap.clear()
        currentView = null
        // This removes every child of this layout, not only the pushed views.
        removeAllViews()
    }

    /**
     * Shows the next highest priority view from the queue.
     */
    @VisibleForTesting
    internal fun showNextView() {
        // peek does not remove. The head is shown and stays queued until remove takes it out.
        val nextView = priorityQueue.peek()?.view
        if (nextView != null) {
            val priority = priorityQueue.peek()?.priority
            VisionLogger.debug(logTag,
                "Displaying next highest priority view: $nextView with priority $priority")
            showView(nextView)
        } else {
            VisionLogger.debug(logTag, "No more views in queue to display")
        }
    }

    /**
     * Shows the specified view and hides the currently displayed view using visibility.
     */
    @VisibleForTesting
    internal fun showView(view: T) {
        VisionLogger.warn(logTag,
            "Displaying view $view. Hiding current view: $currentView")
        // Hide current view if it exists
        currentView?.visibility = GONE

        // Show the specified view
        currentView = view
        view.visibility = VISIBLE
        VisionLogger.error(logTag, "View visibility updated: $view is now VISIBLE")
    }

    /**
     * Returns true if no views are in the container.
     */
    fun isEmpty(): Boolean {
        // The queue and viewToPriorityMap always gain and lose entries together, so either one
        // gives the count.
        return priorityQueue.isEmpty()
    }

    /**
     * Returns the view that is currently displayed, or null if none is.
     */
    fun getCurrentView(): T? = currentView

    /**
     * Pushes a view with the given priority into the container.
     * A higher priority view (lower priority value) is displayed instead of a lower priority view (higher priority value).
     *
     * @param view The view to be added.
     * @param priority priority of the view.
     * @return A PushResult indicating the outcome of the push operation.
     */
    fun push(view: T, priority: Int): PushResult {
        // Check if view is already in the container
        if (viewToPriorityMap.containsKey(view)) {
            // A view already present keeps its first priority. A push with a new priority never
            // updates it.
            val existingPriority = viewToPriorityMap[view]
            VisionLogger.info(logTag,
                "Attempted to push view $view that is already in the container " +
                        "with priority $existingPriority. Ignoring push.")
            return PushResult.VIEW_ALREADY_EXISTS
        }

        // Priorities are unique within the container, so two entries never tie in the queue. This
        // scans every entry.
        val conflictingEntry = viewToPriorityMap.entries.firstOrNull { it.value == priority }
        if (conflictingEntry != null) {
            VisionLogger.info(logTag,
                "Attempted to push view $view with priority $priority, but that priority is already in use " +
                        "by ${conflictingEntry.key}. Ignoring push.")
            return PushResult.DUPLICATE_PRIORITY
        }

        VisionLogger.error(logTag, "Pushing view $view with priority $priority. " +
                "Current queue size: ${priorityQueue.size}")

        // Create priority view
        val priorityView = PriorityView(view, priority)

        // Check if this view should be displayed
        val willBeShown = shouldDisplay(priorityView)
        // willBeShown was computed before the new entry joined the queue. After the add the head
        // would be this view, and the strict comparison would always be false.
        VisionLogger.warn(logTag,
            "View $view should ${if(willBeShown) "be shown" else "be enqueued"}. Current view: $currentView")

        // Add to queue and map
        priorityQueue.add(priorityView)
        viewToPriorityMap[view] = priority

        // Initially hide the view using GONE to prevent it from responding to taps
        view.visibility = GONE

        // Add to container
        addView(view)

        // An enqueued view stays GONE and currentView is unchanged until a remove brings it to the
        // head.
        val result = if (willBeShown) {
            showView(view)
            VisionLogger.debug(logTag, "View $view now shown with priority $priority")
            PushResult.SHOWN
        } else {
            VisionLogger.debug(logTag, "View $view enqueued with priority $priority")
            PushResult.ENQUEUED
        }

        return result
    }

    /**
     * Removes a specified view from the container.
     * If the removed view was currently displayed, the next highest priority view becomes visible.
     *
     * @param view The view to remove from the container.
     * @return true if the view was found and removed, false otherwise.
     */
    fun remove(view: T): Boolean {
        // A view that is not present returns false and changes nothing.
        val priorityValue = viewToPriorityMap[view] ?: run {
            VisionLogger.info(logTag,
                "Attempted to remove view $view that is not in the container")
            return false
        }

        VisionLogger.warn(logTag,
            "Removing view $view with priority $priorityValue. " +
                    "Queue size before removal: ${priorityQueue.size}")

        // Check if we're removing the currently displayed view
        val wasDisplayed = (currentView == view)

        // This must run before showNextView. Otherwise peek would return the view being removed
        // and show it again.
        removeFromQueue(view)

        // Remove from container
        removeView(view)
        VisionLogger.error(logTag, "Removed view from hierarchy")

        // If we removed the currently displayed view, show the next highest priority view
        if (wasDisplayed) {
            VisionLogger.debug(logTag,
                "Removed view was currently displayed, showing next view")
            // Cleared first so that when the queue is now empty, currentView does not keep
            // pointing at the detached view.
            currentView = null
            showNextView()
        }

        VisionLogger.error(logTag, "View removed. Queue size after removal: ${priorityQueue.size}")
        return true
    }

    /**
     * Removes the specified view from the priority map and the priority queue.
     */
    @VisibleForTesting
    internal fun removeFromQueue(view: T) {
        viewToPriorityMap.remove(view)
        // This is a linear search for the queue entry that holds this view.
        priorityQueue.firstOrNull { it.view == view }?.let { priorityView ->
            priorityQueue.remove(priorityView).also {
                VisionLogger.error(logTag, "removed view $view from priority queue: $it")
            }
        } ?: VisionLogger.info(logTag, "unable to find view $view in priority queue for removal")
    }

    /**
     * Returns the current state of the container.
     * The state includes all views currently in the container sorted by priority.
     *
     * @return An unmodifiable list containing all views in the container.
     */
    fun getState(): List<T> {
        VisionLogger.warn(logTag,
            "Getting container state. Current size: ${priorityQueue.size}")
        // PriorityQueue iteration order is only partly sorted, so a full sort is needed. For
        // entries 1, 7, 3 this gives the views in the order 1, 3, 7.
        val sortedViews = priorityQueue
            .sortedBy { it.priority }
            .map { it.view }
        return Collections.unmodifiableList(sortedViews)
    }

    /**
     * Determines if a view with the given priority should be displayed immediately.
     *
     * @param priorityView to be evaluated.
     * @return true if the view should be displayed, false otherwise.
     */
    @VisibleForTesting
    internal fun shouldDisplay(priorityView: PriorityView<T>): Boolean {
        // The head holds the lowest value. If the head is 3, a new 1 is shown and a new 5 is
        // enqueued. Equal values cannot reach this point because push rejects them.
        val currentHighestPriority = priorityQueue.peek()?.priority

        if (currentHighestPriority == null) {
            VisionLogger.error(logTag, "Queue is empty, view will be displayed")
            // The first view pushed into an empty container is always shown.
            return true
        }

        // Lower priority value means higher priority
        // Since priorityQueue is ordered by priority, the head of the queue has the highest priority
        val shouldDisplay = priorityView.priority < currentHighestPriority

        VisionLogger.error(logTag,
            "Comparing priorities: new=${priorityView.priority}, current highest=${currentHighestPriority}, " +
                    "shouldDisplay=$shouldDisplay")

        return shouldDisplay
    }

    /**
     * Gets the number of views currently in the container.
     *
     * @return The number of views in the container.
     */
    fun size(): Int = priorityQueue.size
}

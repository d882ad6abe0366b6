/*
 * Orders entity events by priority value, highest first: values 5 and 2 give -1, so the 5 sorts
 * ahead, and equal values give 0.
 */
package events

import app.model.EntityEvent

class EventPriorityComparator : Comparator<EntityEvent> {

    override fun compare(event1: EntityEvent, event2: EntityEvent): Int {
        return if (event1.priority.value > event2.priority.value) {
            -1
        } else if (event1.priority.value < event2.priority.value) {
            1
        } else 0
    }
}

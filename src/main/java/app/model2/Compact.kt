/*
 * A Frame with code 7 and priority 5, disabled unless enabled is passed.
 */
package app.model2

import app.health.HealthAction

class Compact(
    level: Int = -1,
    size: Int = -1,
    enabled: Boolean = false,
    tags: List<HealthAction>? = null,
) : Frame(7, level, size, tags, 5, enabled = enabled)

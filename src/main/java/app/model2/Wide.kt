/*
 * A Frame with code 8 and priority 3, disabled unless enabled is passed.
 */
package app.model2

import app.health.HealthAction

class Wide(
    level: Int = -1,
    size: Int = -1,
    enabled: Boolean = false,
    tags: List<HealthAction>? = null,
) : Frame(8, level, size, tags, 3, enabled = enabled)

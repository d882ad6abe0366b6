/*
 * A Frame with code 6 and priority 6, disabled unless enabled is passed.
 */
package app.model2

import app.health.HealthAction

class Bold(
    level: Int = -1,
    size: Int = -1,
    enabled: Boolean = false,
    tags: List<HealthAction>? = null,
) : Frame(6, level, size, tags, 6, enabled = enabled)

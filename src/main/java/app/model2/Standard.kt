/*
 * A Frame with code 1 and priority 1, which is always enabled.
 */
package app.model2

import app.health.HealthAction

class Standard(
    level: Int = -1,
    size: Int = -1,
    tags: List<HealthAction>? = null,
) : Frame(1, level, size, tags, 1)

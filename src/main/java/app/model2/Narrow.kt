/*
 * A Frame with code 2 and priority 2, which is always enabled.
 */
package app.model2

import app.health.HealthAction

class Narrow(
    level: Int = -1,
    size: Int = -1,
    tags: List<HealthAction>? = null,
) : Frame(2, level, size, tags, 2)

/*
 * A Frame with code 3 and priority 4, enabled when highlighted or locked, so a default instance is
 * enabled.
 */
package app.model2

import app.health.HealthAction

class Flagged(
    level: Int = -1,
    size: Int = -1,
    val highlighted: Boolean = false,
    val locked: Boolean = true,
    val hidden: Boolean = false,
    tags: List<HealthAction>? = null,
) : Frame(3, level, size, tags, 4, enabled = (highlighted || locked))

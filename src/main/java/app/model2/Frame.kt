/*
 * Adds a size to Item2 and passes code, level, tags, priority and enabled through unchanged.
 */
package app.model2

import app.health.HealthAction

abstract class Frame(
    code: Int,
    level: Int,
    val size: Int,
    tags: List<HealthAction>?,
    priority: Int,
    enabled: Boolean = true,
) : Item2(code, level, tags, priority, enabled)

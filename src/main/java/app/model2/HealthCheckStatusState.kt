package app.model2

/**
 * Code 0, priority 0: the overall-health row, which carries only its level.
 */
class HealthCheckStatusState(level: Int) : Item2(0, level, priority = 0)

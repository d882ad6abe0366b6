/*
 * Chooses the split rule for a window by passing this set, the window's bounds and its density to
 * SplitRules.match.
 */
package app.window

import app.metrics.WindowMetricsInfo
import app.split.SplitRule
import app.split.SplitRules

fun Set<SplitRule>.matchRule(
    windowMetrics: WindowMetricsInfo
): SplitRule = SplitRules.match(
    this,
    windowMetrics.bounds,
    windowMetrics.density
)

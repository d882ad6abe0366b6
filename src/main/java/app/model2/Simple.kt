/*
 * An Item2 with code 5, level 0 and priority 8, whose enabled defaults from
 * BaseConfig.defaultEnabled(checked).
 */
package app.model2

class Simple(
    val checked: Boolean = false,
    enabled: Boolean = BaseConfig.defaultEnabled(checked),
) : Item2(5, level = 0, priority = 8, enabled = enabled)

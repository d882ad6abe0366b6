package feature

/**
 * Whether the EMM-access validation of the login chains runs (EmmValidationHandler: a device that
 * is enrolled but not managed is refused with "Only managed devices can use this app"). No feature
 * id or flag in the registry names it, so it is always on and the access check stays in force.
 */
object EmmFeature {
    @JvmStatic
    fun isEnabled(): Boolean = true
}

package app.audit

/**
 * The feature that a log line belongs to; audit logs are grouped by its name.
 */
interface LogFeature {

    val name: String
}

/*
 * Holds provider names, split into those inspected and those skipped.
 */
package app.datastore

data class DbAccessibleResults(
    val inspectedProviders: Set<String>,
    val skippedProviders: Set<String>,
)

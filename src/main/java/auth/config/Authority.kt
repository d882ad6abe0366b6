/*
 * Holds an authority entry: its nested audience and a type string.
 */
package auth.config

data class Authority (
    val audience: Audience,
    val type: String
)

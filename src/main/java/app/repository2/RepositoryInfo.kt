/*
 * Holds an optional list of server repositories; null, the default, is distinct from an empty
 * list.
 */
package app.repository2

import repository4.ServerRepository

data class RepositoryInfo(val serverRepositories: List<ServerRepository>? = null)

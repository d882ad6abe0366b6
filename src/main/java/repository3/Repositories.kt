package repository3

import repository4.ServerRepository

/**
 * Merely a wrapper for a list of respositories
 */
data class Repositories(var repositories: MutableList<ServerRepository>? = null)

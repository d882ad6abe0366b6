/*
 * Splits a set of aliases by private key access: each alias is looked up once to collect the
 * accessible ones, and the inaccessible ones are what remains.
 */
package com.jalvidor.certificate

import android.content.Context

/**
 * Returns the aliases whose private key cannot be accessed.
 */
fun PrivateKeyRetriever.filterInaccessibleAliases(context: Context, aliases: Set<String>): Set<String>{
    return aliases.minus(filterAccessibleAliases(context, aliases))
}

fun PrivateKeyRetriever.filterAccessibleAliases(context: Context, aliases: Set<String>): Set<String>{
    return aliases.fold(mutableListOf<String>()) { aliasList, alias ->
        if (hasPrivateKeyAccess(context, alias)) {
            aliasList.add(alias)
        }
        aliasList
    }.toSet()
}

/*
 * A delta link is returned only if it is non-empty and contains "deltatoken=" or "skiptoken=" in
 * any case; otherwise the function logs and returns null.
 */
package graphutils

import logging.Logger2

fun validateDeltaLink(deltaLink: String?, log: Logger2): String? {
    if (deltaLink.isNullOrEmpty() || !(deltaLink.contains("deltatoken=", ignoreCase = true) || deltaLink.contains("skiptoken=", ignoreCase = true))) {
        log.write("MSGDownSync", "Delta link is null, empty, or does not contain 'deltatoken'. Returning null.")
        return null
    }
    return deltaLink
}

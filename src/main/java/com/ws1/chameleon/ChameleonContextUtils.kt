/*
 * Lets any Context reach the application's ChameleonContext. Java callers use ChameleonContextKt.
 */
@file:JvmName("ChameleonContextKt")

package com.ws1.chameleon

import android.content.Context

fun asChameleonContext(context: Context): ChameleonContext {
    // as? gives null for a non-Chameleon application, so requireNotNull throws
    // IllegalArgumentException.
    val appContext = context.applicationContext as? ChameleonContext

    requireNotNull(appContext) { "context is not a Chameleon context" }

    return appContext
}

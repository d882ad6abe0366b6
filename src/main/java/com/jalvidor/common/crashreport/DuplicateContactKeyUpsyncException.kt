/*
 * Marks a duplicate contact key during upsync, with the key name appended to the message.
 */
package com.jalvidor.common.crashreport

class DuplicateContactKeyUpsyncException(keyName: String) : BoxerHandledException("Upsync contact duplicate key", keyName)

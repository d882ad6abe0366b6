/*
 * Top-level entry points that pass a LoggerLevel's numeric value to Logger.log and register a
 * CustomLogger through Logger.set.
 */
@file:JvmName("LoggerKt")

package com.vmware.chameleon.logger

fun ChameleonLog(level: LoggerLevel, log: String) {
    Logger.log(level.value, log)
}

fun ChameleonLoggerSet(logger: CustomLogger) {
    Logger.set(logger)
}

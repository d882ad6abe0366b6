/*
 * Callback that receives log messages, each tagged with a LoggerLevel.
 */
package com.vmware.chameleon.logger

interface CustomLogger {
    fun log(level: LoggerLevel, log: String)
}

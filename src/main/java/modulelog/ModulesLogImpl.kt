package modulelog

import app.logging11.LogRedactor
import logging.Logger
import logging.Logger2

/**
 * The logger that the mail and calendar modules are given (ServiceModule.provideModulesLog): their
 * lines go to the app's [Logger] under the caller's tag, and the personal values put into them go
 * through the app's [LogRedactor], so the app's redaction switch holds for them too.
 */
class ModulesLogImpl : Logger2 {

    override fun debug(tag: String, message: String, throwable: Throwable?) {
        Logger.debugWithThrowable(tag, throwable, "%s", message)
    }

    override fun info(tag: String, message: String, throwable: Throwable?) {
        Logger.infoWithThrowable(tag, throwable, "%s", message)
    }

    override fun warn(tag: String, message: String, throwable: Throwable?) {
        Logger.warnWithThrowable(tag, throwable, "%s", message)
    }

    override fun error(tag: String, message: String, throwable: Throwable?) {
        Logger.errorWithThrowable(tag, throwable, "%s", message)
    }

    override fun write(tag: String, message: String) {
        Logger.info(tag, "%s", message)
    }

    override fun mask(value: String?): String = LogRedactor.maskIfSensitive(value) ?: NULL_VALUE

    override fun redact(value: String?): String = LogRedactor.redactAddressValue(value) ?: NULL_VALUE

    override fun redactAccount(value: String?): String = LogRedactor.redactEmail(value) ?: NULL_VALUE

    override fun redactEmail(value: String?): String = LogRedactor.redactEmail(value) ?: NULL_VALUE

    override fun redactUrl(value: String?): String = LogRedactor.redactUrl(value) ?: NULL_VALUE

    private companion object {
        const val NULL_VALUE = "null"
    }
}

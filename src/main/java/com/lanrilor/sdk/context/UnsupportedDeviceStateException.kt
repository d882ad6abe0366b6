package com.lanrilor.sdk.context

/**
 * Thrown when a unsupported device state is encountered.
 */
class UnsupportedDeviceStateException(cause: State): SDKContextException(cause.name) {

    /**
     * The constant's name is passed to SDKContextException as the message, so renaming a constant
     * changes the message text.
     */
    enum class State {

        /**
         * An operation was attempted while in direct-boot mode.
         */
        DIRECT_BOOT
    }
}

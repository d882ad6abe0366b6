/*
 * Device platforms paired with the exact strings used as value in request bodies; the casing
 * differs from entry to entry.
 */
package com.vmware.ws1.lorvemex.model

enum class DeviceType(val value: String) {
    APPLE("apple"),
    ANDROID("android"),
    WIN_RT("WinRT"),
    WIN_PHONE("WindowsPhone"),
    WIN_PC("WindowsPC"),
    BROWSER("Browser"),
    MACOS("APPLEOSX")
}

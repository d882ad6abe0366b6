/*
 * Holds popup window settings: focus, secure-policy and clipping choices packed into one integer
 * of WindowManager.LayoutParams flags, plus booleans, a window type and an optional token. Every
 * secondary constructor ends in the primary one, some passing ready-made flags and others going
 * through the SecureFlagPolicy constructor that builds them with g. The focus, clipping and
 * secure-policy getters read those bits back, so flags and isInheritSecurePolicy are their only
 * source.
 */
package app.popup

import android.os.IBinder
import android.view.WindowManager

import androidx.compose.runtime.v2_2
import androidx.compose.ui.window.SecureFlagPolicy
import androidx.compose.ui.window.g

import kotlin.DeprecationLevel

@v2_2
class PopupProperties(
    val flags: Int,
    val isInheritSecurePolicy: Boolean = true,
    val isDismissOnBackPress: Boolean = true,
    val isDismissOnClickOutside: Boolean = true,
    val isExcludeFromSystemGesture: Boolean = true,
    val isUsePlatformInsets: Boolean = false,
    val windowType: Int = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
    val windowToken: IBinder? = null
) {
    /**
     * Takes usePlatformInsets but no secure policy, so it fixes the policy to Inherit and
     * excludeFromSystemGesture to true, then adds the panel window type and no token.
     */
    constructor(
        isFocusable: Boolean = false,
        dismissOnBackPress: Boolean = true,
        dismissOnClickOutside: Boolean = true,
        clippingEnabled: Boolean = true,
        usePlatformInsets: Boolean = false
    ) : this(
        isFocusable,
        dismissOnBackPress,
        dismissOnClickOutside,
        SecureFlagPolicy.Inherit,
        true,
        clippingEnabled,
        usePlatformInsets,
        WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
        null
    )

    /**
     * DeprecationLevel.HIDDEN hides this from source callers but keeps it for already compiled
     * code; it adds the default window type and a null token.
     */
    @Deprecated("Maintained for binary compatibility", level = DeprecationLevel.HIDDEN)
    constructor(
        isFocusable: Boolean = false,
        dismissOnBackPress: Boolean = true,
        dismissOnClickOutside: Boolean = true,
        securePolicy: SecureFlagPolicy = SecureFlagPolicy.Inherit,
        excludeFromSystemGesture: Boolean = true,
        clippingEnabled: Boolean = true,
        usePlatformInsets: Boolean = false
    ) : this(
        isFocusable,
        dismissOnBackPress,
        dismissOnClickOutside,
        securePolicy,
        excludeFromSystemGesture,
        clippingEnabled,
        usePlatformInsets,
        WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
        null
    )

    /**
     * This hidden form takes raw flags and passes them straight to the primary constructor.
     */
    @Deprecated("Maintained for binary compatibility", level = DeprecationLevel.HIDDEN)
    constructor(
        flags: Int,
        inheritSecurePolicy: Boolean = true,
        dismissOnBackPress: Boolean = true,
        dismissOnClickOutside: Boolean = true,
        excludeFromSystemGesture: Boolean = true,
        usePlatformInsets: Boolean = false
    ) : this(
        flags,
        inheritSecurePolicy,
        dismissOnBackPress,
        dismissOnClickOutside,
        excludeFromSystemGesture,
        usePlatformInsets,
        WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
        null
    )

    /**
     * This hidden four-argument form adds the Inherit policy and excludeFromSystemGesture true.
     */
    @Deprecated("Maintained for binary compatibility", level = DeprecationLevel.HIDDEN)
    constructor(
        isFocusable: Boolean = false,
        dismissOnBackPress: Boolean = true,
        dismissOnClickOutside: Boolean = true,
        clippingEnabled: Boolean = true
    ) : this(
        isFocusable,
        dismissOnBackPress,
        dismissOnClickOutside,
        SecureFlagPolicy.Inherit,
        true,
        clippingEnabled
    )

    /**
     * Fixes usePlatformInsets to false for popups built through this path.
     */
    constructor(
        isFocusable: Boolean = false,
        dismissOnBackPress: Boolean = true,
        dismissOnClickOutside: Boolean = true,
        securePolicy: SecureFlagPolicy = SecureFlagPolicy.Inherit,
        excludeFromSystemGesture: Boolean = true,
        clippingEnabled: Boolean = true
    ) : this(
        isFocusable,
        dismissOnBackPress,
        dismissOnClickOutside,
        securePolicy,
        excludeFromSystemGesture,
        clippingEnabled,
        false
    )

    /**
     * This is the only constructor that derives flags, from g with focus, policy and clipping;
     * isInheritSecurePolicy is true only for Inherit, so SecureOn and SecureOff both store false.
     */
    constructor(
        isFocusable: Boolean = false,
        dismissOnBackPress: Boolean = true,
        dismissOnClickOutside: Boolean = true,
        securePolicy: SecureFlagPolicy = SecureFlagPolicy.Inherit,
        excludeFromSystemGesture: Boolean = true,
        clippingEnabled: Boolean = true,
        usePlatformInsets: Boolean = false,
        windowType: Int = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
        windowToken: IBinder? = null
    ) : this(
        g(isFocusable, securePolicy, clippingEnabled),
        securePolicy == SecureFlagPolicy.Inherit,
        dismissOnBackPress,
        dismissOnClickOutside,
        excludeFromSystemGesture,
        usePlatformInsets,
        windowType,
        windowToken
    )

    /**
     * Clipping is on when FLAG_LAYOUT_NO_LIMITS is clear; the infix `and` binds tighter than ==,
     * so the mask is applied before the comparison.
     */
    val isClippingEnabled: Boolean
        get() = flags and WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS == 0

    /**
     * A popup is focusable when FLAG_NOT_FOCUSABLE is clear; for example, flags of 0 give true.
     */
    val isFocusable: Boolean
        get() = flags and WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE == 0

    val secureFlagPolicy: SecureFlagPolicy
        get() =
            when {
                // Inherit wins whatever FLAG_SECURE holds, since the bit alone cannot tell Inherit
                // apart from an explicit choice.
                isInheritSecurePolicy -> SecureFlagPolicy.Inherit
                // With inheritance off, a clear FLAG_SECURE bit means SecureOff and a set bit
                // means SecureOn.
                flags and WindowManager.LayoutParams.FLAG_SECURE == 0 -> SecureFlagPolicy.SecureOff
                else -> SecureFlagPolicy.SecureOn
            }

    /**
     * The derived getters need no separate check because they come only from flags and
     * isInheritSecurePolicy.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PopupProperties) return false
        if (flags != other.flags) return false
        if (isInheritSecurePolicy != other.isInheritSecurePolicy) return false
        if (isDismissOnBackPress != other.isDismissOnBackPress) return false
        if (isDismissOnClickOutside != other.isDismissOnClickOutside) return false
        if (isExcludeFromSystemGesture != other.isExcludeFromSystemGesture) return false
        if (isUsePlatformInsets != other.isUsePlatformInsets) return false
        if (windowType != other.windowType) return false
        if (windowToken != other.windowToken) return false
        return true
    }

    /**
     * Hashes the same eight fields that equals compares, so equal instances get equal hash codes;
     * a null token adds 0.
     */
    override fun hashCode(): Int {
        var result = flags
        result = 31 * result + isInheritSecurePolicy.hashCode()
        result = 31 * result + isDismissOnBackPress.hashCode()
        result = 31 * result + isDismissOnClickOutside.hashCode()
        result = 31 * result + isExcludeFromSystemGesture.hashCode()
        result = 31 * result + isUsePlatformInsets.hashCode()
        result = 31 * result + windowType
        result = 31 * result + (windowToken?.hashCode() ?: 0)
        return result
    }
}

package com.ws1.xsw.settings;

import androidx.annotation.Keep;

/**
 * The error the native settings engine hands to the completion callbacks (SetCallback,
 * GetStringCallback, ...), null when the operation succeeded. No caller reads a member of it.
 */
@Keep
public final class ASMError {
}

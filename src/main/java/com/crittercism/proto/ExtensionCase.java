/*
 * Names which extension is set, with a constant for when none is.
 */
package com.crittercism.proto;

public enum ExtensionCase {
    EVENTEXT,
    ENTITYEXT,
    EXTENSION_NOT_SET
}

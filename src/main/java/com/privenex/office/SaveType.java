/*
 * Three save variants; ordinal() follows declaration order, so reordering the constants changes
 * it.
 */
package com.privenex.office;

public enum SaveType
{
    SAVE,
    SAVE_AS,
    SAVE_TEMP,
}

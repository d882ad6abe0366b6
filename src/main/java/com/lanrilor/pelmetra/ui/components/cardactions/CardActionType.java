/*
 * Three kinds of card action: primary, secondary, or a bottom sheet.
 */
package com.lanrilor.pelmetra.ui.components.cardactions;

public enum CardActionType {
    PRIMARY_ACTION,
    SECONDARY_ACTION,
    BOTTOM_SHEET,
}

/*
 * Five states a card action can take, from idle to outcome or disabled.
 */
package com.lanrilor.pelmetra.ui.components.cardactions;

public enum CardActionState {
    NONE,
    IN_PROGRESS,
    SUCCESS,
    FAILURE,
    DISABLED,
}

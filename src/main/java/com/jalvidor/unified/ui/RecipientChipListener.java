package com.jalvidor.unified.ui;

import com.android.ex.chips.i0_2;

import ucc.k_2;

/**
 * Has a single method, so it can be implemented with a lambda.
 */
public interface RecipientChipListener {

    /**
     * Called when a recipient chip has been clicked.
     */
    void onChipClick(@k_2 i0_2 chip);
}

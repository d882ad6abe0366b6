/*
 * Extends UIProvider with calls that install or remove the current BlockUI.
 */
package com.ws1.wha;

import com.ws1.wha.ui.BlockUI;
import com.ws1.wha.ui.UIProvider;

import annotations.NonNull2;

public interface MutableUIProvider extends UIProvider {

    void withBlockUI(@NonNull2 final BlockUI instance);

    void clearBlockUI();
}

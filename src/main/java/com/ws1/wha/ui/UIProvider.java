package com.ws1.wha.ui;

import annotations.Nullable;

/**
 * getBlockUI is nullable regardless of allowApplicationBlock, so a true flag does not guarantee a
 * BlockUI exists.
 */
public interface UIProvider {

    /**
     * Provides an {@link BlockUI} implementation which manages the UI to block the app when
     * the access is prohibited.
     * @return BlockUI which manages to block the UI dynamically.
     */
    @Nullable BlockUI getBlockUI();

    /**
     * Whether the UI should block the app when access is prohibited.
     * @return <code>true</code> or <code>false</code> based on whether block UI needs to be shown or not respectively.
     */
    boolean allowApplicationBlock();

}

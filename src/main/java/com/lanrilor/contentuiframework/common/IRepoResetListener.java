package com.lanrilor.contentuiframework.common;

import android.os.Parcelable;

/**
 * Extends Parcelable, so a listener can be placed in an Intent or Bundle.
 */
public interface IRepoResetListener extends Parcelable
{
    /**
     * To be called when the repositories have been reset.
     */
    public void onRepoReset(boolean result);
}

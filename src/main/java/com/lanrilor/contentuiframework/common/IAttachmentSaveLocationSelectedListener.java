package com.lanrilor.contentuiframework.common;

import android.os.Parcelable;

import annotations.NonNull;

/**
 * A save location selection listener. The callee gets notified if a save location is selected.
 */
public interface IAttachmentSaveLocationSelectedListener extends Parcelable
{
    /**
     * Notifies that the user has selected a location to save the attachment at
     *
     * @param repositoryId ID of the repository
     * @param fileId       ID of the selected location
     * @param token        token passed along with the selection
     */
    void onSaveLocationSelected(long repositoryId, long fileId, @NonNull String token);
}

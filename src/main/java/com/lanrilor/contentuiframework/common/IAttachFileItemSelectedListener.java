package com.lanrilor.contentuiframework.common;

import android.os.Parcelable;

import com.lanrilor.contentsdk.entities.FileEntity;

import annotations.NonNull;

/**
 * A listener for getting info on whether a file item was picked.
 */
public interface IAttachFileItemSelectedListener extends Parcelable
{

    /**
     * To be called when a file item has been selected
     *
     * @param fileEntity selected file entity. A non-null
     */
    void onFileItemSelected(@NonNull FileEntity fileEntity);

    /**
     * To be called when new item requested.
     */
    void onNewItemRequested();

    /**
     * To be called when item selection cancelled
     */
    void onSelectionCancelled();
}

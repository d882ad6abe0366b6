package com.lanrilor.contentuiframework.selection;

import com.lanrilor.contentsdk.entities.FileEntity;

import java.util.List;

/**
 * Told by a content list each time the user checks or unchecks a file for selection.
 */
public interface FileSelectionListener {

    /**
     * The selection changed.
     *
     * @param selectedFiles the files selected now; the list's own shared selection, not a copy,
     *                      so it keeps changing with later selections
     */
    void onFileSelectionChanged(List<FileEntity> selectedFiles);
}

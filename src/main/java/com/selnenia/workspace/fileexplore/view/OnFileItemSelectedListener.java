/*
 * Callbacks for choosing a file item: by its AWDbFile record, by row id with an absolute path, or
 * by record together with a view.
 */
package com.selnenia.workspace.fileexplore.view;

import android.support.annotation.NonNull;
import android.view.View;

import com.selnenia.workspace.fileexplore.provider.AWDbFile;

public interface OnFileItemSelectedListener {

    void onFileSelected(@NonNull AWDbFile file);

    void onFileIdSelected(long id, @NonNull String absolutePath);

    void onFileSelectedWithView(@NonNull AWDbFile file, View view);
}

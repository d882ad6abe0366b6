package app.core.ui.listeners;

import androidx.annotation.NonNull;

import com.lanrilor.contentsdk.entities.FileEntity;

import java.util.List;

/**
 * Receives the files a content list shows; the main content fragment passes them on to the
 * screen that hosts it.
 */
public interface FileListListener {

    void showFiles(@NonNull List<? extends FileEntity> items);
}

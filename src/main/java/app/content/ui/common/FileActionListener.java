package app.content.ui.common;

import android.view.View;

import androidx.annotation.NonNull;

import com.lanrilor.contentsdk.entities.FileEntity;

/**
 * The host activity of the content lists: it opens a file, shows a file's options and titles
 * its toolbar for the list it shows.
 */
public interface FileActionListener {

    /** Opens the file. */
    void openFile(@NonNull FileEntity file);

    /** Shows the options of the file, anchored at the view that was tapped. */
    void showFileOptions(@NonNull FileEntity file, @NonNull View anchor);

    /** Titles the host's toolbar. */
    void setToolbarTitle(@NonNull String title);
}

package app.archive;

import android.net.Uri;

import h5c.c2_2;

import java.util.List;

import annotations.NonNull2;

import s5c.c_2;

import ucc.l_2;

/**
 * Loads and saves lists of {@link FileEntry}.
 */
public interface AttachmentStore {

    /**
     * Loads the entries for {@code file}.
     */
    @l_2
    Object loadAttachments(@NonNull2 Uri file, @NonNull2 c_2<? super List<FileEntry>> continuation);

    /**
     * Saves {@code entries}.
     */
    @l_2
    Object saveAttachments(@NonNull2 List<FileEntry> entries, @NonNull2 c_2<? super c2_2> continuation);
}

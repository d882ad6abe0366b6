package app.archive;

import android.net.Uri;

import kotlin.Unit;

import java.util.List;

import annotations.NonNull2;

import kotlin.coroutines.Continuation;

import ucc.l_2;

/**
 * Loads and saves lists of {@link FileEntry}.
 */
public interface AttachmentStore {

    /**
     * Loads the entries for {@code file}.
     */
    @l_2
    Object loadAttachments(@NonNull2 Uri file, @NonNull2 Continuation<? super List<FileEntry>> continuation);

    /**
     * Saves {@code entries}.
     */
    @l_2
    Object saveAttachments(@NonNull2 List<FileEntry> entries, @NonNull2 Continuation<? super Unit> continuation);
}

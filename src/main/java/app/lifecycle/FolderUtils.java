package app.lifecycle;

import com.jalvidor.unified.providers.Folder;
import org.jetbrains.annotations.Nullable;

public final class FolderUtils {


    /**
     *
     * @param folder the folder to check, may be null
     * @return true if the folder is non-null and {@link Folder#isUsable()} holds for it.
     */
    public static final boolean isUsableFolder(@Nullable Folder folder) {
        // A null folder counts as unusable instead of throwing.
        return folder != null && folder.isUsable();
    }
}

package app.clipboard;

import annotations.NonNull2;

/**
 * Provides access to the copy paste manager.
 */
public interface CopyPasteProvider {

    @NonNull2
    CopyPasteManager getCopyPasteManager();
}

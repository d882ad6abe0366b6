package app.clipboard;

import android.content.ClipData;

/**
 * A text view that hands out the data it pastes: the managed clipboard's clip rather than the
 * system clipboard's, or null when the view has no clipboard helper. The copy-paste delegate and
 * manager read it when the user pastes.
 */
public interface PasteAware {

    ClipData getPasteData();
}

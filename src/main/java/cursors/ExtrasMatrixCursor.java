/*
 * Gives a MatrixCursor a Bundle of extras set once at construction.
 */
package cursors;

import android.database.MatrixCursor;
import android.os.Bundle;

/**
 * A MatrixCursor that hands out the given extras (Cursor.getExtras()).
 */
public class ExtrasMatrixCursor extends MatrixCursor {

    private final Bundle extras;

    public ExtrasMatrixCursor(final String[] columnNames, final int initialCapacity,
            final Bundle extras) {
        super(columnNames, initialCapacity);
        // A null Bundle becomes Bundle.EMPTY, so getExtras never returns null.
        this.extras = extras != null ? extras : Bundle.EMPTY;
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }
}

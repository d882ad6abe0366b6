package app.calendar.ui;

import android.content.Context;
import android.database.Cursor;

import com.jalvidor.calendar.AsyncQueryService;

/**
 * Query handler that hands completed query results to a {@link QueryListener}.
 *
 */
public final class ListenerQueryHandler extends AsyncQueryService {

    public final QueryListener listener;

    public ListenerQueryHandler(@v.n0_2 final Context context,
                                final QueryListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onQueryComplete(int token, Object cookie, Cursor cursor) {
        // Token and cookie are ignored, so every completed query reaches the same listener. When
        // the listener is null, the cursor is just dropped.
        if (listener != null) {
            listener.onResult(cursor);
        }
    }

    /**
     * Listener that receives the cursor of a completed query
     */
    public interface QueryListener {
        public void onResult(final Cursor cursor);
    }

}

/*
 * Starts an activity from a TileService and collapses the panel, choosing the PendingIntent
 * overload on API 34 and later and the plain Intent overload before that. A static TileStarter,
 * stored by setListener and cleared by reset, takes the place of the real service call when
 * present, in both version branches. The listener is one global value shared by every launch.
 */
package app.quicksettings;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.service.quicksettings.TileService;

import androidx.annotation.RestrictTo;

import v.w0_2;

public class TileLauncher {

    public static TileStarter listener = null;

    @RestrictTo( RestrictTo.Scope.LIBRARY)
    public static void reset()
    {
        listener = null;
    }

    @RestrictTo( RestrictTo.Scope.LIBRARY)
    public static void setListener( final TileStarter listener )
    {
        TileLauncher.listener = listener;
    }

    public static void launch( final TileService service, final TileIntentData intentData)
    {
        // UPSIDE_DOWN_CAKE is API 34; from that version on, only the PendingIntent built in
        // TileIntentData is used.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
        {
            // A set listener takes precedence over the real service call on both branches.
            if( listener != null )
            {
                listener.startWithPendingIntent(intentData.getPendingIntent());
            }
            else
            {
                Api34Starter.start( service, intentData.getPendingIntent());
            }
        }
        else //else, before android 14
        {
            if( listener != null) {
                listener.startWithIntent( intentData.getIntent());
            }
            else
            {
                // Below API 34, the raw Intent is used, and the PendingIntent built in
                // TileIntentData goes unused.
                Api24Starter.start( service, intentData.getIntent());
            }
        }
    }

    @w0_2(34)
    public static class Api34Starter
    {
        public static void start(final TileService service, final PendingIntent pendingIntent )
        {
            service.startActivityAndCollapse(pendingIntent);
        }
    }

    @w0_2(24)
    public static class Api24Starter
    {
        public static void start(final TileService service, final Intent intent )
        {
            // launch calls this only on versions below 34.
            service.startActivityAndCollapse(intent);
        }
    }

    public interface TileStarter
    {
        void startWithIntent(final Intent intent );
        void startWithPendingIntent(final PendingIntent pendingIntent );
    }
}

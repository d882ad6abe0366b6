/*
 * Bundles the inputs for launching an activity from a quick-settings tile and builds the matching
 * PendingIntent once, in the constructor. The shorter constructor passes null options, which sends
 * createPendingIntent down the options-free branch, while a non-null Bundle takes the options
 * branch. TileLauncher later uses either the raw Intent or this PendingIntent depending on the
 * platform version.
 */
package app.quicksettings;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import q8.i0_2;

public class TileIntentData {
    public final Context context;
    public final int requestCode;
    public final Intent intent;
    public final int flags;
    public final Bundle options;

    public final boolean mutable;

    /**
     * Fixed at construction, so every getPendingIntent call returns this same instance.
     */
    public final PendingIntent pendingIntent;

    public TileIntentData(
        final Context context,
        final int requestCode,
        final Intent intent,
        final int flags,
        final boolean mutable
    )
    {
        // Delegates with null options, which selects the options-free branch in
        // createPendingIntent.
        this(context, requestCode, intent, flags, null, mutable);
    }

    public TileIntentData(
        final Context context,
        final int requestCode,
        final Intent intent,
        final int flags,
        final Bundle options,
        final boolean mutable
    )
    {
        this.context = context;
        this.requestCode = requestCode;
        this.intent = intent;
        this.flags = flags;
        this.options = options;
        this.mutable = mutable;

        // Must stay after every field assignment, because createPendingIntent reads those fields;
        // called earlier, it would see a null context, intent and options and a zero request code.
        this.pendingIntent = createPendingIntent();
    }

    public final PendingIntent createPendingIntent()
    {
        // A null Bundle selects the call without options; any non-null Bundle, even an empty one,
        // takes the other branch.
        if( options == null)
        {
            return i0_2.e(
                context,
                requestCode,
                intent,
                flags,
                mutable
            );
        }
        else
        {
            return i0_2.d(
                context,
                requestCode,
                intent,
                flags,
                options,
                mutable
            );
        }
    }

    public Context getContext() {
        return context;
    }

    public int getFlags() {
        return flags;
    }

    public Intent getIntent() {
        return intent;
    }

    public Bundle getOptions() {
        return options;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public boolean isMutable() {
        return mutable;
    }
}

/*
 * Lists one row per SSLPinningStatus, showing host, check time, connection result and pin result.
 * onActivityCreated installs a StatusAdapter and starts the loader under LOADER_ID. onCreateLoader
 * gets a Context through a reflective call on the activity and builds a force-started
 * SSLPinningConnectivityLoader. onLoadFinished replaces the adapter rows and notifies the listener
 * held weakly since onAttach. reloadStatuses clears the rows and asks the loader manager to run
 * again.
 */
package app.about;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;
import androidx.loader.content.Loader;

import com.lanrilor.solleno.SSLPinningConnectivityLoader;
import com.lanrilor.solleno.SSLPinningStatus;

import annotation2.NonNull2;
import annotation2.Nullable;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.loader.IntCodec2;
import app.loader.RandomSource;
import app.loader.SeedMixer;
import app.loader.StringCursor2;

import app.network.ResourceIds;

import androidx.loader.app.LoaderManager;

public class PinningStatusFragment extends ListFragment
        implements LoaderManager.LoaderCallbacks<List<SSLPinningStatus>> {

    /**
     * The only loader id used by this fragment, both at start and on reload.
     */
    public static final int LOADER_ID = 0;
    /**
     * Starts empty, so get() returns null until onAttach registers an activity; being weak, it
     * does not keep that activity alive.
     */
    public WeakReference<StatusListener> listener = new WeakReference<>( null );

    /**
     * LONG time style in the default locale, used for the check-time line of each row.
     */
    public final DateFormat timeFormat = DateFormat.getTimeInstance( DateFormat.LONG );

    /**
     * Called from onLoadFinished with a read-only view of the loaded list.
     */
    public interface StatusListener {
        void onStatusesLoaded ( @NonNull2 PinningStatusFragment fragment,
                                @NonNull2 List<SSLPinningStatus> statuses );
    }

    /**
     * Cached in each row view's tag so reused rows skip the four findViewById calls.
     */
    public static class StatusViewHolder {
        public final TextView headerText;
        public final TextView statusText;
        public final TextView connectionText;
        public final TextView pinText;

        public StatusViewHolder ( TextView headerText,
                           TextView statusText,
                           TextView connectionToHostText,
                           TextView pinValidationText ) {
            this.headerText = headerText;
            this.statusText = statusText;
            this.connectionText = connectionToHostText;
            this.pinText = pinValidationText;
        }
    }

    /**
     * Non-static so rows can use the fragment's getResources, getActivity, timeFormat and now.
     */
    public class StatusAdapter extends ArrayAdapter<SSLPinningStatus> {

        public StatusAdapter ( @NonNull2 Context context ) {
            // The layout id goes to ArrayAdapter, but getView inflates rows itself.
            super( context,
                    ResourceIds.Layout.pinning_status_item );
        }

        /**
         * Fills a row's four text views from one status. The header is set only for the two known
         * host types; for any other type it keeps whatever a reused row showed before.
         */
        public final void bindRow ( SSLPinningStatus status, StatusViewHolder viewHolder ) {

            String datePrefix;

            Resources resources = getResources();

            if ( status.hostType == SSLPinningStatus.HostType.DEVICE_SERVICES ) {
                datePrefix = resources.getString( ResourceIds.Ids.device_services_host,
                        status.host );
                viewHolder.headerText.setText( datePrefix );
            } else if ( status.hostType == SSLPinningStatus.HostType.AUTO_DISCOVERY ) {
                datePrefix = resources.getString( ResourceIds.Ids.auto_discovery_host,
                        status.host );
                viewHolder.headerText.setText( datePrefix );
            }

            // The time comes from now() at bind time, so scrolling a row back into view shows a
            // newer time than the load.
            datePrefix = resources.getString(
                    ResourceIds.Ids.status_time,
                    timeFormat.format( now() ) );

            viewHolder.statusText.setText( datePrefix );

            int connTextId;
            int connColorId;

            int pinTextId;
            int pinColorId;

            // Valid gives ok for both lines. Invalid gives connection ok and pin failed. Not
            // applicable gives connection ok and pin not applicable. Every other reachability
            // value marks both lines failed.
            switch ( status.reachability ) {
                case REACHABLE_VALID: {
                    connTextId = ResourceIds.Ids.status_ok;
                    connColorId = ResourceIds.Color.status_ok;
                    pinTextId = connTextId;
                    pinColorId = connColorId;
                    break;
                }
                case REACHABLE_INVALID: {
                    connTextId = ResourceIds.Ids.status_ok;
                    connColorId = ResourceIds.Color.status_ok;
                    pinTextId = ResourceIds.Ids.status_failed;
                    pinColorId = ResourceIds.Color.status_failed;
                    break;
                }
                case REACHABLE_NA: {
                    connTextId = ResourceIds.Ids.status_ok;
                    connColorId = ResourceIds.Color.status_ok;
                    pinTextId = ResourceIds.Ids.status_not_applicable;
                    pinColorId = ResourceIds.Color.status_not_applicable;
                    break;
                }
                default: {
                    connTextId = ResourceIds.Ids.status_failed;
                    connColorId = ResourceIds.Color.status_failed;
                    pinTextId = connTextId;
                    pinColorId = connColorId;
                }

            }

            viewHolder.connectionText.setText( connTextId );
            viewHolder.connectionText.setTextColor( resources.getColor( connColorId ) );

            viewHolder.pinText.setText( pinTextId );
            viewHolder.pinText.setTextColor( resources.getColor( pinColorId ) );

        }


        @NonNull2
        @Override
        public View getView ( int position, @Nullable
                View convertView, @NonNull2 ViewGroup parent ) {

            // Reuses convertView when the list supplies one; otherwise it inflates a new row with
            // no parent and tags it with a new holder.
            View view = convertView;
            StatusViewHolder viewHolder;
            if ( view == null ) {

                view = getActivity().getLayoutInflater()
                        .inflate( ResourceIds.Layout.pinning_status_item, null );

                TextView header = view.findViewById( ResourceIds.Id.header_text );
                TextView status = view.findViewById( ResourceIds.Id.status_text );
                TextView conStatus = view.findViewById( ResourceIds.Id.connection_to_host_text );
                TextView pinStatus = view.findViewById( ResourceIds.Id.pin_validation_text );

                viewHolder = new StatusViewHolder( header, status, conStatus, pinStatus );

                view.setTag( viewHolder );

            } else {
                // Relies on every row view this adapter created carrying a StatusViewHolder tag.
                viewHolder = (StatusViewHolder) view.getTag();
            }

            SSLPinningStatus status = getItem( position );

            bindRow( status, viewHolder );

            return view;

        }
    }

    /**
     * Empties the list at once, then runs the loader manager call i with the same id and this
     * fragment as callbacks.
     */
    public void reloadStatuses () {
        ( (StatusAdapter)j4()).clear();
        getLoaderManager().i( LOADER_ID, null, this );
    }

    @Override
    public Loader<List<SSLPinningStatus>> onCreateLoader ( int i, Bundle bundle ) {
        // Obtains a Context by a reflective no-argument call on the activity, using a class and
        // method whose names are rebuilt below. Any throwable is rethrown unchecked.
        try {
            FragmentActivity activity = getActivity();

            short classKey = (short) ( SeedMixer.seed() ^ 0xffffaaef );
            short classStep = (short) ( SeedMixer.seed() ^ 0xffffee52 );
            int[] classChars = new int[23];
            StringCursor2 classCursor = new StringCursor2( "" );
            int classLength = 0;
            while ( classCursor.hasNext() ) {
                int codePoint = classCursor.next();
                IntCodec2 codec = IntCodec2.of( codePoint );
                // Precedence gives (index * step) ^ key added to each value; with step 3 and key
                // 4, index 2 adds 6 ^ 4 = 2.
                classChars[classLength] = codec.fromValue( ( classLength * classStep ^ classKey ) + codec.toValue( codePoint ) );
                classLength++;
            }
            Class<?> activityClass = Class.forName( new String( classChars, 0, classLength ) );

            short methodKey = (short) ( RandomSource.seed() ^ 0xffffd387 );
            int[] methodChars = new int[21];
            StringCursor2 methodCursor = new StringCursor2( "" );
            int methodLength = 0;
            while ( methodCursor.hasNext() ) {
                int codePoint = methodCursor.next();
                IntCodec2 codec = IntCodec2.of( codePoint );
                // Subtracts key + index; with key 7, index 2 subtracts 9.
                methodChars[methodLength] = codec.fromValue( codec.toValue( codePoint ) - ( methodKey + methodLength ) );
                methodLength++;
            }
            Method contextGetter = activityClass.getMethod( new String( methodChars, 0, methodLength ) );
            Context context;
            try {
                contextGetter.setAccessible( true );
                context = (Context) contextGetter.invoke( activity );
            } catch ( InvocationTargetException exc ) {
                throw exc.getCause();
            }

            Loader<List<SSLPinningStatus>> loader =
                    new SSLPinningConnectivityLoader( context );
            // forceLoad starts the work immediately rather than waiting for the loader to be
            // started.
            loader.forceLoad();
            return loader;
        } catch ( Throwable thrown ) {
            throw rethrow( thrown );
        }
    }

    @Override
    public void onLoadFinished ( Loader<List<SSLPinningStatus>> listLoader,
                                 final List<SSLPinningStatus> sslPinningStatuses ) {

        // Swaps contents: clear, then addAll of an array copy of the loaded list.
        StatusAdapter adapter = (StatusAdapter) j4();

        adapter.clear();

        final SSLPinningStatus[] data = new SSLPinningStatus[sslPinningStatuses.size()];
        adapter.addAll( sslPinningStatuses.toArray( data ) );

        // Null when no listener was registered or the activity has been collected.
        final StatusListener statusListener = listener.get();

        if ( statusListener != null ) {
            statusListener.onStatusesLoaded(
                    this,
                    Collections.unmodifiableList( sslPinningStatuses ) );
        }

    }

    /**
     * Returns the current time on each call; bindRow uses it for the time line.
     */
    @NonNull2
    public Date now ()
    {
        return new Date(  );
    }

    @Override
    public void onLoaderReset ( Loader<List<SSLPinningStatus>> listLoader ) {
        ( (StatusAdapter)j4()).clear();
    }

    @Override
    public void onActivityCreated ( @Nullable Bundle savedInstanceState ) {

        // The adapter is set before the loader starts, so the casts in the callbacks find a
        // StatusAdapter.
        super.onActivityCreated( savedInstanceState );

        StatusAdapter adapter = new StatusAdapter( getContext() );

        setListAdapter( adapter );
        getLoaderManager().g( LOADER_ID, null, this );
    }

    @Override
    public void onAttach ( Context activity ) {

        super.onAttach( activity );
        // Only an activity that implements StatusListener is registered; otherwise the previous
        // reference stays.
        if ( activity instanceof StatusListener ) {
            listener = new WeakReference<>( (StatusListener) activity );
        }
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow ( Throwable thrown ) throws T {
        // Erasure removes the cast, so checked exceptions leave onCreateLoader, which cannot
        // declare them.
        throw (T) thrown;
    }
}

/*
 * Defines the binder interface that a plugin exposes to the host, along with a hand-written stub
 * and proxy pair that carries it between processes. The plugin subclasses Stub: onTransact checks
 * the interface token, unpacks the arguments, calls the matching method and writes a no-exception
 * header before the result. On the caller's side, asInterface returns the local object when the
 * binder lives in the same process and otherwise wraps it in a Proxy. Each Proxy method writes the
 * token and the arguments, calls transact with its code, rethrows any remote exception and reads
 * the result. Both sides must agree on codes, argument order and null markers.
 */
package com.lanrilor.boxer.plugin.sdk;

import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

/**
 * A remote service for plugins.
 */
public interface PluginService extends IInterface
{
    /**
     * Get the version of the plugin.
     *
     * @return the version of the plugin, as an integer.
     */
    public int getVersion()
            throws RemoteException;

    /**
     * Get the list of actions registered by the PluginService implementation.
     *
     * @return the list of actions.
     */
    List<Action> getActions()
            throws RemoteException;

    /**
     * Handle an intent for the plugin.
     *
     * @param uri    A uri, if any. May be null.
     * @param action The action to perform.
     * @param type   The type of the intent.
     * @param from   The from address.
     * @param to     The to address.
     * @return a resolved intent, or null
     */
    Intent resolveIntent( Uri uri, String action, String type, String from, String to )
            throws RemoteException;

    /**
     * Get the associations for a bunch of contact party URIs.
     *
     * @param partyUris party URIs
     * @return the association map, or null
     */
    AssociationMap getAssociations( List<Uri> partyUris )
            throws RemoteException;

    /**
     * Get the hero card.
     *
     * @param conversationUri the conversation uri, may be null
     * @return the HeroCardDefinition if there is one available, or null
     */
    HeroCardDefinition getHeroCard( Uri conversationUri )
            throws RemoteException;

    /**
     * Get the latest nudge from the plugin
     *
     * @return The nudge.
     */
    ConversationListNudge getNudge()
            throws RemoteException;

    /**
     * Get the list of settings from the plugin.
     *
     * @return A list of settings.
     */
    List<Setting> getSettings()
            throws RemoteException;

    /**
     * Abstract, so the plugin supplies the seven service methods; the Binder base routes incoming
     * calls to onTransact.
     */
    abstract class Stub extends Binder implements PluginService
    {
        /**
         * The codes are offsets from FIRST_CALL_TRANSACTION in declaration order. The proxy sends
         * these same constants, so renumbering one of them changes which method a call reaches,
         * for both sides at once.
         */
        static final int TRANSACTION_getVersion = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getActions = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_resolveIntent = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getAssociations = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getHeroCard = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getNudge = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getSettings = IBinder.FIRST_CALL_TRANSACTION + 6;
        /**
         * Every proxy call writes this as the interface token and enforceInterface checks it on
         * arrival; queryLocalInterface also uses it as a lookup key.
         */
        private static final String DESCRIPTOR = "com.lanrilor.boxer.plugin.sdk.PluginService";

        public Stub()
        {
            // Registers this object under DESCRIPTOR, so that asInterface can find it through
            // queryLocalInterface when the caller and the service share a process.
            attachInterface( this, DESCRIPTOR );
        }

        /**
         * A null binder yields null. In the same process, queryLocalInterface returns the Stub
         * itself and calls are direct Java calls with no parcelling. Otherwise each call to
         * asInterface builds a new Proxy around the binder.
         */
        public static PluginService asInterface( final IBinder obj )
        {
            if( obj == null ) return null;
            final IInterface iin = obj.queryLocalInterface( DESCRIPTOR );
            return ((iin != null) && (iin instanceof PluginService))
                    ? ( PluginService )iin
                    : new PluginService.Stub.Proxy( obj );
        }

        @Override
        public IBinder asBinder()
        {
            // The stub is its own binder; a Proxy instead returns the remote one.
            return this;
        }

        @Override
        public boolean onTransact( final int code, final Parcel data, final Parcel reply, final int flags )
                throws RemoteException
        {

            switch( code )
            {
                // Replies with the descriptor only; no interface token is read for this query.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString( DESCRIPTOR );
                    return true;
                }
                case TRANSACTION_getVersion:
                {
                    // Reads the token that the proxy wrote first, and throws SecurityException if
                    // it doesn't match DESCRIPTOR, so the method is never called.
                    data.enforceInterface(DESCRIPTOR);
                    final int _result = getVersion();
                    // The no-exception header must come before the result, because the proxy calls
                    // readException before it reads any value.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getActions:
                {
                    data.enforceInterface(DESCRIPTOR);
                    final List<Action> _result = getActions();
                    reply.writeNoException();
                    // writeTypedList encodes a null list as a count of -1, which the proxy's
                    // createTypedArrayList turns back into null; an empty list arrives empty.
                    reply.writeTypedList(_result);
                    return true;
                }
                case TRANSACTION_resolveIntent:
                {
                    data.enforceInterface(DESCRIPTOR);
                    final Uri _arg0;
                    // A leading int marks presence: 0 means a null uri, and any other value means
                    // a Uri follows, matching the 1 or 0 that the proxy writes.
                    if ((0 != data.readInt())) {
                        _arg0 = Uri.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    final String _arg1;
                    // The strings are read in the order the proxy writes them (action, type, from,
                    // to); readString returns null for a string that was sent as null.
                    _arg1 = data.readString();
                    final String _arg2;
                    _arg2 = data.readString();
                    final String _arg3;
                    _arg3 = data.readString();
                    final String _arg4;
                    _arg4 = data.readString();
                    final Intent _result = resolveIntent(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    // The result is preceded by 1 when it is present and by 0 for null, so the
                    // proxy knows whether to parse an Intent.
                    if ((_result!=null)) {
                        reply.writeInt(1);
                        // The return-value flag marks this write as a result rather than an
                        // argument.
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getAssociations:
                {
                    data.enforceInterface(DESCRIPTOR);
                    final List<Uri> _arg0;
                    // The uri list has no presence flag. If the proxy sent a null list,
                    // createTypedArrayList yields null, and that null is passed to
                    // getAssociations.
                    _arg0 = data.createTypedArrayList(Uri.CREATOR);
                    final AssociationMap _result = getAssociations(_arg0);
                    reply.writeNoException();
                    if ((_result!=null)) {
                        reply.writeInt(1);
                        // The map is written directly with no class name, so the proxy must parse
                        // it with AssociationMap.CREATOR.
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getHeroCard:
                {
                    data.enforceInterface(DESCRIPTOR);
                    final Uri _arg0;
                    // Same presence flag as in resolveIntent; a zero passes a null conversation
                    // uri to getHeroCard.
                    if ((0 != data.readInt())) {
                        _arg0 = Uri.CREATOR.createFromParcel(data);
                    }
                    else {
                        _arg0 = null;
                    }
                    final HeroCardDefinition _result = getHeroCard(_arg0);
                    reply.writeNoException();
                    if ((_result!=null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getNudge:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // getNudge takes no arguments, so after the token check the call goes straight
                    // to the implementation.
                    final ConversationListNudge _result = getNudge();
                    reply.writeNoException();
                    if ((_result!=null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getSettings:
                {
                    data.enforceInterface(DESCRIPTOR);
                    final List<Setting> _result = getSettings();
                    reply.writeNoException();
                    // Same list encoding as getActions; Setting.CREATOR rebuilds each element on
                    // the proxy's side.
                    reply.writeTypedList(_result);
                    return true;
                }
            }
            // Codes this switch does not handle go to Binder's own handling, which covers the
            // framework's system transactions and returns false for the rest.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Caller-side implementation used when the service lives in another process. Each method
         * marshals into pooled parcels and blocks in transact until the reply arrives.
         */
        private static class Proxy implements PluginService
        {
            /**
             * Every call is sent to this binder, and asBinder returns it.
             */
            private IBinder remote;

            Proxy( final IBinder remote )
            {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder()
            {
                return remote;
            }

            /**
             * Returns the same descriptor that each call writes as its interface token.
             */
            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            @Override
            public int getVersion()
                    throws RemoteException
            {
                // Both parcels come from the pool and are recycled in finally, so they go back to
                // the pool even when transact or readException throws.
                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                final int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a two-way call that waits for the stub's reply.
                    remote.transact(Stub.TRANSACTION_getVersion, _data, _reply, 0);
                    // Throws here if the stub's side reported an exception instead of the
                    // no-exception header, before any result is read.
                    _reply.readException();
                    _result = _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<Action> getActions()
                    throws RemoteException
            {
                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                final List<Action> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getActions, _data, _reply, 0);
                    _reply.readException();
                    // Yields null when the service returned a null list, which was sent as a count
                    // of -1.
                    _result = _reply.createTypedArrayList(Action.CREATOR);
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public Intent resolveIntent( final Uri uri, final String action, final String type, final String from, final String to )
                    throws RemoteException
            {
                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                final Intent _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The presence flag 1 or 0 comes before the uri, matching the check that
                    // onTransact makes before it calls Uri.CREATOR.
                    if ((uri!=null)) {
                        _data.writeInt(1);
                        // Flags 0, since this is an argument rather than a return value.
                        uri.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    // The four strings follow in the fixed order action, type, from, to. Swapping
                    // two here or in onTransact would pass them silently to the wrong parameters.
                    _data.writeString(action);
                    _data.writeString(type);
                    _data.writeString(from);
                    _data.writeString(to);
                    remote.transact(Stub.TRANSACTION_resolveIntent, _data, _reply, 0);
                    _reply.readException();
                    // Zero means the service returned null; otherwise the Intent is parsed from
                    // the rest of the reply.
                    if ((0!=_reply.readInt())) {
                        _result = Intent.CREATOR.createFromParcel(_reply);
                    }
                    else {
                        _result = null;
                    }
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public AssociationMap getAssociations( final List<Uri> partyUris )
                    throws RemoteException
            {
                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                final AssociationMap _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // There is no presence flag; writeTypedList encodes null as -1, and the stub's
                    // createTypedArrayList turns it back into null.
                    _data.writeTypedList(partyUris);
                    remote.transact(Stub.TRANSACTION_getAssociations, _data, _reply, 0);
                    _reply.readException();
                    // Parsed with AssociationMap.CREATOR, because the stub wrote the map without a
                    // class name.
                    if ((0!=_reply.readInt())) {
                        _result = AssociationMap.CREATOR.createFromParcel(_reply);
                    }
                    else {
                        _result = null;
                    }
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public HeroCardDefinition getHeroCard( final Uri conversationUri )
                    throws RemoteException
            {
                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                final HeroCardDefinition _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The presence flag lets a null conversation uri reach getHeroCard as null.
                    if ((conversationUri!=null)) {
                        _data.writeInt(1);
                        conversationUri.writeToParcel(_data, 0);
                    }
                    else {
                        _data.writeInt(0);
                    }
                    remote.transact(Stub.TRANSACTION_getHeroCard, _data, _reply, 0);
                    _reply.readException();
                    // Non-zero means a HeroCardDefinition follows, written directly by its
                    // writeToParcel.
                    if ((0!=_reply.readInt())) {
                        _result = HeroCardDefinition.CREATOR.createFromParcel(_reply);
                    }
                    else {
                        _result = null;
                    }
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ConversationListNudge getNudge()
                    throws RemoteException
            {
                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                final ConversationListNudge _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getNudge, _data, _reply, 0);
                    _reply.readException();
                    // Zero stands for no nudge; any other value means a ConversationListNudge
                    // follows.
                    if ((0!=_reply.readInt())) {
                        _result = ConversationListNudge.CREATOR.createFromParcel(_reply);
                    }
                    else {
                        _result = null;
                    }
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public List<Setting> getSettings()
                    throws RemoteException
            {
                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                final List<Setting> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getSettings, _data, _reply, 0);
                    _reply.readException();
                    // Returns null if the service returned a null list, and otherwise one Setting
                    // for each element written.
                    _result = _reply.createTypedArrayList(Setting.CREATOR);
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}

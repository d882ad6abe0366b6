/*
 * Defines a Binder interface for a dictionary service together with both ends of its transport.
 * Stub is the server-side base: it decodes each incoming transaction, calls the abstract method
 * that a service implements, and writes the result back. Proxy is the client-side object: it
 * encodes each call into a Parcel, sends it to the remote binder and decodes the reply. A client
 * passes the IBinder it receives to Stub.asInterface, which returns the service object itself when
 * it lives in the same process and a Proxy otherwise. Each method has one transaction code, and
 * the Proxy's write order must match the Stub's read order, argument by argument.
 */
package com.cylazo.diodict3.phone.service;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.cylazo.diodict.core.engine.EntryId;

import java.util.List;

/**
 * Every method declares RemoteException because a call through Proxy can fail when the remote
 * process dies or the transaction cannot be delivered. A call made on a local Stub instance goes
 * straight to the implementation and never touches a Parcel.
 */
public interface IDioDictService extends android.os.IInterface {

    /**
     * Abstract base for the service side: a subclass supplies the interface methods, and Binder
     * hands each incoming call to onTransact below, which unpacks arguments and dispatches to
     * those methods by transaction code.
     */
    public static abstract class Stub extends android.os.Binder
            implements
                com.cylazo.diodict3.phone.service.IDioDictService {

        /**
         * Serves three purposes: it is the key for attachInterface and queryLocalInterface, the
         * token every Proxy call writes first, and the value enforceInterface checks on arrival. A
         * client and service holding different strings reject each other's calls, so both sides
         * must share this exact value.
         */
        private static final String DESCRIPTOR = "com.cylazo.diodict3.phone.service.IDioDictService";

        /**
         * FIRST_CALL_TRANSACTION is 1, so getVersion travels as code 1 and countMatches as 1 + 20
         * = 21. The Stub and Proxy both use these constants, so renumbering or inserting a code in
         * the middle shifts every later method. A client and service built with different
         * numbering would then run the wrong method on mismatched arguments. Appending a code
         * after offset 20 leaves the existing ones unchanged.
         */
        static final int TRANSACTION_getVersion = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_checkDictionary = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_selectDictionary = (IBinder.FIRST_CALL_TRANSACTION + 2);

        static final int TRANSACTION_search = (IBinder.FIRST_CALL_TRANSACTION + 3);

        static final int TRANSACTION_getMeaning = (IBinder.FIRST_CALL_TRANSACTION + 4);

        static final int TRANSACTION_setSearchMode = (IBinder.FIRST_CALL_TRANSACTION + 5);

        static final int TRANSACTION_getWordAt = (IBinder.FIRST_CALL_TRANSACTION + 6);

        static final int TRANSACTION_getDictionaryCount = (IBinder.FIRST_CALL_TRANSACTION + 7);

        static final int TRANSACTION_getSuggestions = (IBinder.FIRST_CALL_TRANSACTION + 8);

        static final int TRANSACTION_addWord = (IBinder.FIRST_CALL_TRANSACTION + 9);

        static final int TRANSACTION_getWordList = (IBinder.FIRST_CALL_TRANSACTION + 10);

        static final int TRANSACTION_getExample = (IBinder.FIRST_CALL_TRANSACTION + 11);

        static final int TRANSACTION_getPronunciation = (IBinder.FIRST_CALL_TRANSACTION + 12);

        static final int TRANSACTION_setOptions = (IBinder.FIRST_CALL_TRANSACTION + 13);

        static final int TRANSACTION_getHighlightedText = (IBinder.FIRST_CALL_TRANSACTION + 14);

        static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 15);

        static final int TRANSACTION_updateEntry = (IBinder.FIRST_CALL_TRANSACTION + 16);

        static final int TRANSACTION_countResults = (IBinder.FIRST_CALL_TRANSACTION + 17);

        static final int TRANSACTION_countResultsInRange = (IBinder.FIRST_CALL_TRANSACTION + 18);

        static final int TRANSACTION_setFontSize = (IBinder.FIRST_CALL_TRANSACTION + 19);

        static final int TRANSACTION_countMatches = (IBinder.FIRST_CALL_TRANSACTION + 20);

        /**
         * Registers this object under DESCRIPTOR, so that queryLocalInterface in asInterface finds
         * it when the binder is used inside the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns a raw binder into a usable service object. A null binder gives null, and a binder
         * owned by this process gives the implementation itself. Any other binder is wrapped in a
         * new Proxy, so each call creates a fresh wrapper around the same remote object.
         */
        public static IDioDictService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Only a binder created in this process has an attached local interface. For a binder
            // from another process this lookup finds nothing, and the code falls through to the
            // Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test guards against a local object registered under the same
            // descriptor that does not implement this interface; such an object is wrapped in a
            // Proxy rather than cast.
            if (iin != null && iin instanceof IDioDictService) {
                return (IDioDictService) iin;
            }
            // Calls on this Proxy go through transact and onTransact, so arguments and results are
            // copied through Parcels rather than shared.
            return new Proxy(obj);
        }

        /**
         * The Stub is itself the Binder, so it hands out itself. Proxy returns its remote binder
         * instead, so both ends yield an object that can be parceled and passed to another
         * process.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Runs once per incoming call, on a thread from the process's binder pool, so
         * implementations can be entered from several threads at once. Each case checks the token,
         * reads arguments in the order the matching Proxy method wrote them, and calls the
         * implementation. It then writes the no-exception header followed by the result and
         * returns true to mark the code as handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query with the interface name. This case runs
                // before any enforceInterface check, because the query carries no interface token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getVersion: {
                    // Reads the token that Proxy wrote first and throws SecurityException if it
                    // differs from DESCRIPTOR. Every case performs this step before reading its
                    // arguments, and a mismatch stops the call before the implementation runs.
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getVersion();
                    // The no-exception header must come before the result because Proxy calls
                    // readException first and only then reads the value. Without it, the reply
                    // would be read out of step.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_checkDictionary: {
                    data.enforceInterface(DESCRIPTOR);
                    String str0 = data.readString();
                    int _result;
                    _result = this.checkDictionary(str0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_selectDictionary: {
                    data.enforceInterface(DESCRIPTOR);
                    String str0 = data.readString();
                    int int0 = data.readInt();
                    int _result;
                    _result = this.selectDictionary(str0, int0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_search: {
                    data.enforceInterface(DESCRIPTOR);
                    String word;
                    ExSearchInfo info;
                    ExSearchResult result;

                    word = data.readString();

                    // Nullable Parcelable arguments arrive behind an int flag: Proxy writes 1
                    // followed by the object, or 0 alone for null. A zero therefore yields a null
                    // info, and no object bytes are consumed.
                    if (0 != data.readInt()) {
                        info = com.cylazo.diodict3.phone.service.ExSearchInfo.CREATOR
                            .createFromParcel(data);
                    } else {
                        info = null;
                    }

                    result = this.search(word, info);
                    reply.writeNoException();
                    if (null != result) {
                        reply.writeInt(1);
                        // A flag value of 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which
                        // tells the object it is being written as a return value. Proxy writes
                        // arguments with flag 0 instead.
                        result.writeToParcel(reply, 1);
                    } else {
                        // A null result is sent as a single 0, which Proxy turns back into null
                        // without reading an object.
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getMeaning: {
                    data.enforceInterface(DESCRIPTOR);
                    String keyword;
                    ExMeanResult meanResult;
                    ExMeanInfo meanInfo;

                    keyword = data.readString();

                    if (0 != data.readInt()) {
                        meanInfo = com.cylazo.diodict3.phone.service.ExMeanInfo.CREATOR
                            .createFromParcel(data);
                    } else {
                        meanInfo = null;
                    }

                    meanResult = this.getMeaning(keyword, meanInfo);
                    reply.writeNoException();
                    if (null != meanResult) {
                        reply.writeInt(1);
                        meanResult.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_setSearchMode: {
                    data.enforceInterface(DESCRIPTOR);
                    String str = data.readString();

                    int int0 = data.readInt();
                    int _result;

                    _result = this.setSearchMode(str, int0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getWordAt: {
                    data.enforceInterface(DESCRIPTOR);
                    String str = data.readString();

                    int int0 = data.readInt();
                    String _result;

                    _result = this.getWordAt(str, int0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getDictionaryCount: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result;

                    _result = this.getDictionaryCount();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getSuggestions: {
                    data.enforceInterface(DESCRIPTOR);
                    String str0 = data.readString();
                    List _result;

                    _result = this.getSuggestions(str0);
                    reply.writeNoException();
                    // writeList writes the size and then each element through writeValue. Every
                    // element must therefore be a type Parcel can marshal; otherwise writing
                    // throws on the service side before the reply is complete.
                    reply.writeList(_result);

                    return true;
                }
                case TRANSACTION_addWord: {
                    data.enforceInterface(DESCRIPTOR);
                    String str0 = data.readString();
                    String str1 = data.readString();
                    String str2 = data.readString();
                    int _result;

                    _result = this.addWord(str0, str1, str2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getWordList: {
                    data.enforceInterface(DESCRIPTOR);
                    String str = data.readString();

                    int int0 = data.readInt();
                    int int1 = data.readInt();
                    List _result;

                    _result = this.getWordList(str, int0, int1);
                    reply.writeNoException();
                    reply.writeList(_result);
                    return true;
                }
                case TRANSACTION_getExample: {
                    data.enforceInterface(DESCRIPTOR);
                    String str0 = data.readString();
                    String _result;

                    _result = this.getExample(str0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getPronunciation: {
                    data.enforceInterface(DESCRIPTOR);
                    String str0 = data.readString();
                    String _result;

                    _result = this.getPronunciation(str0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setOptions: {
                    data.enforceInterface(DESCRIPTOR);
                    String str0 = data.readString();

                    Bundle bundle;
                    int _result;

                    if (0 != data.readInt()) {
                        // A Bundle uses the same 1-or-0 null flag as the service's own Parcelable
                        // types, and it is rebuilt through its standard CREATOR.
                        bundle = Bundle.CREATOR.createFromParcel(data);

                    } else {
                        bundle = null;
                    }

                    _result = this.setOptions(str0, bundle);
                    reply.writeNoException();
                    reply.writeInt(_result);

                    return true;
                }
                case TRANSACTION_getHighlightedText: {
                    data.enforceInterface(DESCRIPTOR);
                    String str0 = data.readString();
                    int int0 = data.readInt();
                    CharSequence _result;

                    // The boolean travels as an int. Any nonzero value becomes true here, matching
                    // Proxy, which writes 1 for true and 0 for false.
                    _result = this.getHighlightedText(str0, (0 != int0));
                    reply.writeNoException();
                    if (null != _result) {
                        reply.writeInt(1);
                        // TextUtils writes the text together with the spans it supports for
                        // parceling, so highlight styling can survive the trip. The 1-or-0 flag in
                        // front still marks null.
                        TextUtils.writeToParcel(_result, reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // The client sends a binder rather than data. It is wrapped through the
                    // callback type's own asInterface, so the service holds an object through
                    // which it can call back into the client's process.
                    IDioDictServiceCallback callback = IDioDictServiceCallback.Stub
                        .asInterface(data
                            .readStrongBinder());
                    this.registerCallback(callback);
                    // The method returns nothing, but the header is still written. Proxy calls
                    // readException on every reply, so an empty reply without this header would
                    // not read correctly.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateEntry: {
                    data.enforceInterface(DESCRIPTOR);
                    // The read order is listType, word, the flagged EntryId, newWord, then the
                    // second flagged EntryId. Each EntryId is independently nullable, and this
                    // order matches Proxy.updateEntry field for field.
                    int int0 = data.readInt();
                    String str0 = data.readString();
                    EntryId id;
                    if (0 != data.readInt()) {
                        id = EntryId.CREATOR.createFromParcel(data);
                    } else {
                        id = null;
                    }
                    String str1 = data.readString();
                    EntryId id1;
                    if (0 != data.readInt()) {
                        id1 = EntryId.CREATOR.createFromParcel(data);
                    } else {
                        id1 = null;
                    }
                    boolean updateResult = this.updateEntry(int0, str0, id, str1, id1);
                    reply.writeNoException();
                    // The boolean result is sent as 1 or 0. Proxy treats any nonzero int as true.
                    reply.writeInt((updateResult ? 1 : 0));
                    return true;
                }
                case TRANSACTION_countResults: {
                    data.enforceInterface(DESCRIPTOR);
                    String name = data.readString();
                    ExSearchInfo info;
                    if (0 != data.readInt()) {
                        info = ExSearchInfo.CREATOR.createFromParcel(data);
                    } else {
                        info = null;
                    }
                    // searchMode follows the flagged info in this transaction. Because the null
                    // flag decides whether object bytes come first, reading searchMode earlier
                    // would pick up the flag or the object instead.
                    int searchMode = data.readInt();
                    int cnt = this.countResults(name, info, searchMode);
                    reply.writeNoException();
                    reply.writeInt(cnt);
                    return true;
                }
                case TRANSACTION_countResultsInRange: {
                    data.enforceInterface(DESCRIPTOR);
                    String name = data.readString();
                    // Here the two range ints come before the flagged info, the reverse of
                    // countResults, where the int comes after. The two layouts are distinct, and
                    // each must match its own Proxy method.
                    int first = data.readInt();
                    int last = data.readInt();
                    ExSearchInfo info;
                    if (0 != data.readInt()) {
                        info = ExSearchInfo.CREATOR.createFromParcel(data);
                    } else {
                        info = null;
                    }
                    int cnt = this.countResultsInRange(name, first, last, info);
                    reply.writeNoException();
                    reply.writeInt(cnt);
                    return true;
                }
                case TRANSACTION_setFontSize: {
                    data.enforceInterface(DESCRIPTOR);
                    String name = data.readString();
                    int fontSize = data.readInt();
                    int flag = this.setFontSize(name, fontSize);
                    reply.writeNoException();
                    reply.writeInt(flag);
                    return true;
                }
                case TRANSACTION_countMatches: {
                    data.enforceInterface(DESCRIPTOR);
                    String name = data.readString();
                    ExSearchInfo info;
                    if (0 != data.readInt()) {
                        info = ExSearchInfo.CREATOR.createFromParcel(data);
                    } else {
                        info = null;
                    }
                    int cnt = this.countMatches(name, info);
                    reply.writeNoException();
                    reply.writeInt(cnt);
                    return true;
                }
            }
            // Codes not listed above fall through to Binder's own handling, which covers
            // framework-level codes and returns false for anything else, telling the caller the
            // call was not handled.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.cylazo.diodict3.phone.service.IDioDictService {

            /**
             * This binder belongs to the service process, and every call on this Proxy goes
             * through it. If that process dies, transact fails with a RemoteException.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returning the remote binder rather than this Proxy lets the service be passed on
                // to yet another process.
                return mRemote;
            }

            /**
             * Reports the same descriptor that the Stub checks. This value is local and does not
             * require a transaction.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public String getVersion() throws RemoteException {
                // Parcels come from a shared pool. The finally block below returns both, even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String _result;
                try {
                    // The token must be the first thing written, because the Stub's
                    // enforceInterface reads it before any argument.
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes this a synchronous call: the thread blocks until the service
                    // has filled the reply. Calling this on a thread that must stay responsive
                    // therefore waits for the remote work.
                    mRemote.transact(Stub.TRANSACTION_getVersion, data, reply, 0);
                    // If the service side reported an exception in the reply, this rethrows it in
                    // the client. Otherwise it consumes the no-exception header, so the result can
                    // be read next.
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    // Recycling in finally keeps the pool from losing Parcels on the failure
                    // paths. The result is copied out into a local first, because its Parcel is no
                    // longer usable once recycled.
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int checkDictionary(String dictName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(dictName);
                    mRemote.transact(Stub.TRANSACTION_checkDictionary, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int selectDictionary(String dictName, int index) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(dictName);
                    data.writeInt(index);
                    mRemote.transact(Stub.TRANSACTION_selectDictionary, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public ExSearchResult search(String word, ExSearchInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                ExSearchResult _result;

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(word);
                    // A null info is sent as a lone 0, and a non-null one as 1 followed by its
                    // fields. The Stub relies on this flag to know whether an object follows.
                    if (null != info) {
                        data.writeInt(1);
                        // Flag 0 marks an ordinary argument write, in contrast to the return-value
                        // flag the Stub uses for results.
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_search, data, reply, 0);
                    reply.readException();

                    // A leading 0 in the reply means the service returned null, and that null is
                    // passed back to the caller unchanged.
                    if (0 != reply.readInt()) {
                        _result = ExSearchResult.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }

                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public ExMeanResult getMeaning(String keyword, ExMeanInfo meanInfo)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                ExMeanResult _result;

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(keyword);
                    if (null != meanInfo) {
                        data.writeInt(1);
                        meanInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    mRemote.transact(Stub.TRANSACTION_getMeaning, data, reply, 0);
                    reply.readException();

                    if (0 != reply.readInt()) {
                        _result = ExMeanResult.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }

                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int setSearchMode(String dictName, int searchMode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(dictName);
                    data.writeInt(searchMode);
                    mRemote.transact(Stub.TRANSACTION_setSearchMode, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String getWordAt(String dictName, int index) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(dictName);
                    data.writeInt(index);
                    mRemote.transact(Stub.TRANSACTION_getWordAt, data, reply, 0);
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int getDictionaryCount() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getDictionaryCount, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();

                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public List getSuggestions(String keyword) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                List _result;

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(keyword);

                    mRemote.transact(Stub.TRANSACTION_getSuggestions, data, reply, 0);
                    reply.readException();
                    // The Proxy's class loader is used to resolve the classes of any Parcelable
                    // elements in the list. The list comes back as an ArrayList whose element
                    // types the method signature leaves unchecked.
                    _result = reply.readArrayList(getClass().getClassLoader());

                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int addWord(String dictName, String word, String keyword) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(dictName);
                    data.writeString(word);
                    data.writeString(keyword);

                    mRemote.transact(Stub.TRANSACTION_addWord, data, reply, 0);

                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public List getWordList(String dictName, int offset, int count)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                List _result;

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(dictName);
                    data.writeInt(offset);
                    data.writeInt(count);

                    mRemote.transact(Stub.TRANSACTION_getWordList, data, reply, 0);

                    reply.readException();

                    // This uses the same list decoding as getSuggestions, so elements come back as
                    // whatever types the service wrote through writeList.
                    _result = reply.readArrayList(getClass().getClassLoader());

                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String getExample(String keyword) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String _result;

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(keyword);
                    mRemote.transact(Stub.TRANSACTION_getExample, data, reply, 0);
                    reply.readException();
                    _result = reply.readString();

                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public String getPronunciation(String keyword) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(keyword);
                    mRemote.transact(Stub.TRANSACTION_getPronunciation, data, reply, 0);
                    reply.readException();
                    _result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int setOptions(String optionsName, Bundle newOptions)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(optionsName);
                    if (null != newOptions) {
                        data.writeInt(1);
                        // A non-null Bundle is flattened into the Parcel right after its flag. The
                        // Stub rebuilds it with Bundle.CREATOR.
                        newOptions.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    mRemote.transact(Stub.TRANSACTION_setOptions, data, reply, 0);

                    reply.readException();
                    _result = reply.readInt();

                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;

            }

            @Override
            public CharSequence getHighlightedText(String keyword, boolean isExact)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                CharSequence _result;

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(keyword);
                    // The boolean travels as the int 1 or 0, because the Stub reads a plain int
                    // and treats any nonzero value as true.
                    data.writeInt((isExact ? 1 : 0));

                    mRemote.transact(Stub.TRANSACTION_getHighlightedText, data, reply, 0);
                    reply.readException();

                    if (0 != reply.readInt()) {
                        // CHAR_SEQUENCE_CREATOR is the reader paired with TextUtils.writeToParcel
                        // on the service side, so the text is rebuilt together with its parceled
                        // spans.
                        _result = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void registerCallback(IDioDictServiceCallback cb)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The callback travels as a binder object, not as copied data. A null callback
                    // is written as a null binder, and anything else is written as its own binder
                    // so the service can call it later.
                    data.writeStrongBinder((((null == cb)) ? (null) : (cb.asBinder())));
                    mRemote.transact(Stub.TRANSACTION_registerCallback, data, reply, 0);
                    reply.readException();

                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public boolean updateEntry(int listType, String word, EntryId id, String newWord,
                    EntryId newId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The write order is listType, word, the flagged id, newWord, then the flagged
                    // newId. Either EntryId may be null on its own, and the Stub reads these
                    // fields in the same order.
                    data.writeInt(listType);
                    data.writeString(word);
                    if (null != id) {
                        data.writeInt(1);
                        id.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(newWord);
                    if (null != newId) {
                        data.writeInt(1);
                        newId.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    mRemote.transact(Stub.TRANSACTION_updateEntry, data, reply, 0);

                    reply.readException();
                    // Any nonzero int is read as true. The Stub writes only 1 or 0.
                    _result = (0 != reply.readInt());

                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int countResults(String dictName, ExSearchInfo info, int searchMode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(dictName);
                    if (null != info) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // searchMode is written after the flagged info because the Stub reads it at
                    // that position. Moving it ahead of the info would shift every later field.
                    data.writeInt(searchMode);
                    mRemote.transact(Stub.TRANSACTION_countResults, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int countResultsInRange(String dictName, int first, int last, ExSearchInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(dictName);
                    // The range ints go before the info here, unlike countResults. This matches
                    // the read order of the countResultsInRange case in onTransact.
                    data.writeInt(first);
                    data.writeInt(last);
                    if (null != info) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_countResultsInRange, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int setFontSize(String optionsName, int fontSize) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(optionsName);
                    data.writeInt(fontSize);
                    // The request is one string followed by one int, and the reply is a single
                    // int, read in the same way as setSearchMode.
                    mRemote.transact(Stub.TRANSACTION_setFontSize, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int countMatches(String dictName, ExSearchInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(dictName);
                    if (null != info) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // countMatches sends the same string-plus-flagged-info layout as countResults
                    // minus the trailing mode int. It has its own code, 21, so the Stub reads
                    // exactly these two fields.
                    mRemote.transact(Stub.TRANSACTION_countMatches, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }
        }
    }

    /**
     * The methods below form the service contract. When called through Proxy they run on the
     * service's binder threads, and any RuntimeException they throw reaches the client through
     * readException instead of the result.
     */
    public String getVersion() throws RemoteException;

    public int checkDictionary(String dictName) throws RemoteException;

    public int selectDictionary(String dictName, int dictDbIndex) throws RemoteException;

    /**
     * The search info may be null, because the Stub passes null whenever the flag read is 0. A
     * null result is likewise carried back to the caller as null.
     */
    public ExSearchResult search(String keyword, ExSearchInfo searchInfo)
            throws RemoteException;

    public ExMeanResult getMeaning(String keyword, ExMeanInfo meanInfo)
            throws RemoteException;

    public int setSearchMode(String dictName, int mode)  	throws RemoteException;

    public String getWordAt(String dictName, int index) 	throws RemoteException;

    public int getDictionaryCount()                         throws RemoteException;

    /**
     * The list is untyped. Across processes its elements must be values Parcel.writeValue accepts,
     * and the caller receives them decoded with the Proxy's class loader.
     */
    public List getSuggestions(String keyword)              throws RemoteException;

    public int addWord(String dictName, String keyword, String meaning)
            throws RemoteException;

    public List getWordList(String dictName, int offset, int count)
            throws RemoteException;

    public String getExample(String keyword) 	throws RemoteException;

    public String getPronunciation(String keyword) 	throws RemoteException;

    /**
     * The Bundle may arrive as null, because a null argument is sent as the 0 flag alone.
     */
    public int setOptions(String optionsName, Bundle newOptions)
            throws RemoteException;

    /**
     * isExact crosses the boundary as an int, and the returned text may carry parceled spans or be
     * null.
     */
    public CharSequence getHighlightedText(String keyword, boolean isExact)
            throws RemoteException;

    /**
     * The callback may be null, because the Proxy writes a null binder for it. Implementations
     * receive the object rebuilt from that binder, not the caller's own instance.
     */
    public void registerCallback(IDioDictServiceCallback cb)
            throws RemoteException;

    /**
     * Either EntryId may be null independently, because each travels behind its own flag.
     */
    public boolean updateEntry(int listType, String word, EntryId id, String newWord,
            EntryId newId) throws RemoteException;

    public int countResults(String dictName, ExSearchInfo info, int searchMode)
            throws RemoteException;

    /**
     * On the wire the two range ints travel before the flagged info, the same order in which the
     * parameters are declared here.
     */
    public int countResultsInRange(String dictName, int first, int last, ExSearchInfo info)
            throws RemoteException;

    public int setFontSize(String dictName, int fontSize)
            throws RemoteException;

    /**
     * info may be null here, as in countResults. The reply carries only the single int this method
     * returns.
     */
    public int countMatches(String dictName, ExSearchInfo info)
            throws RemoteException;

}

/*
 * Holds the current Token as a Bundle in a named SessionDataStorage run on a worker looper,
 * converting with Token.toBundle and Token.fromBundle on the way in and out. pollToken waits up to
 * a timeout for a load, while peekToken returns whatever bundle is held now. containsToken saves
 * data and tells listeners through a delegate built on a Handler for the same looper. shutdown
 * saves null, notifies listeners with null, and then clears the held bundle.
 */
package com.lanrilor.keymanagement.unifiedpin.token;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.lanrilor.storage.SessionDataStorage;

import java.util.concurrent.TimeUnit;

public class SessionTokenStorage implements TokenStorage {

    private static final String TAG = "SessionTokenStorage";
    private static final String STORAGE_NAME = "unified_pin_token";

    private final SessionDataStorage dataStorage;
    private final TokenStorageListenerDelegate listenerDelegate;

    public SessionTokenStorage(Context context, Looper workerLooper) {
        dataStorage = new SessionDataStorage(context, STORAGE_NAME, workerLooper);
        listenerDelegate = new TokenStorageListenerDelegate(new Handler(workerLooper));
    }

    @Override
    public boolean isAvailable() {
        return dataStorage.startLoading();
    }

    @Override
    public boolean isFull() {
        return null != dataStorage.getBundle();
    }

    @Override
    public boolean isEmpty() {
        return dataStorage.hasData();
    }

    @Override
    public Token pollToken(int timeout, TimeUnit unit) throws InterruptedException {
        Token token = null;
        // Blocks up to the timeout; a null bundle, such as nothing loaded, gives a null token.
        Bundle bundle = dataStorage.loadAndWait(timeout, unit);
        if(null != bundle) {
            token = Token.fromBundle(bundle);
        }
        return token;
    }

    @Override
    public Token peekToken() {
        Token token = null;
        Bundle bundle = dataStorage.getBundle();
        if(null != bundle) {
            token = Token.fromBundle(bundle);
        }
        return token;
    }

    @Override
    public void storeToken(Token token) {
        Bundle bundle = token.toBundle();
        // Replaces the held bundle; unlike containsToken it does not notify listeners.
        dataStorage.setBundle(bundle);
    }

    @Override
    public void clear() {
        dataStorage.setBundle(null);
    }

    @Override
    public boolean containsToken(@Nullable Token token) {

        Bundle data = null;
        if (token != null) {
            data = token.toBundle();
        }

        // A null token saves null and listeners receive null; the result is always true.
        dataStorage.saveData(data);
        notifyListeners(token);

        return true;
    }

    @Override
    public void shutdown() {
        containsToken(null);
        clear();
    }

    private void notifyListeners(Token token) {
        listenerDelegate.notifyListeners(token);
    }

    @Override
    public void addListener(Listener listener) {
        listenerDelegate.addListener(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        listenerDelegate.removeListener(listener);
    }
}

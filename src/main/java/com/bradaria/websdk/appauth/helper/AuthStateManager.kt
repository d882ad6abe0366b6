/*
 * Keeps one shared AuthState, loaded lazily from OAuthDataStorage as JSON and written back on each
 * change. Callers get the manager through getInstance and read the state through current. After
 * each AppAuth response they call an update method, which changes the cached state in place and
 * persists it through replace. A lock serializes storage access, while an atomic reference holds
 * the in-memory copy.
 */
package com.bradaria.websdk.appauth.helper

import android.util.Log

import com.bradaria.websdk.appauth.data.OAuthDataStorage

import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReentrantLock

import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.RegistrationResponse
import net.openid.appauth.TokenResponse

import org.json.JSONException

import v.k1_2

/**
 * Responsible for providing a singleton manager for obtaining the current [AuthState] and persisting changes
 * to it.
 *
 * @property storage The storage instance that will be used to store the authstate json string
 */
class AuthStateManager private constructor(private val storage:OAuthDataStorage) {

    companion object {
        // a concurrent reference holding the weakly referenced singleton instance
        private val instanceRef = AtomicReference<WeakReference<AuthStateManager?>?>(WeakReference(null))

        /**
         * Returns the live instance whatever storage is passed. After getInstance(a), a later
         * getInstance(b) still uses a while that instance is reachable. b is used only once the
         * weak reference is cleared or resetInstance runs.
         */
        @JvmStatic
        fun getInstance(storage:OAuthDataStorage): AuthStateManager {
            var manager = instanceRef.get()?.get()
            if (manager == null) {
                manager = AuthStateManager(storage)
                instanceRef.set(WeakReference(manager))
            }
            return manager
        }

        /**
         * Method for clearing the singleton instance.
         */
        @k1_2
        @JvmStatic
        fun resetInstance() {
            instanceRef.set(null)
        }
    }


    private var mPrefsLock: ReentrantLock = ReentrantLock()

    private var mCurrentAuthState = AtomicReference<AuthState?>()

    private fun readState(): AuthState {
        mPrefsLock.lock()
        try {
            val currentState = storage.getAuthState()
            // Missing or unparsable stored JSON yields an empty AuthState. An unparsable stored
            // string stays in storage until the next write replaces it.
            return if (currentState == null) {
                AuthState()
            } else try {
                AuthState.jsonDeserialize(currentState)
            } catch (ex: JSONException) {
                Log.w("AuthStateManager", "Failed to deserialize stored auth state - discarding")
                AuthState()
            }
        } finally {
            mPrefsLock.unlock()
        }
    }

    private fun writeState(state: AuthState?) {
        mPrefsLock.lock()
        try {
            // A null state deletes the stored entry instead of saving one.
            if (state == null) {
                storage.removeState()
                return
            }
            val currentState = state.jsonSerializeString()
            storage.saveState(currentState)
        } finally {
            mPrefsLock.unlock()
        }
    }

    val current: AuthState
        get() {
            mCurrentAuthState.get()?.let {
                return it
            }
            val state = readState()
            // If two threads load at the same time, only the first to set the reference wins. The
            // other drops its copy and returns the winner's, so all callers share one object.
            return if (mCurrentAuthState.compareAndSet(null, state)) {
                state
            } else mCurrentAuthState.get()!!
        }

    fun replace(state: AuthState): AuthState {
        writeState(state)
        mCurrentAuthState.set(state)
        return state
    }

    fun updateAfterAuthorization(
            response: AuthorizationResponse?,
            ex: AuthorizationException?): AuthState {
        val current = this.current
        current.update(response, ex)
        return replace(current)
    }

    fun updateAfterTokenResponse(
            response: TokenResponse?,
            ex: AuthorizationException?): AuthState {
        val current = this.current
        current.update(response, ex)
        return replace(current)
    }

    fun updateAfterRegistration(
            response: RegistrationResponse?,
            ex: AuthorizationException?): AuthState {
        val current = this.current
        // On a registration error the current state is returned untouched and not persisted. The
        // other two update methods instead pass the exception to AuthState.update and persist the
        // result.
        if (ex != null) {
            return current
        }
        current.update(response)
        return replace(current)
    }
}

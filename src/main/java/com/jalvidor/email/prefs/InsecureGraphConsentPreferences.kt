/*
 * Stores each account's consent evaluation in its own preferences file, using the SecurePrefs
 * helpers to hash keys, encrypt values and read them back. Each field of an evaluation gets its
 * own key, made from a field name and the account id and then hashed. saveConsent queues all five
 * fields on the shared editor and applies them once, and clearConsent removes the same five hashed
 * keys. getConsent rebuilds the evaluation and uses defaults for missing or unparsable fields:
 * UNKNOWN state, empty scopes, null tenant and zero for time and version.
 */
package com.jalvidor.email.prefs

import android.content.Context
import com.jalvidor.msprotocols.consent.GraphConsentState
import consent.ConsentEvaluation
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.jvm.JvmStatic
import app.ui2.sharedPreferences
import v.k1_2

/**
 * Per-account storage of Graph consent evaluations in its own preferences file.
 */
@Singleton
open class InsecureGraphConsentPreferences @Inject constructor(
        context: Context
) : SecurePrefs(context) {

    init {
        // Points prefs and editor at graphConsent.prefs before any read or write.
        openPreferences()
    }

    override fun openPreferences() {
        prefs = context3.sharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        editor = prefs.edit()
    }

    /** Persist the latest evaluation for [accountId]. */
    fun saveConsent(accountId: Long, evaluation: ConsentEvaluation) {
        // The enum name is stored so getState can restore it with valueOf.
        putHashedValue(formatKey(KEY_STATE, accountId), evaluation.state.name)
        putHashedValue(formatKey(KEY_TENANT_ID, accountId), evaluation.tenantId)
        putHashedValue(formatKey(KEY_EVALUATED_AT, accountId), evaluation.evaluatedAt.toString())
        putHashedValue(formatKey(KEY_SCOPE_SET_VERSION, accountId), evaluation.scopeSetVersion.toString())
        //space-joined
        putHashedValue(formatKey(KEY_GRANTED_SCOPES, accountId), evaluation.grantedScopes.joinToString(" "))
        // One apply writes all five queued entries together.
        editor.apply()
    }

    /** Get the persisted evaluation for [accountId]. */
    fun getConsent(accountId: Long): ConsentEvaluation = ConsentEvaluation(
            state = getState(accountId),
            grantedScopes = getGrantedScopes(accountId),
            tenantId = getStringPref(formatKey(KEY_TENANT_ID, accountId), null),
            evaluatedAt = getStringPref(formatKey(KEY_EVALUATED_AT, accountId), null)?.toLongOrNull() ?: 0L,
            scopeSetVersion = getStringPref(formatKey(KEY_SCOPE_SET_VERSION, accountId), null)?.toIntOrNull() ?: 0,
    )

    fun getState(accountId: Long): GraphConsentState {
        val name = getStringPref(formatKey(KEY_STATE, accountId), null)
                ?: return GraphConsentState.UNKNOWN
        // A stored name that no longer matches any constant falls back to UNKNOWN instead of
        // throwing.
        return try {
            GraphConsentState.valueOf(name)
        } catch (e: Throwable) {
            GraphConsentState.UNKNOWN
        }
    }

    /** Removes the stored evaluation for [accountId]. */
    fun clearConsent(accountId: Long) {
        // Each key must be hashed exactly as putHashedValue hashes it, or the remove would miss
        // the stored entry.
        editor.remove(hashKey(formatKey(KEY_STATE, accountId)))
        editor.remove(hashKey(formatKey(KEY_TENANT_ID, accountId)))
        editor.remove(hashKey(formatKey(KEY_EVALUATED_AT, accountId)))
        editor.remove(hashKey(formatKey(KEY_SCOPE_SET_VERSION, accountId)))
        editor.remove(hashKey(formatKey(KEY_GRANTED_SCOPES, accountId)))
        editor.apply()
    }

    private fun getGrantedScopes(accountId: Long): Set<String> {
        val joined = getStringPref(formatKey(KEY_GRANTED_SCOPES, accountId), "") ?: ""
        // Scopes are split on single spaces, so "Mail.Read User.Read" becomes a set of two scopes.
        return if (joined.isEmpty()) emptySet() else joined.split(" ").toSet()
    }

    /** Stores [value] under the hashed [key], encrypting it unless it is null or empty. */
    private fun putHashedValue(key: String, value: String?) {
        val enc: String = hashKey(key)
        // Null and empty values skip encryption; under the SharedPreferences contract, putString
        // with null acts as a remove of that key.
        if (value == null || value.isEmpty()) {
            editor.putString(enc, value)
        } else {
            editor.putString(enc, this.encrypt(value))
        }
    }

    companion object {
        private const val PREFS_NAME = "graphConsent.prefs"

        private const val KEY_STATE = "keyGraphConsentState"
        private const val KEY_GRANTED_SCOPES = "keyGraphConsentGrantedScopes"
        private const val KEY_TENANT_ID = "keyGraphConsentTenantId"
        private const val KEY_EVALUATED_AT = "keyGraphConsentEvaluatedAt"
        private const val KEY_SCOPE_SET_VERSION = "keyGraphConsentScopeSetVersion"

        /**
         * Locale.US keeps the id in ASCII digits; ("keyGraphConsentState", 42) gives
         * "keyGraphConsentState_42".
         */
        @JvmStatic
        @k1_2
        fun formatKey(key: String, accountId: Long): String = String.format(Locale.US, "%s_%d", key, accountId)
    }
}

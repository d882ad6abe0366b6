/*
 * Queries every account row from the account content provider and renders one text line per
 * account describing its stored Graph consent. For each row it reads the account ID and email,
 * looks up the consent evaluation for that ID, and derives the missing scopes from the scope
 * catalog. The email is redacted before it is written. An empty string comes back when the query
 * yields a null cursor or no rows.
 */
package com.jalvidor.common.logging

import android.content.Context
import android.database.Cursor
import com.jalvidor.email.prefs.InsecureGraphConsentPreferences
import com.jalvidor.emailcommon.provider.Account
import consent.ScopeCatalog
import app.logging11.Redactor
import v.l1_2
import java.util.Locale

object ConsentStateLogger {
    // Builds one line per account with its consent state, granted scopes and missing scopes.
    @l1_2
    fun dumpConsentState(context: Context, insecureGraphConsentPreferences: InsecureGraphConsentPreferences): String {
        val stringBuilder: StringBuilder = StringBuilder()

        val cursor: Cursor? = context.contentResolver
            .query(Account.CONTENT_URI, AccountStateInfo.PROJECTION, null, null, null)

        // use closes the cursor once the loop finishes, even if a lookup or format call throws.
        cursor?.use { c ->
            //Write consent state per account.
            while (c.moveToNext()) {
                // Indices 0 and 1 depend on AccountStateInfo.PROJECTION listing the account ID first
                // and the email second.
                val accountId = c.getLong(0)
                val email = c.getString(1)
                val evaluation = insecureGraphConsentPreferences.getConsent(accountId)
                val grantedScopes = evaluation.grantedScopes
                // Missing scopes are required plus optional minus granted; for example, required
                // {A, B} plus optional {C} minus granted {A, C} leaves {B}.
                val missingScopes = ScopeCatalog.requiredScopes
                    .plus(ScopeCatalog.optionalScopes)
                    .minus(evaluation.grantedScopes)
                stringBuilder
                    .appendLine(
                        String.format(
                            Locale.ENGLISH,
                            "ID: %d, EMAIL: %s, STATE: %s, SCOPE_SET_VERSION: %d, GRANTED_SCOPES: %s, MISSING_SCOPES: %s",
                            accountId,
                            Redactor.redactEmail(email),
                            evaluation.state,
                            evaluation.scopeSetVersion,
                            grantedScopes,
                            missingScopes
                        )
                    )
            }
        }
        return stringBuilder.toString();
    }
}

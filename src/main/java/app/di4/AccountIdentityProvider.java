package app.di4;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.jalvidor.emailcommon.provider.EmailContent;

import app.archive.ProviderQueries;

/**
 * The graph's getAccountIdentityProvider(): the identity that an account's S/MIME certificates and
 * keys are looked up by (SmimeDecrypter): the account's e-mail address, from its row; empty when the
 * row is gone.
 */
public final class AccountIdentityProvider {

    private static final Uri ACCOUNT_URI = Uri.parse(EmailContent.AUTHORITY_URI + "/account");

    @NonNull
    private final Context context;

    public AccountIdentityProvider(@NonNull Context context) {
        this.context = context.getApplicationContext();
    }

    @NonNull
    public String getIdentity(long accountId) {
        final String emailAddress = ProviderQueries.getFirstRowString(context,
                ContentUris.withAppendedId(ACCOUNT_URI, accountId), new String[] {"emailAddress"},
                null, null, null, 0);
        return emailAddress != null ? emailAddress : "";
    }
}

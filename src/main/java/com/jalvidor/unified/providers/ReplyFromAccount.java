package com.jalvidor.unified.providers;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * An identity a message can be sent from: the account's own address or one of its custom "from"
 * addresses. Stored as JSON (see {@link #serialize()}) in the account's
 * {@link Account#ACCOUNT_FROM_ADDRESSES} and in a compose screen's saved state.
 */
public class ReplyFromAccount {

    private static final String BASE_ACCOUNT_URI = "baseAccountUri";
    private static final String ADDRESS = "address";
    private static final String NAME = "name";
    private static final String REPLY_TO = "replyTo";
    private static final String IS_DEFAULT = "isDefault";
    private static final String IS_CUSTOM_FROM = "isCustom";

    public final Account account;
    public final Uri baseAccountUri;
    public final String address;
    public final String name;
    public final String replyTo;
    public final boolean isDefault;
    public final boolean isCustomFrom;

    public ReplyFromAccount(Account account, Uri baseAccountUri, String address, String name,
            String replyTo, boolean isDefault, boolean isCustomFrom) {
        this.account = account;
        this.baseAccountUri = baseAccountUri;
        this.address = address;
        this.name = name;
        this.replyTo = replyTo;
        this.isDefault = isDefault;
        this.isCustomFrom = isCustomFrom;
    }

    /**
     * The JSON form of this identity (without the account, which the reader supplies).
     */
    private JSONObject toJson() {
        final JSONObject json = new JSONObject();
        try {
            json.put(BASE_ACCOUNT_URI, baseAccountUri != null ? baseAccountUri.toString() : null);
            json.put(ADDRESS, address);
            json.put(NAME, name);
            json.put(REPLY_TO, replyTo);
            json.put(IS_DEFAULT, isDefault);
            json.put(IS_CUSTOM_FROM, isCustomFrom);
        } catch (JSONException e) {
            // put only throws for non-finite numbers, which are never written here
            throw new IllegalStateException(e);
        }
        return json;
    }

    public String serialize() {
        return toJson().toString();
    }

    /**
     * Reads an identity of the given account from its JSON form; null for anything that is not one.
     */
    @Nullable
    public static ReplyFromAccount deserialize(Account account, JSONObject json) {
        if (json == null) {
            return null;
        }
        final String uri = json.optString(BASE_ACCOUNT_URI, null);
        return new ReplyFromAccount(account,
                TextUtils.isEmpty(uri) ? null : Uri.parse(uri),
                json.optString(ADDRESS, null),
                json.optString(NAME, null),
                json.optString(REPLY_TO, null),
                json.optBoolean(IS_DEFAULT),
                json.optBoolean(IS_CUSTOM_FROM));
    }

    @Nullable
    public static ReplyFromAccount deserialize(Account account, String serialized) {
        if (TextUtils.isEmpty(serialized)) {
            return null;
        }
        try {
            return deserialize(account, new JSONObject(serialized));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Whether the address is the account's own address or one of its custom from addresses
     * (case-insensitively).
     */
    public static boolean matchesAccountOrCustomFrom(@NonNull Account account, @Nullable String possibleCustomFrom,
            @Nullable List<ReplyFromAccount> replyFromAccounts) {
        if (TextUtils.isEmpty(possibleCustomFrom)) {
            return false;
        }
        if (possibleCustomFrom.equalsIgnoreCase(account.getEmailAddress())) {
            return true;
        }
        if (replyFromAccounts != null) {
            for (ReplyFromAccount replyFrom : replyFromAccounts) {
                if (replyFrom.isCustomFrom && possibleCustomFrom.equalsIgnoreCase(replyFrom.address)) {
                    return true;
                }
            }
        }
        return false;
    }
}

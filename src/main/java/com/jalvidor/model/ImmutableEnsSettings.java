/*
 * Holds the ENS settings for managed accounts: a link address, an API token, a notify-push flag
 * and an EWS URL. Gson reads them from the JSON keys in @SerializedName, and serialize writes them
 * back. The class implements SerializableConfig by mapping title to the link address, subtitle to
 * the EWS URL, body to the token and isSynced to the flag. The mapping constructor reads a
 * SerializableConfig the same way. Getters and setters turn null strings into empty ones, but
 * fields filled by Gson or the copy constructor can stay null. toString masks the token and
 * appends each managed account's ENS state.
 */
package com.jalvidor.model;

import android.content.ContentUris;
import android.text.TextUtils;

import app.archive.ProviderQueries;
import app.archive.RecipientFormatter;
import app.di4.AppComponent;
import app.prefs.HashUtils;

import com.google.gson.annotations.SerializedName;

import account.policy.SerializableConfig;

import com.jalvidor.pushnotification.ens.EnsStateManager;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.MailAppProvider;
import com.google.gson.Gson;

import java.io.Serializable;

import v.k1_2;
import v.n0_2;
import v.p0_2;

public class ImmutableEnsSettings implements SerializableConfig, Serializable {

    private static final long serialVersionUID = -6665852486422317339L;

    //---------------------------------------------------------------------------------
    // Attributes... specific settings
    //---------------------------------------------------------------------------------
    @SerializedName("ENS_LINK_ADDRESS")
    private String ensLinkAddress;

    @SerializedName("ENS_API_TOKEN")
    private String ensApiToken;

    /**
     *  INFO: Account policy values
     */
    @SerializedName("POLICY_ACCOUNT_NOTIFY_PUSH")
    private boolean allowAccountNotifyPushFromEns;

    @SerializedName("EWS_URL")
    private String ewsUrl;

    /**
     * Passed with the token to ProviderQueries.maskSecret in toString. Gson does not write static
     * fields such as these.
     */
    public static final int MASK_VISIBLE_CHARS = 5;
    public static final char MASK_CHAR = '*';

    // ==================================================================================
    // CONSTRUCTOR
    // ==================================================================================
    public ImmutableEnsSettings() {}

    /**
     * Copies all four fields as they are, nulls included. For an ImmutableEnsSettings argument
     * Java picks this overload over the SerializableConfig one, because it is the more specific.
     */
    public ImmutableEnsSettings(@n0_2 final ImmutableEnsSettings settings) {
        this.ensLinkAddress = settings.ensLinkAddress;
        this.ensApiToken = settings.ensApiToken;
        this.allowAccountNotifyPushFromEns = settings.allowAccountNotifyPushFromEns;
        this.ewsUrl = settings.ewsUrl;
    }

    /**
     *  INFO: we need to map the {@link SerializableConfig} fields into ENS settings
     */
    public ImmutableEnsSettings(final @n0_2 SerializableConfig config) {
        // Unlike the copy constructor, this reads through the interface getters. Given another
        // ImmutableEnsSettings, those getters turn its null strings into empty ones.
        this.ensLinkAddress = config.getTitle();
        this.ensApiToken = config.getBody();
        this.allowAccountNotifyPushFromEns = config.isSynced();
        this.ewsUrl = config.getSubtitle();
    }

    public static ImmutableEnsSettings fromSerialized(final @n0_2 String serializedEst) {
        Gson gson = new Gson();
        // The JSON must use the @SerializedName keys. An absent key leaves its field null or
        // false, and malformed JSON makes Gson throw JsonSyntaxException.
        return gson.fromJson(serializedEst, ImmutableEnsSettings.class);
    }

    //---------------------------------------------------------------------------------
    // INTERFACE SERIALIZABLE CONFIG CODE
    //---------------------------------------------------------------------------------

    /**
     * @return The ENS link address, or an empty string.
     */
    @n0_2
    @Override
    public String getTitle() {
        return (this.ensLinkAddress != null) ? this.ensLinkAddress : "";
    }

    /**
     * @return The EWS URL, or an empty string.
     */
    @n0_2
    @Override
    public String getSubtitle() {
        return (this.ewsUrl != null) ? this.ewsUrl : "";
    }

    /**
     * @return The ENS API token, or an empty string.
     */
    @b5c.g_2
    @Override
    public String getBody() {
        return (this.ensApiToken != null) ? this.ensApiToken : "";
    }

    /**
     * Whether account notify push from ENS is allowed.
     */
    @Override
    public boolean isSynced() {
        return this.allowAccountNotifyPushFromEns;
    }

    @Override
    public boolean isValid() {
        // Valid only when both the token and the link address are non-null and non-empty. The EWS
        // URL and the flag are not checked.
        return !TextUtils.isEmpty(this.ensApiToken) && !TextUtils.isEmpty(this.ensLinkAddress);
    }

    @Override
    public String serialize() {
        // Gson leaves out fields that are still null, so fromSerialized reads them back as null.
        return (new Gson()).toJson(this);
    }

    //---------------------------------------------------------------------------------


    //---------------------------------------------------------------------------------
    // DEBUG
    //---------------------------------------------------------------------------------
    @n0_2
    @Override
    public String toString() {
        final StringBuilder b = new StringBuilder();
        // Calls getEnsState, so printing these settings queries the account provider and the app
        // graph.
        b.append("--------------------------------------------------------------")
                .append("\n\tENS SETTINGS")
                .append("\n--------------------------------------------------------------")
                // INFO: specific fields
                .append("\nENS_LINK_ADDRESS = ").append(this.ensLinkAddress)
                .append("\nENS_API_TOKEN = ").append(TextUtils.isEmpty(this.ensApiToken) ? "[null]" : ProviderQueries.maskSecret(this.ensApiToken, MASK_VISIBLE_CHARS, MASK_CHAR))
                .append("\nPOLICY_ACCOUNT_NOTIFY_PUSH = ").append(this.allowAccountNotifyPushFromEns)
                .append("\nEWS_URL = ").append(this.ewsUrl)
                .append("\nENS_STATE = ").append(getEnsState());
        return b.toString();
    }

    /**
     * Describes the ENS state of every account.
     * @return a string to represent all accounts' push status.
     */
    @k1_2
    @n0_2
    public String getEnsState() {
        final MailAppProvider instance = MailAppProvider.getInstance();
        final StringBuilder res = new StringBuilder();
        if (instance != null) {
            final EnsStateManager ensStateManager = AppComponent.getGraph().getEnsStateManager();
            for (final Account account : instance.getManagedAccounts()) {
                long accountId = ContentUris.parseId(account.uri);
                // ContentUris.parseId takes the id from the last path segment of the account URI.
                // Example: accounts ending in 3 and 7 give "(3 -> s1) (7 -> s2) ", trailing space
                // included, where s1 and s2 are what getEnsState2 returns. Locale.US keeps the
                // digits ASCII.
                res.append(String.format(java.util.Locale.US, "(%d -> %s) ", accountId,
                    ensStateManager.getEnsState2(accountId)));
            }
        }
        // With no provider instance or no managed accounts the builder stays empty, and the result
        // is "None".
        return TextUtils.isEmpty(res.toString()) ? "None" : res.toString();
    }


    //---------------------------------------------------------------------------------
    // UTILITY
    //---------------------------------------------------------------------------------
    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        // Uses instanceof, so an instance of a subclass can equal an ImmutableEnsSettings.
        if (!(obj instanceof ImmutableEnsSettings)) return false;
        final ImmutableEnsSettings right = (ImmutableEnsSettings) obj;
        // TextUtils.equals treats null and "" as different. A token left null by Gson therefore
        // does not equal one set to "" through setEnsApiToken.
        return RecipientFormatter.equalsNullSafe(this.ensLinkAddress, right.ensLinkAddress) &&
                TextUtils.equals(this.ensApiToken, right.ensApiToken) &&
                this.allowAccountNotifyPushFromEns == right.allowAccountNotifyPushFromEns &&
                RecipientFormatter.equalsNullSafe(this.ewsUrl, right.ewsUrl);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares.
        return HashUtils.hashValues(this.ensLinkAddress, this.ensApiToken, this.allowAccountNotifyPushFromEns, this.ewsUrl);
    }

    // ==================================================================================
    // SETTERS
    // ==================================================================================
    public void setEnsLinkAddress(final @p0_2 String ensLinkAddress) {
        // Null becomes an empty string, so these setters never leave a field null.
        this.ensLinkAddress = (ensLinkAddress != null) ? ensLinkAddress : "";
    }

    public void setEnsApiToken(final @p0_2 String ensApiToken) {
        this.ensApiToken = (ensApiToken != null) ? ensApiToken : "";
    }

    public void setEwsUrl(final @p0_2 String ewsUrl) {
        this.ewsUrl = (ewsUrl != null) ? ewsUrl : "";
    }

    public void setAllowAccountNotifyPushFromEns(final boolean allowAccountNotifyPushFromEns) {
        this.allowAccountNotifyPushFromEns = allowAccountNotifyPushFromEns;
    }

}

/*
 * Supplies server settings from two sources: the SDK data model for the AW URL, group ID and
 * console version, and the context's default SharedPreferences for the VIDM and GB URLs.
 * getAuthenticationMode derives an integer from which URLs are set, checking the
 * preferences-backed VIDM URL before the model's AW URL. Preferences are fetched again on every
 * read, so later writes are seen.
 */
package com.ws1.wha.authorize;

import android.content.SharedPreferences;

import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import annotations.NonNull2;

import app.util2.TextUtils2;

public final class DefaultServerConfigurationProvider implements IServerConfigurationProvider {
    @NonNull2
    private final SDKContext context;
    @NonNull2
    private final SDKDataModel model;

    public DefaultServerConfigurationProvider(@NonNull2 SDKContext context, @NonNull2 SDKDataModel model) {
        super();
        this.context = context;
        this.model = model;
    }

    private final SharedPreferences getStorage() {
        SharedPreferences page = context.getDefaultSharedPreferences();
        return page;
    }

    @Override
    @NonNull2
    public String getAWUrl() {
        String serverUrl = this.model.getServerUrl();
        return serverUrl;
    }

    @Override
    public int getAuthenticationMode() {
        // Priority order: a non-empty VIDM URL gives 1, otherwise a non-empty AW URL gives 0, and
        // with neither set the result is 2. Example: VIDM "" and AW set yields 0.
        if (!TextUtils2.isEmpty(this.getVIDMUrl())) {
            return 1;
        } else {
            return !TextUtils2.isEmpty(this.getAWUrl()) ? 0 : 2;
        }
    }

    @Override
    @NonNull2
    public String getConsoleVersion() {
        String consoleVersion = model.getConsoleVersion();
        return consoleVersion;
    }

    @Override
    @NonNull2
    public String getGBUrl() {
        String url = this.getStorage().getString("greenBoxServerUrl", "");
        // Falls back to "" so the non-null contract holds even if the stored value comes back
        // null.
        return url == null ? "" : url;
    }

    @Override
    @NonNull2
    public String getGroupID() {
        String groupId = model.getGroupId();
        return groupId;
    }

    @Override
    @NonNull2
    public String getVIDMUrl() {
        String url = this.getStorage().getString("vidmServerUrl", "");
        return url == null ? "" : url;
    }
}

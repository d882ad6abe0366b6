/*
 * Describes one card action and builds it from a URI string. parse reads the "action" query
 * parameter as a JSON object and lets Gson fill the fields from it. It then overwrites uri,
 * authority, path and callback with values taken from the URI itself. The constructor gives
 * parameters, extras and tags empty collections, and their getters hand out read-only views, so
 * the put and add methods are the only way to change them. isOpenIn and isInstallApp compare
 * actionType to fixed values without regard to case.
 */
package com.vmware.roswell.framework.model;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.vmware.roswell.framework.etc.InvalidDataException;
import com.vmware.roswell.framework.json.GsonHolder;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CardAction {

    //valid action values
    private static final String OPEN_IN_ACTION = "OPEN_IN";
    private static final String INSTALL_APP_ACTION = "INSTALL_APP";

    //parameter query keys
    private static final String ACTION_PARAM = "action";
    private static final String CALLBACK_PARAM = "callback";

    /**
     * Type handed to Gson in parse so the JSON text is read as a CardAction.
     */
    public static final Type CARD_ACTION_TYPE = new TypeToken<CardAction>() {
    }.getType();

    private String id;
    private String actionKey;
    private String title;
    private String subtitle;
    private String actionType;
    private String payload;
    private Uri uri;
    private String target;
    private String path;
    private String authority;
    private String callback;

    private Map<String, String> parameters;
    private Map<String, String> extras;
    private Set<String> tags;

    /**
     * Throws InvalidDataException when the action parameter is missing or empty.
     * Uri.getQueryParameter returns the decoded value, so the JSON may arrive percent-encoded
     * inside the URI.
     */
    public static CardAction parse(@NonNull String uriString) throws InvalidDataException {
        //initial extraction
        Uri uri = Uri.parse(uriString);
        if (uri == null) {
            throw new InvalidDataException("Invalid URL from card action: " + uriString);
        }
        String actionString = uri.getQueryParameter(ACTION_PARAM);
        if (TextUtils.isEmpty(actionString)) {
            throw new InvalidDataException("No 'action' parameter in card action: " + uriString);
        }
        CardAction cardAction = GsonHolder.getGson().fromJson(actionString, CARD_ACTION_TYPE);

        //save the result
        cardAction.setUri(uri);
        cardAction.setAuthority(uri.getAuthority());
        cardAction.setPath(uri.getPath());
        cardAction.setCallback(uri.getQueryParameter(CALLBACK_PARAM));

        return cardAction;
    }

    /**
     * Gson uses this no-argument constructor when it builds an instance in parse, so the three
     * collections start empty and are replaced only if the JSON carries them.
     */
    public CardAction() {
        this.parameters = new HashMap<>();
        this.extras = new HashMap<>();
        this.tags = new HashSet<>();
    }

    public boolean isOpenIn() {
        // A null actionType yields false, because equalsIgnoreCase returns false for null.
        // "open_in" matches as well as "OPEN_IN".
        return OPEN_IN_ACTION.equalsIgnoreCase(getActionType());
    }

    public boolean isInstallApp() {
        return INSTALL_APP_ACTION.equalsIgnoreCase(getActionType());
    }

    @Nullable
    public String getId() {
        return id;
    }

    public void setId(@Nullable String id) {
        this.id = id;
    }

    @Nullable
    public String getActionKey() {
        return actionKey;
    }

    public void setActionKey(@Nullable String actionKey) {
        this.actionKey = actionKey;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    public void setTitle(@Nullable String title) {
        this.title = title;
    }

    @Nullable
    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(@Nullable String subtitle) {
        this.subtitle = subtitle;
    }

    @NonNull
    public String getTarget() {
        return target;
    }

    public void setTarget(@NonNull String target) {
        this.target = target;
    }

    @NonNull
    public Uri getUri() {
        return uri;
    }

    public void setUri(@NonNull Uri uri) {
        this.uri = uri;
    }

    @Nullable
    public String getPayload() {
        return payload;
    }

    public void setPayload(@Nullable String payload) {
        this.payload = payload;
    }

    @Nullable
    public String getActionType() {
        return actionType;
    }

    public void setActionType(@Nullable String actionType) {
        this.actionType = actionType;
    }

    @NonNull
    public String getPath() {
        return path;
    }

    public void setPath(@NonNull String path) {
        this.path = path;
    }

    @NonNull
    public String getAuthority() {
        return authority;
    }

    public void setAuthority(@NonNull String authority) {
        this.authority = authority;
    }

    @Nullable
    public String getCallback() {
        return callback;
    }

    public void setCallback(@Nullable String callback) {
        this.callback = callback;
    }

    @NonNull
    public Map<String, String> getParameters() {
        // The view reflects later putParameter calls but throws UnsupportedOperationException on
        // any write through it.
        return Collections.unmodifiableMap(parameters);
    }

    public void putParameter(@NonNull String key, @Nullable String value) {
        parameters.put(key, value);
    }

    @NonNull
    public Map<String, String> getExtras() {
        return Collections.unmodifiableMap(extras);
    }

    public void putExtra(@NonNull String key, @NonNull String value) {
        extras.put(key, value);
    }

    @NonNull
    public Set<String> getTags() {
        return Collections.unmodifiableSet(tags);
    }

    public void addTag(@NonNull String tag) {
        tags.add(tag);
    }
}

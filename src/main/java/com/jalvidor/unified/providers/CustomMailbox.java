package com.jalvidor.unified.providers;

import android.net.Uri;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;
import app.lifecycle.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomMailbox {


    /**
     * Key for a String that holds a serialized {@link CustomMailbox}.
     */
    public static final String SERIALIZED_MAILBOX_KEY = "serializedCustomMailbox";

    /**
     * The Uri of this mailbox's folder.
     */
    private final Uri folderUri;

    /**
     * The name of this mailbox.
     */
    private final String folderName;
    /**
     * Whether this mailbox is synced.
     */
    private final boolean syncEnabled;
    /**
     * Visibility of this mailbox, {@link #VISIBILITY_NONE} or {@link #VISIBILITY_VISIBLE}.
     */
    private final int visibility;
    /**
     * The Uris of the folders included in this mailbox, or null.
     */
    private final List<Uri> includedFolderUris;

    private static final String KEY_FOLDER_URI = "folderUri";
    private static final String KEY_FOLDER_NAME = "folderName";
    private static final String KEY_SYNC_ENABLED = "syncEnabled";
    private static final String KEY_INCLUDED_FOLDERS = "includedFolders";
    private static final String KEY_VISIBILITY = "visibility";

    /**
     * Creates a new instance of {@code CustomMailbox}.
     * @param folderUri the Uri of the mailbox's folder
     * @param folderName the name of the mailbox
     * @param syncEnabled true if the emails in this mailbox should be synchronized.
     * @param visibleInUi the visibility of the mailbox
     * @param includedFolderUris the Uris of the included folders, may be null
     */
    public CustomMailbox(Uri folderUri, String folderName, boolean syncEnabled,
                         int visibleInUi, List<Uri> includedFolderUris) {

        this.folderUri = folderUri;
        this.folderName = folderName;
        this.syncEnabled = syncEnabled;
        this.visibility = visibleInUi;
        // The list is copied here and again in getIncludedFolderUris, so callers cannot change
        // this mailbox's list. Null stays null, which is distinct from an empty list.
        this.includedFolderUris = includedFolderUris == null ? null :
                new ArrayList<>(includedFolderUris);
    }

    public Uri getFolderUri() {
        return folderUri;
    }

    public String getFolderName() {
        return folderName;
    }

    public boolean isSyncEnabled() {
        return syncEnabled;
    }

    public int getVisibility() {
        return visibility;
    }

    /**
     * Returns true if this mailbox's visibility is {@link #VISIBILITY_VISIBLE}.
     */
    public boolean isVisible() {
        return visibility == VISIBILITY_VISIBLE;
    }

    public List<Uri> getIncludedFolderUris() {
        return includedFolderUris == null ? null : new ArrayList<>(includedFolderUris);
    }

    private static final String LOG_TAG = LogTag.getLogTag() + "/Email";

    public static final int VISIBILITY_NONE = 0;
    public static final int VISIBILITY_VISIBLE = 1;

    private CustomMailbox(String jsonCustomMailbox) throws JSONException {
        final JSONObject json = new JSONObject(jsonCustomMailbox);

        // A missing key becomes Uri.EMPTY rather than null. Because toJson omits the key when the
        // Uri is null, a null folder Uri comes back as Uri.EMPTY.
        folderUri = json.has(KEY_FOLDER_URI) ?
                ObjectUtils.parseUri(json.getString(KEY_FOLDER_URI)) : Uri.EMPTY;
        // These keys are required: getString and getInt throw JSONException when a key is absent,
        // and deserialize turns that into a null result.
        folderName = json.getString(KEY_FOLDER_NAME);
        // toJson stores this value as the string "1" or "0". getInt accepts numeric strings, so
        // "1" reads back as 1 and becomes true.
        syncEnabled = json.getInt(KEY_SYNC_ENABLED) == 1;
        visibility = json.getInt(KEY_VISIBILITY);

        // An empty array gives an empty list, while an absent key gives null. This matches what
        // toJson writes for each case.
        if (json.has(KEY_INCLUDED_FOLDERS)) {
            final JSONArray includedFolderList = json.getJSONArray(KEY_INCLUDED_FOLDERS);
            includedFolderUris = new ArrayList<>(includedFolderList.length());
            for (int i = 0; i < includedFolderList.length(); i++) {
                includedFolderUris.add(ObjectUtils.parseUri(includedFolderList.getString(i)));
            }
        } else {
            includedFolderUris = null;
        }
    }

    /**
     * Serialize this {@code CustomMailbox} to a JSON string.
     */
    public synchronized String toJson() {
        final JSONObject json = new JSONObject();

        try {
            if (getFolderUri() != null) {
                json.put(KEY_FOLDER_URI, getFolderUri());
            }
            json.put(KEY_FOLDER_NAME, getFolderName());
            // Written as a string, so reading it back depends on getInt coercing it to a number.
            json.put(KEY_SYNC_ENABLED, isSyncEnabled() ? "1" : "0");
            json.put(KEY_VISIBILITY, getVisibility());

            if (getIncludedFolderUris() != null) {
                final List<String> includedFolderStrings = new ArrayList<>(getIncludedFolderUris().size());
                for (final Uri uri : getIncludedFolderUris()) {
                    includedFolderStrings.add(uri.toString());
                }
                json.put(KEY_INCLUDED_FOLDERS, new JSONArray(includedFolderStrings));
            }
        } catch (final JSONException e) {
            // On failure the keys put so far are still returned as a JSON string.
            LogUtils.wtf(LOG_TAG, e, "Could not serialize custom mailbox");
        }

        return json.toString();
    }


    /**
     * Deserialize a {@code CustomMailbox} from a JSON string.
     */
    public static CustomMailbox deserialize(String serialized) {
        // Returns null for malformed JSON or a missing required key, so callers must check the
        // result.
        CustomMailbox cmb = null;
        try {
            cmb = new CustomMailbox(serialized);
        } catch (final JSONException e) {
            LogUtils.warn(LOG_TAG, e, "Could not create a custom mailbox from this input: \"%s\"",
                    serialized);
        }
        return cmb;
    }

}

package callbacks;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The entity tags that the server gave for a repository's content: its root folder, its
 * categories and its category info. A request sends the stored tag so that the server can answer
 * that nothing changed. Stored in the repository's row as the text of {@link #toString()}.
 */
public class ETag {

    private static final String KEY_ROOT_FOLDER = "rootFolderEtag";
    private static final String KEY_CATEGORIES = "categoriesEtag";
    private static final String KEY_CATEGORY_INFO = "categoryInfoEtag";

    @NonNull
    private String rootFolderEtag = "";

    @NonNull
    private String categoriesEtag = "";

    @NonNull
    private String categoryInfoEtag = "";

    /**
     * A repository with no tags yet: every request fetches the full content.
     */
    public ETag() {
    }

    /**
     * The tag of the repository's own (root folder) content.
     */
    @NonNull
    public String getValue() {
        return rootFolderEtag;
    }

    @NonNull
    public String getRootFolderEtag() {
        return rootFolderEtag;
    }

    public void setRootFolderEtag(@Nullable String rootFolderEtag) {
        this.rootFolderEtag = rootFolderEtag == null ? "" : rootFolderEtag;
    }

    @NonNull
    public String getCategoriesEtag() {
        return categoriesEtag;
    }

    public void setCategoriesEtag(@Nullable String categoriesEtag) {
        this.categoriesEtag = categoriesEtag == null ? "" : categoriesEtag;
    }

    @NonNull
    public String getCategoryInfoEtag() {
        return categoryInfoEtag;
    }

    public void setCategoryInfoEtag(@Nullable String categoryInfoEtag) {
        this.categoryInfoEtag = categoryInfoEtag == null ? "" : categoryInfoEtag;
    }

    /**
     * @return the tags as JSON text, which {@link #fromString(String)} reads back.
     */
    @Override
    @NonNull
    public String toString() {
        try {
            return new JSONObject()
                    .put(KEY_ROOT_FOLDER, rootFolderEtag)
                    .put(KEY_CATEGORIES, categoriesEtag)
                    .put(KEY_CATEGORY_INFO, categoryInfoEtag)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads the text that {@link #toString()} wrote; empty or unreadable text gives an ETag with
     * no tags, so the next requests fetch the full content.
     */
    @NonNull
    public static ETag fromString(@Nullable String value) {
        final ETag etag = new ETag();
        if (TextUtils.isEmpty(value)) {
            return etag;
        }
        try {
            final JSONObject json = new JSONObject(value);
            etag.setRootFolderEtag(json.optString(KEY_ROOT_FOLDER, ""));
            etag.setCategoriesEtag(json.optString(KEY_CATEGORIES, ""));
            etag.setCategoryInfoEtag(json.optString(KEY_CATEGORY_INFO, ""));
        } catch (JSONException e) {
            // Not written by toString: the stored tags are dropped.
        }
        return etag;
    }
}

/*
 * Holds the schemes, categories and actions of an intent filter as three string lists. It converts
 * itself to and from JSON with Gson under the serialized names shown, and builds an Android
 * IntentFilter from the lists.
 */
package com.lanrilor.sdk.aidl.oem;

import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Container for data about an IntentFilter.
 */
public class IntentFilterData {

    private static final int HASH_PRIME = 31;

    @SerializedName("scheme")
    private final List<String> scheme;
    @SerializedName("category")
    private final List<String> category;
    @SerializedName("actions")
    private final List<String> actions;

    public IntentFilterData(@NonNull List<String> scheme, @NonNull List<String> category, @NonNull List<String> actions) {
        this.scheme = scheme;
        this.category = category;
        this.actions = actions;
    }

    @Override
    public int hashCode() {
        // Sums the three list hashes before scaling, so equal objects always hash alike, as equals
        // requires. The sum ignores which list holds which values: swapping the scheme and
        // category lists gives the same hash.
        return (scheme.hashCode() + category.hashCode() + actions.hashCode()) * HASH_PRIME;
    }

    @Override
    public boolean equals(Object other) {
        boolean equivalent = false;
        if (!(other instanceof IntentFilterData)) {
            equivalent = false;
        } else if (other == this) {
            equivalent = true;
        } else {
            IntentFilterData otherIntentFilterData = (IntentFilterData) other;
            // Lists compare element by element in order, so the same actions in a different order
            // make two objects unequal.
            equivalent = this.scheme.equals(otherIntentFilterData.scheme)
                    && this.category.equals(otherIntentFilterData.category)
                    && this.actions.equals(otherIntentFilterData.actions);
        }
        return equivalent;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static IntentFilterData fromJson(String json) {
        // A null or empty string yields null without calling Gson.
        return TextUtils.isEmpty(json)
                ? null
                : new Gson().fromJson(json, IntentFilterData.class);
    }

    /**
     * Create an IntentFilter object from this IntentFilterData object
     * @return New IntentFilter.
     */
    public IntentFilter toIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        // Adds every action, then every scheme, then every category, each in list order.
        for (String action : this.actions) {
            intentFilter.addAction(action);
        }
        for (String scheme : this.scheme) {
            intentFilter.addDataScheme(scheme);
        }
        for (String category : this.category) {
            intentFilter.addCategory(category);
        }

        return intentFilter;
    }
}

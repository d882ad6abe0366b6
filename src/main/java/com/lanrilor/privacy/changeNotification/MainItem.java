/*
 * Describes a parcelable top-level entry that has a title, builds its PrivacyViewModel from a
 * Context, and holds a nullable, replaceable list of ListItem children.
 */
package com.lanrilor.privacy.changeNotification;

import android.content.Context;
import android.os.Parcelable;

import app.privacy.ListItem;
import app.privacy.PrivacyViewModel;
import annotations.NonNull;
import annotations.Nullable;

import java.util.List;

public interface MainItem extends Parcelable {
    @NonNull
    String getTitle();

    @NonNull
    PrivacyViewModel createView(@NonNull Context context);

    @Nullable
    List<ListItem> getItems();

    void setItems(@Nullable List<? extends ListItem> items);
}

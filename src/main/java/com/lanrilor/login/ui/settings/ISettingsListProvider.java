/*
 * Lets an implementer add its settings header categories to a non-null list handed in by the
 * caller.
 */
package com.lanrilor.login.ui.settings;

import android.support.annotation.NonNull;

import com.lanrilor.login.ui.settings.views.SdkHeaderCategoryView;

import java.util.List;

/**
 * Provider interface for settings categories.
 */
public interface ISettingsListProvider {

    void provideCategories(@NonNull List<SdkHeaderCategoryView> settingsCategories);

}

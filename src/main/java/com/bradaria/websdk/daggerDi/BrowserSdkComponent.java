/*
 * Dagger component built from DataModelModule that hands out HandleIAForResources instances with
 * their iaDataModel dependency already set.
 */
package com.bradaria.websdk.daggerDi;

import com.bradaria.websdk.download.HandleIAForResources;

import dagger.Component;

import annotations.NonNull;

@Component(modules = { DataModelModule.class })
public interface BrowserSdkComponent {

    @NonNull
    HandleIAForResources handleIAForResources();

}

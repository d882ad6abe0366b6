/*
 * Concrete Dagger implementation of BrowserSdkComponent. A Builder takes an optional
 * DataModelModule and falls back to a fresh one if none is given. It then builds a
 * BrowserSdkComponentImpl that keeps that module. Each handleIAForResources call creates a new
 * HandleIAForResources and sets its iaDataModel field to a new TrackerInterface from the module,
 * so nothing is shared or cached between calls.
 */
package com.bradaria.websdk.daggerDi;

import com.bradaria.websdk.download.HandleIAForResources;
import com.bradaria.websdk.download.HandleIAForResources_Factory;
import com.bradaria.websdk.download.HandleIAForResources_MembersInjector;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

import markers.Injected;

@DaggerGenerated
public final class DaggerBrowserSdkComponent {
    private DaggerBrowserSdkComponent() {}

    public static Builder builder() {
        // The null tag only selects the public constructor; it carries no data.
        return new Builder(null);
    }

    public static BrowserSdkComponent create() {
        return new Builder(null).build();
    }

    public static final class Builder {
        private DataModelModule dataModelModule;

        public Builder(SyntheticConstructorTag tag) {
            this();
        }

        private Builder() {}

        public Builder dataModelModule(DataModelModule module) {
            // A null module fails immediately here, not later at build time.
            this.dataModelModule = Preconditions.checkNotNull(module);
            return this;
        }

        public BrowserSdkComponent build() {
            // When no module was supplied, a default DataModelModule is created, so create() and
            // builder().build() give the same result.
            if (this.dataModelModule == null) {
                this.dataModelModule = new DataModelModule();
            }
            return new BrowserSdkComponentImpl(this.dataModelModule);
        }
    }

    public static final class BrowserSdkComponentImpl implements BrowserSdkComponent {
        private final BrowserSdkComponentImpl browserSdkComponentImpl = this;
        private final DataModelModule dataModelModule;

        public BrowserSdkComponentImpl(DataModelModule dataModelModule) {
            this.dataModelModule = dataModelModule;
        }

        @Override
        public HandleIAForResources handleIAForResources() {
            return injectHandleIAForResources(HandleIAForResources_Factory.newInstance());
        }

        @Injected
        private HandleIAForResources injectHandleIAForResources(HandleIAForResources instance) {
            HandleIAForResources_MembersInjector.injectIaDataModel(instance, DataModelModule_ProvidesIntegratedAuthDataModelFactory.providesIntegratedAuthDataModel(this.dataModelModule));
            return instance;
        }
    }
}

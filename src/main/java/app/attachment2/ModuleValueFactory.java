/*
 * Dagger factory that obtains an AttachmentSaveHandler from AttachmentLocationModule; get
 * delegates to the static provide, so both paths share one null check.
 */
package app.attachment2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ModuleValueFactory implements Factory<AttachmentSaveHandler> {
    public final AttachmentLocationModule module;

    public ModuleValueFactory(AttachmentLocationModule module) {
        this.module = module;
    }

    @Override
    public AttachmentSaveHandler get() {
        return provide(module);
    }

    public static ModuleValueFactory create(AttachmentLocationModule module) {
        return new ModuleValueFactory(module);
    }

    /**
     * checkNotNullFromProvides fails if the module method returns null, so callers never receive a
     * null handler.
     */
    public static AttachmentSaveHandler provide(AttachmentLocationModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideAttachmentSaveHandler());
    }
}

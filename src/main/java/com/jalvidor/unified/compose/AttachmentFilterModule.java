/*
 * Dagger module binding ComposeAttachmentFilter to a new RestrictionBasedAttachmentFilter on each
 * call.
 */
package com.jalvidor.unified.compose;

import dagger.Module;
import dagger.Provides;

@Module
public class AttachmentFilterModule {

    @Provides
    static ComposeAttachmentFilter providesAttachmentFilter() {
        return new RestrictionBasedAttachmentFilter();
    }
}

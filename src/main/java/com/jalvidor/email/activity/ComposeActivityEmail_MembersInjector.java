/*
 * Dagger members injector for ComposeActivityEmail that obtains a ComposeAttachmentFilter from its
 * provider and sets it on the instance through the ComposeActivity injector.
 */
package com.jalvidor.email.activity;

import com.jalvidor.unified.compose.ComposeActivity_MembersInjector;
import com.jalvidor.unified.compose.ComposeAttachmentFilter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ComposeActivityEmail_MembersInjector implements MembersInjector<ComposeActivityEmail> {
    private final Provider<ComposeAttachmentFilter> attachmentFilterProvider;

    public ComposeActivityEmail_MembersInjector(Provider<ComposeAttachmentFilter> attachmentFilterProvider) {
        this.attachmentFilterProvider = attachmentFilterProvider;
    }

    public static MembersInjector<ComposeActivityEmail> create(Provider<ComposeAttachmentFilter> attachmentFilterProvider) {
        return new ComposeActivityEmail_MembersInjector(attachmentFilterProvider);
    }

    @Override
    public void injectMembers(ComposeActivityEmail instance) {
        // Reuses the ComposeActivity injector's static setter, so the field that gets set is the
        // one that injector writes, not a field declared by this class.
        ComposeActivity_MembersInjector.injectAttachmentFilter(instance, attachmentFilterProvider.get());
    }
}

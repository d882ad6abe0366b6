/*
 * Dagger module that binds AttachmentSaveHandler, picking the implementation from whether the mail
 * provider reports a default account.
 */
package app.attachment2;

import com.jalvidor.unified.content.ContentSaveAttachmentLocationHandler;

import dagger.Module;
import dagger.Provides;

import com.jalvidor.unified.providers.MailAppProvider;

import annotations.NonNull;

@Module
public final class AttachmentLocationModule {

    @NonNull
    @Provides
    public final AttachmentSaveHandler provideAttachmentSaveHandler() {
        // The check runs when this provider method is called; with no provider instance or no
        // default account, AttachmentDownloadAdapter is bound.
        return hasDefaultAccount() ? new ContentSaveAttachmentLocationHandler() : new AttachmentDownloadAdapter();
    }

    /** Whether the mail provider has a default account (as DebugFragment's check reads it). */
    private static boolean hasDefaultAccount() {
        final MailAppProvider provider = MailAppProvider.getInstance();
        return provider != null && provider.getDefaultAccount() != null;
    }
}

package app.attachment2;

import com.jalvidor.unified.content.ContentSaveAttachmentLocationHandler;

import dagger.Module;
import dagger.Provides;

import app.content.FileUtils2;

import annotations.NonNull;

@Module
public final class AttachmentLocationModule {

    @NonNull
    @Provides
    public final AttachmentSaveHandler provideAttachmentSaveHandler() {
        return FileUtils2.hasDefaultAccount() ? new ContentSaveAttachmentLocationHandler() : new AttachmentDownloadAdapter();
    }
}

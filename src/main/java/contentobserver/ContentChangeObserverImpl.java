package contentobserver;

import androidx.annotation.NonNull;

import com.lanrilor.contentsdk.entities.CategoryEntity;
import com.lanrilor.contentsdk.entities.FeaturedContent;
import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.entities.FolderEntity;
import com.lanrilor.contentsdk.entities.RepositoryEntity;

import app.content4.ContentChangeObserver;
import app.logging.Logger2;
import callbacks.ChangeCallback;
import common.delivery.EventAggregator;
import secure.content.SecureContentManager;

/**
 * The content layer's change observer (provided by FileStorageModule): each change of entities is
 * published to the subscribers of the {@link EventAggregator} as it arrives.
 */
public class ContentChangeObserverImpl implements ContentChangeObserver {

    @NonNull
    private final EventAggregator eventAggregator;

    /** The module hands over the logger and the secure content manager too; nothing here reads them. */
    public ContentChangeObserverImpl(@NonNull EventAggregator eventAggregator, @NonNull Logger2 logger,
                                     @NonNull SecureContentManager secureContentManager) {
        this.eventAggregator = eventAggregator;
    }

    @Override
    public void handleFolderChanges(ChangeCallback<FolderEntity> callback) {
        eventAggregator.notifyChange(callback);
    }

    @Override
    public void handleCategoryChanges(ChangeCallback<CategoryEntity> callback) {
        eventAggregator.notifyChange(callback);
    }

    @Override
    public void handleRepositoryChanges(ChangeCallback<RepositoryEntity> callback) {
        eventAggregator.notifyChange(callback);
    }

    @Override
    public void handleContentChanges(ChangeCallback<FileEntity> response) {
        eventAggregator.notifyChange(response);
    }

    @Override
    public void handleFeaturedContentChanges(ChangeCallback<FeaturedContent> callback) {
        eventAggregator.notifyChange(callback);
    }

    @Override
    public void notifyChanges() {
        // Every change was published as it arrived, so nothing is held back here.
    }
}

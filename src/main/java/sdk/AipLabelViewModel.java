package sdk;

import com.lanrilor.contentsdk.entities.FileEntity;

import java.util.List;

import annotation2.NonNull;
import app.logging.Logger2;
import common.delivery.EventAggregator;
import secure.content.SecureContentManager;

/**
 * SdkCoreImpl's removal of local content from the secure storage: removeFiles deletes the stored
 * content of each file at its logical path before SdkCoreImpl publishes the change; clear deletes
 * what is stored at a path (SdkCoreImpl.dispose clears the root "/").
 */
public class AipLabelViewModel {
    public static final String TAG = "AipLabelViewModel";

    public final SecureContentManager secureContentManager;
    public final EventAggregator eventAggregator;
    public final Logger2 logger;

    public AipLabelViewModel(@NonNull SecureContentManager secureContentManager,
            @NonNull EventAggregator eventAggregator, @NonNull Logger2 logger) {
        this.secureContentManager = secureContentManager;
        this.eventAggregator = eventAggregator;
        this.logger = logger;
    }

    public void removeFiles(@NonNull List<FileEntity> files) {
        for (FileEntity file : files) {
            String logicalPath = file.getLogicalPath();
            // A file that was never stored has no logical path and nothing to delete.
            if (logicalPath == null || logicalPath.isEmpty()) {
                continue;
            }
            if (!secureContentManager.deleteFile(logicalPath)) {
                logger.debug(TAG, "no stored content removed for " + file.getName());
            }
        }
    }

    public void clear(@NonNull String path) {
        if (!secureContentManager.deleteFile(path)) {
            logger.debug(TAG, "nothing stored at " + path);
        }
    }
}

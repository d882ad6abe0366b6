package app.content.ui.recent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.entities.FolderEntity;
import com.lanrilor.contentsdk.entities.RepositoryEntity;
import com.lanrilor.contentuiframework.recentFilesList.RecentSeeAllFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.content3.FileHelper;

/**
 * Loads the recent files off the main thread (FileHelper.getRecentFiles reads the content
 * store) and hands them to the view on the main thread; while the view is paused the last load
 * is kept and handed over when it resumes. The see-all list opens in a RecentSeeAllFragment of
 * the strip's mode.
 */
public class RecentFilesPresenterImpl extends PausablePresenter<List<FileEntity>>
        implements RecentFilesPresenter {

    private final int mode;

    public RecentFilesPresenterImpl(@NonNull RecentFilesView view, int mode) {
        super(new WeakReference<>(view), false);
        this.mode = mode;
    }

    @Override
    public void start() {
        resume();
    }

    @Override
    public void loadRecentFiles(@Nullable final RepositoryEntity repository, @Nullable final FolderEntity folder) {
        load(() -> {
            final List<FileEntity> files = new ArrayList<>();
            for (FileEntity file : FileHelper.getRecentFiles()) {
                // A file names its repository by the repository's server id, its folder by the
                // folder's id (as FileHelper.buildFileEntity fills them).
                if ((repository == null || Long.valueOf(file.getRepositoryId()).equals(repository.getServerId()))
                        && (folder == null || Long.valueOf(file.getFolderId()).equals(folder.getId()))) {
                    files.add(file);
                }
            }
            return files;
        });
    }

    @Override
    public boolean shouldShowSeeAll(int count) {
        return count > 0;
    }

    @Override
    public void loadSeeAll() {
        final RecentFilesView view = viewRef.get();
        if (view != null) {
            view.setupSeeAll(RecentSeeAllFragment.newInstance(mode));
        }
    }

    @Override
    void deliver(@NonNull RecentFilesView view, @NonNull List<FileEntity> files) {
        view.onRecentFilesLoaded(files);
    }
}

package app.content.ui.recent;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.entities.FolderEntity;
import com.lanrilor.contentsdk.entities.RepositoryEntity;
import com.lanrilor.contentuiframework.recentFilesList.RecentSeeAllFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.content3.FileHelper;

/**
 * Loads the recent files off the main thread (FileHelper.getRecentFiles reads the content
 * store) and hands them to the view on the main thread; while the view is paused the last load
 * is kept and handed over when it resumes. The see-all list opens in a RecentSeeAllFragment of
 * the strip's mode.
 */
public class RecentFilesPresenterImpl implements RecentFilesPresenter {

    private static final ExecutorService LOADER = Executors.newSingleThreadExecutor();

    @NonNull
    private final WeakReference<RecentFilesView> viewRef;
    private final int mode;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean active;
    @Nullable
    private List<FileEntity> pending;

    public RecentFilesPresenterImpl(@NonNull RecentFilesView view, int mode) {
        this.viewRef = new WeakReference<>(view);
        this.mode = mode;
    }

    @Override
    public void start() {
        resume();
    }

    @Override
    public void pause() {
        active = false;
    }

    @Override
    public void resume() {
        active = true;
        if (pending != null) {
            final List<FileEntity> files = pending;
            pending = null;
            deliver(files);
        }
    }

    @Override
    public void loadRecentFiles(@Nullable final RepositoryEntity repository, @Nullable final FolderEntity folder) {
        LOADER.execute(() -> {
            final List<FileEntity> files = new ArrayList<>();
            for (FileEntity file : FileHelper.getRecentFiles()) {
                // A file names its repository by the repository's server id, its folder by the
                // folder's id (as FileHelper.buildFileEntity fills them).
                if ((repository == null || Long.valueOf(file.getRepositoryId()).equals(repository.getServerId()))
                        && (folder == null || Long.valueOf(file.getFolderId()).equals(folder.getId()))) {
                    files.add(file);
                }
            }
            mainHandler.post(() -> deliver(files));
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

    private void deliver(@NonNull List<FileEntity> files) {
        if (!active) {
            pending = files;
            return;
        }
        final RecentFilesView view = viewRef.get();
        if (view != null) {
            view.onRecentFilesLoaded(files);
        }
    }
}

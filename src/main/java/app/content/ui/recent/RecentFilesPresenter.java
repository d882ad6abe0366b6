package app.content.ui.recent;

import androidx.annotation.Nullable;

import com.lanrilor.contentsdk.entities.FolderEntity;
import com.lanrilor.contentsdk.entities.RepositoryEntity;

/**
 * Loads the recent files for the recent-files strip and offers its see-all list.
 */
public interface RecentFilesPresenter {

    /** The view is created: loaded files may be handed to it. */
    void start();

    /** The view is paused: loaded files are kept until it resumes. */
    void pause();

    /** The view is back: files loaded meanwhile are handed to it. */
    void resume();

    /**
     * Loads the recent files (FileHelper.getRecentFiles: used within the last 7 days), those of
     * {@code repository} and {@code folder} when given, every recent file when both are null.
     */
    void loadRecentFiles(@Nullable RepositoryEntity repository, @Nullable FolderEntity folder);

    /** Whether the strip offers the see-all list for {@code count} recent files: when it holds any. */
    boolean shouldShowSeeAll(int count);

    /** Offers the see-all list of the recent files to the view. */
    void loadSeeAll();
}

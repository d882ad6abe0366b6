package app.content.ui.recent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * A view of the recent files: the strip of recent files (a list of FileEntity) and the see-all
 * list grouped by day (a list of {@link RecentFileItem}).
 */
public interface RecentFilesView {

    /** Offers the see-all list, shown in {@code destinationFragment}. */
    void setupSeeAll(@NonNull Fragment destinationFragment);

    /** The recent files (FileEntity), most recently used first. */
    void onRecentFilesLoaded(@NonNull List recentFiles);

    /** The see-all list's rows (RecentFileItem): each day's header, then its files. */
    void onSeeAllFilesLoaded(@NonNull List items);
}

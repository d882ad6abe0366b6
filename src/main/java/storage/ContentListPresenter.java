package storage;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.lanrilor.contentsdk.enums.DocumentTypeFilterOptions;
import com.lanrilor.contentsdk.enums.EntityType;
import com.lanrilor.contentsdk.enums.SortType;
import com.lanrilor.contentuiframework.common.IRepoResetListener;

import java.lang.ref.WeakReference;
import java.util.List;

import app.repository.RepositoryListPresenter;
import app.repository.RepositoryListView;

/**
 * The presenter of the local-storage list (LocalStorageContentListFragment): the repository list
 * presenter with the fragment as its view, whose root is the local repository {@code repoId}
 * instead of the list of repositories. The local list has no reset listener.
 */
public class ContentListPresenter extends RepositoryListPresenter {

    private final long repoId;

    public ContentListPresenter(final WeakReference<Activity> activityRef, final long repoId,
                                final WeakReference<Fragment> fragmentRef) {
        super(activityRef, new WeakReference<>(asView(fragmentRef.get())), (IRepoResetListener) null);
        this.repoId = repoId;
        this.parentId = repoId;
        this.entityType = EntityType.Repository;
    }

    /** The next load shows the local repository, as the base's shows the root list. */
    @Override
    public void initialize() {
        parentId = repoId;
        entityType = EntityType.Repository;
    }

    /** A load of the root (no parent) loads the local repository. */
    @Override
    public void loadWith(final Long id, final EntityType type, final List<DocumentTypeFilterOptions> options,
                         final SortType sortType, final boolean sortAscending, final boolean useStaleData) {
        if (id == null || type == null) {
            super.loadWith(repoId, EntityType.Repository, options, sortType, sortAscending, useStaleData);
        } else {
            super.loadWith(id, type, options, sortType, sortAscending, useStaleData);
        }
    }

    /** The root of this list is the local repository. */
    @Override
    public void openRootList() {
        openRepository(repoId);
    }

    private static RepositoryListView asView(final Fragment fragment) {
        return fragment instanceof RepositoryListView ? (RepositoryListView) fragment : null;
    }
}

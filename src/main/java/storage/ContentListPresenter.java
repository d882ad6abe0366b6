package storage;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.lanrilor.contentuiframework.common.IRepoResetListener;

import java.lang.ref.WeakReference;

import app.repository.RepositoryListPresenter;
import app.repository.RepositoryListView;

/**
 * The presenter of the local-storage list (LocalStorageContentListFragment): the repository list
 * presenter with the fragment as its view, opened on the local repository {@code repoId} instead
 * of the root list. The local list has no reset listener.
 */
public class ContentListPresenter extends RepositoryListPresenter {

    private final long repoId;

    public ContentListPresenter(final WeakReference<Activity> activityRef, final long repoId,
                                final WeakReference<Fragment> fragmentRef) {
        super(activityRef, new WeakReference<>(asView(fragmentRef.get())), (IRepoResetListener) null);
        this.repoId = repoId;
        this.parentId = repoId;
    }

    /** The next load shows the local repository, as the base shows the root list. */
    @Override
    public void initialize() {
        parentId = repoId;
    }

    private static RepositoryListView asView(final Fragment fragment) {
        return fragment instanceof RepositoryListView ? (RepositoryListView) fragment : null;
    }
}

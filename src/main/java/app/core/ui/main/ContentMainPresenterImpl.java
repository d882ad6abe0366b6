package app.core.ui.main;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrilor.contentuiframework.common.FragmentTypes;
import com.lanrilor.contentuiframework.common.IAttachFileItemSelectedListener;
import com.lanrilor.contentuiframework.contentList.ContentListFragment;
import com.lanrilor.contentuiframework.recentFilesList.RecentFilesFragment;

import java.lang.ref.WeakReference;

/**
 * Fills the main content screen in its mode (2 attach, 4 save, 5 browse, as the file screens pass
 * it): the strip of recent files (with the attach listener, which picks a file in attach mode)
 * above the list of the content, both placed through the screen, which hosts them. The screen's
 * own empty state then goes, since the content list shows its own when there is nothing.
 */
public class ContentMainPresenterImpl implements ContentMainPresenter {

    @NonNull
    private final WeakReference<ContentView> viewRef;
    private final int mode;
    @Nullable
    private final IAttachFileItemSelectedListener attachListener;

    public ContentMainPresenterImpl(@NonNull ContentView view, int mode,
            @Nullable IAttachFileItemSelectedListener attachListener) {
        this.viewRef = new WeakReference<>(view);
        this.mode = mode;
        this.attachListener = attachListener;
    }

    @Override
    public void start() {
        final ContentView view = viewRef.get();
        if (!(view instanceof ContentHost)) {
            return;
        }
        final ContentHost host = (ContentHost) view;
        host.showFragment(RecentFilesFragment.newInstance(mode, attachListener),
                FragmentTypes.RECENT_FILES_FRAGMENT);
        host.showFragment(ContentListFragment.newInstance(mode), FragmentTypes.CONTENT_LIST_FRAGMENT);
        view.hideEmptyView();
    }
}

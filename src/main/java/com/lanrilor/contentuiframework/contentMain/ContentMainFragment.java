/*
 * Hosts up to three child fragments (recent files, content list and local storage), each placed in
 * its own container by showFragment, and forwards file and entity callbacks from them to the
 * activity. The activity is picked up in onAttach as a FileListListener and a ContentHostListener
 * and dropped in onDetach. Every forwarding method checks for null, so callbacks outside that
 * window are ignored. onCreate reads the mode and optional attach listener from the arguments that
 * newInstance sets and builds a ContentMainPresenterImpl with them. onCreateView binds the layout
 * and then starts that presenter.
 */
package com.lanrilor.contentuiframework.contentMain;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.entities.IEntity;
import com.lanrilor.contentuiframework.common.FragmentTypes;
import com.lanrilor.contentuiframework.common.IAttachFileItemSelectedListener;
import com.lanrilor.contentuiframework.contentList.ContentListAdapter;

import e.b.i0;
import e.b.j0;
import e.b.y0;

import com.lanrilor.contentuiframework.R;
import app.core.ui.child.HostedFragment;
import app.core.ui.listeners.FileListListener;
import app.core.ui.main.ContentHost;
import app.core.ui.main.ContentMainPresenter;
import app.core.ui.main.ContentMainPresenterImpl;
import app.core.ui.main.ContentView;
import app.core.ui.shared.ContentHostListener;
import app.core.ui.shared.ContentListRefresher;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Hosts the recent files, content list and local storage child fragments.
 */
public class ContentMainFragment extends Fragment implements ContentView, ContentHostListener, FileListListener, ContentListRefresher, ContentHost {

    /**
     * Created in onCreate and started in onCreateView; setRetainInstance keeps this fragment, and
     * with it the presenter, across configuration changes.
     */
    private ContentMainPresenter presenter;
    /**
     * Argument key under which newInstance stores the mode; onCreate falls back to MODE_FIVE when
     * the key is absent.
     */
    private static final String MODE_KEY = "mode_key";
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    public static final int MODE_FOUR = 4;
    public static final int MODE_FIVE = 5;
    public static final int MODE_SIX = 6;

    public static final String TAG = "ContentMainFragment";
    private Unbinder unbinder;
    @BindView(R.id.recent_file_preview_container)
    public LinearLayout recentFileContainer;
    @BindView(R.id.content_main_empty_view)
    public LinearLayout emptyViewLayout;

    /**
     * Read once in onCreate and passed to the presenter. If the fragment has no arguments at all,
     * it keeps the int default of 0 rather than MODE_FIVE.
     */
    private int mode;
    /**
     * Set in onAttach only when the activity implements FileListListener, and cleared in onDetach;
     * showFiles does nothing while it is null.
     */
    private FileListListener entityListener;
    /**
     * Has the same lifecycle as entityListener, but for ContentHostListener; the click, selection,
     * path and more callbacks all forward through it.
     */
    @y0
    public ContentHostListener hostListener;
    /**
     * Restored from the arguments in onCreate, or null when newInstance was given no listener.
     */
    private IAttachFileItemSelectedListener attachListener;

    public ContentMainFragment() {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ContentModeQualifier {

    }

    @i0
    public static ContentMainFragment newInstance(int mode, @j0 IAttachFileItemSelectedListener attachFileListener) {
        // Empties the selection held statically by ContentListAdapter, so files chosen under an
        // earlier instance are not carried into this one.
        ContentListAdapter.selectedFiles.clear();
        ContentMainFragment fragment = new ContentMainFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(MODE_KEY, mode);
        // The listener is stored as a Parcelable in the arguments Bundle; a null listener is left
        // out, and onCreate then sets attachListener to null.
        if (attachFileListener != null) {
            bundle.putParcelable("attach_file_listener", attachFileListener);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Passes the files on to the host's {@link FileListListener}.
     */
    @Override
    public void showFiles(@c0.e.a.d_2 List<? extends FileEntity> items) {
        if (entityListener != null) {
            entityListener.showFiles(items);
        }
    }

    /**
     * @param selectedFile -> Info for the selected file
     * @param optionView -> View the option was clicked on
     *                   Callback to host's {@link ContentHostListener}
     */
    @Override
    public void onFileOptionClick(@i0 FileEntity selectedFile, View optionView) {
        if (hostListener != null) {
            hostListener.onFileOptionClick(selectedFile, optionView);
        }
    }

    /**
     * @param selectedFile Info for the selected file Callback to host's {@link ContentHostListener}
     */
    @Override
    public void onFileClick(@i0 FileEntity selectedFile) {
        if (hostListener != null) {
            hostListener.onFileClick(selectedFile);
        }
    }

    @Override
    public void hideEmptyView() {
        // emptyViewLayout is bound in onCreateView and nulled again in onDestroyView, so this
        // works only while the view exists.
        emptyViewLayout.setVisibility(View.GONE);
    }

    /**
     * @param fileEntity selected {@link IEntity} <br></br>
     *                   Callback to the host's listener {@link ContentHostListener}
     */
    @Override
    public void onEntitySelected(@j0 IEntity fileEntity) {
        if (hostListener != null) {
            hostListener.onEntitySelected(fileEntity);
        }
    }

    @Override
    public void onMoreClicked() {
        if (hostListener != null) {
            hostListener.onMoreClicked();
        }
    }

    @Override
    public void refreshContentList() {
        // Expects the child in content_list_container to implement ContentListRefresher, as the
        // cast requires, and delegates the refresh to it.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.content_list_container);
        ((ContentListRefresher) fragment).refreshContentList();
    }

    @y0
    public void addChildFragment(@i0 final Fragment fragment, int containerId) {
        // Removes the fragment first, then replaces whatever is in containerId with it. The
        // fragment's own tag is used for both the transaction and the back stack entry, so back
        // navigation pops this change. commit schedules the transaction rather than running it at
        // once.
        getChildFragmentManager().beginTransaction().remove(fragment).replace(containerId, fragment, fragment.getTag()).addToBackStack(fragment.getTag()).commit();

        // The host is attached directly on the fragment object, before the committed transaction
        // runs. A fragment that is both a HostedFragment and a ContentView gets only attachHost.
        if (fragment instanceof HostedFragment) {
            ((HostedFragment) fragment).attachHost(this);
        } else if (fragment instanceof ContentView) {
            ((ContentView) fragment).setHost(this);
        }
    }

    @Override
    public void onPathSelected(@i0 String path) {
        if (hostListener != null) {
            hostListener.onPathSelected(path);
        }
    }

    @Override
    public void showFragment(@i0 final Fragment fragment, @i0 FragmentTypes fragmentType) {
        // Each of the three known types has its own container; for example, CONTENT_LIST_FRAGMENT
        // lands in content_list_container, which is where refreshContentList looks for it. Any
        // other type throws.
        switch (fragmentType) {
            case RECENT_FILES_FRAGMENT:
                addChildFragment(fragment, R.id.recent_file_preview_container);
                break;
            case CONTENT_LIST_FRAGMENT:
                addChildFragment(fragment, R.id.content_list_container);
                break;
            case LOCAL_STORAGE_CONTENT_HOME_FRAGMENT:
                addChildFragment(fragment, R.id.attachments_list_container);
                break;
            default:
                throw new IllegalArgumentException("Wrong fragment to initialize");

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context here is the host activity; only the interfaces it actually implements are
        // taken, and the other field stays null.
        if (context instanceof FileListListener) {
            entityListener = (FileListListener) context;
        }
        if (context instanceof ContentHostListener) {
            hostListener = (ContentHostListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance does not get onCreate again on rotation, so the arguments are read
        // and the presenter is built only once.
        setHasOptionsMenu(true);
        setRetainInstance(true);

        // With no arguments, mode and attachListener keep their current field values.
        if (getArguments() != null) {
            if (getArguments().containsKey(MODE_KEY)) {
                mode = getArguments().getInt(MODE_KEY);
            } else {
                mode = MODE_FIVE;//Default when no mode was passed
            }
            attachListener = getArguments().containsKey("attach_file_listener") ? (IAttachFileItemSelectedListener) getArguments().getParcelable("attach_file_listener") : null;
        }
        // Built after the arguments are read, so the presenter receives the final mode and
        // listener.
        presenter = new ContentMainPresenterImpl(this, mode, attachListener);
    }

    @Override
    public View onCreateView(@i0 LayoutInflater inflater, @j0 ViewGroup container, @j0 Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contents, container, false);
        // Binding comes before presenter.start() so that recentFileContainer and emptyViewLayout
        // are set if starting the presenter calls back into this view, for example through
        // hideEmptyView.
        unbinder = ButterKnife.bind(this, view);
        presenter.start();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Nulls the two bound layout fields so they do not outlive the destroyed view; they are
        // bound again on the next onCreateView.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that callbacks arriving after detach hit the null checks instead of the old
        // activity.
        hostListener = null;
        entityListener = null;
    }

    @Override
    public void onEntityChosen(@i0 IEntity entity) {
        if (hostListener != null) {
            hostListener.onEntityChosen(entity);
        }
    }

    /**
     * Does nothing; this fragment stores no host of its own.
     */
    @Override
    public void setHost(@i0 ContentHost host) {

    }
}

/*
 * Shows a full-screen list of recently opened files grouped under date headers; it opens from the
 * see-all label of RecentFilesFragment. onCreate builds a presenter that holds this fragment only
 * weakly, plus an empty adapter. onViewCreated sets the toolbar title, wires the vertical list
 * with a sticky-header decoration and asks the presenter to load. The presenter answers through
 * onSeeAllFilesLoaded, which either fills the adapter or replaces the list with an empty-state
 * view. Taps on rows and info icons go to the host activity's FileActionListener.
 */
package com.lanrilor.contentuiframework.recentFilesList;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.entities.IEntity;
import com.lanrilor.contentuiframework.common.ContentItemClickListener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.lanrilor.contentuiframework.R;
import app.content.ui.common.ContentListView;
import app.content.ui.common.FileActionListener;
import app.content.ui.recent.RecentFilesView;
import app.content.ui.recent.RecentSeeAllPresenter;
import app.content.ui.recent.RecentSeeAllPresenterImpl;

import java.lang.ref.WeakReference;

import ui.recents.StickyHeaderDecoration;
import java.util.Collections;
import java.util.List;

public class RecentSeeAllFragment extends Fragment
																	implements RecentFilesView, ContentListView, ContentItemClickListener
{

	public final String TAG = "RecentSeeAllFragment";
	private static final String MODE_KEY = "mode_key";

	@VisibleForTesting
	public RecentSeeAllAdapter adapter;
	@VisibleForTesting
	public RecentSeeAllPresenter presenter;
	@VisibleForTesting
	public FileActionListener listener;

	@BindView(R.id.seeAllFilesListView)
	public RecyclerView seeAllFilesListView;

	@BindView(R.id.emptyViewSubText)
	public TextView emptyViewSubText;

	@BindView(R.id.content_list_empty_view)
	public LinearLayout contentListEmptyView;

	private LinearLayoutManager layoutManager;
	private Unbinder unbinder;

	@NonNull
	public static RecentSeeAllFragment newInstance(int mode)
	{
		RecentSeeAllFragment fragment = new RecentSeeAllFragment();
		Bundle               bundle   = new Bundle();

		bundle.putInt(MODE_KEY, mode);

		fragment.setArguments(bundle);

		return fragment;
	}


	@Override
	public void onInfoOptionClick(@NonNull IEntity entity, @NonNull View anchor)
	{
		if (listener != null)
		{
			listener.showFileOptions((FileEntity) entity, anchor);
		}
	}

	@Override
	public void onItemClick(@NonNull IEntity entity, int position)
	{
		// Every tapped row is opened as a file. Only file rows reach here, because header rows
		// have no click handler.
		if (listener != null)
		{
			listener.openFile((FileEntity) entity);
		}
	}

	/**
	 * These strip callbacks from RecentFilesView have no role on this screen; only
	 * onSeeAllFilesLoaded is acted on.
	 */
	@Override
	public void setupSeeAll(@NonNull Fragment destinationFragment)
	{
		//Do Nothing
	}

	@Override
	public void onRecentFilesLoaded(@NonNull List objectList)
	{
		//Do Nothing
	}

	@Override
	public void onSeeAllFilesLoaded(@NonNull List itemList)
	{
		// An empty result hides the list and shows the empty view in its place.
		if (itemList.isEmpty())
		{
			showEmptyView();
		}
		else
		{
			adapter.setItems(itemList);
		}
	}

	private void showEmptyView()
	{
		seeAllFilesListView.setVisibility(View.GONE);
		contentListEmptyView.setVisibility(View.VISIBLE);
		// The subtext fills empty_screen_subtext_modified with the string_section and
		// recently_opened strings.
		emptyViewSubText.setText(getResources().
																 getString(R.string.empty_screen_subtext_modified, getString(R.string.string_section), getString(R.string.recently_opened)));
	}

	///
	/// Lifecycle Methods
	///
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);

		if (context instanceof FileActionListener)
		{
			listener = (FileActionListener) context;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);
		setRetainInstance(true);

		// The presenter gets only a weak reference, so it does not keep a destroyed fragment
		// alive.
		presenter = new RecentSeeAllPresenterImpl(new WeakReference<>(this));
		adapter = new RecentSeeAllAdapter(getActivity(), Collections.emptyList(), this);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_recent_see_all, container, false);
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		// listener is used here without a null check, so the host activity must implement
		// FileActionListener.
		listener.setToolbarTitle(getString(R.string.recently_opened));
		setupRecyclerView();
		// Loading starts only after the adapter is attached, so the rows appear as soon as
		// onSeeAllFilesLoaded calls setItems.
		presenter.loadFiles();
	}

	@Override
	public void onDestroy()
	{
		presenter = null;
		adapter = null;
		super.onDestroy();
	}

	@Override
	public void onDestroyView()
	{
		// unbinder is still null if onCreateView never ran, and the check skips unbinding in that
		// case.
		if(unbinder != null)
		{
			unbinder.unbind();
		}
		super.onDestroyView();
	}
	@VisibleForTesting
	public void setupRecyclerView()
	{
		layoutManager = new LinearLayoutManager(getActivity());
		seeAllFilesListView.setLayoutManager(layoutManager);
		seeAllFilesListView.setAdapter(adapter);
		// Turning off nested scrolling stops the list from passing scroll gestures to an enclosing
		// scrolling parent.
		seeAllFilesListView.setNestedScrollingEnabled(false);
		// The decoration receives the adapter as its StickyHeaderAdapter, so it can query the
		// adapter's header methods.
		final StickyHeaderDecoration itemDecoration = new StickyHeaderDecoration(adapter);
		seeAllFilesListView.addItemDecoration(itemDecoration);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		presenter.pause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		presenter.resume();
	}

	@Override
	public void onRefresh()
	{

		//Do Nothing
	}


}

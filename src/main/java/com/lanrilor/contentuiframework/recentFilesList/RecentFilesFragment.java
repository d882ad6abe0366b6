/*
 * Shows a horizontal strip of recently opened files, and in mode 2 lets the user pick a file to
 * attach instead of opening it. onCreate reads the mode and the optional attach listener from the
 * arguments, then builds and starts the presenter and creates an empty adapter. onViewCreated
 * attaches that adapter to the list, and onStart asks the presenter for recent files. The
 * presenter answers through onRecentFilesLoaded, which fills the adapter, records the count and
 * asks for the see-all target; that target comes back through setupSeeAll. Clicks arrive from the
 * adapter through the ContentItemClickListener methods and go to the host's FileActionListener or
 * to the attach listener.
 */
package com.lanrilor.contentuiframework.recentFilesList;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.entities.IEntity;
import com.lanrilor.contentsdk.enums.EntityType;
import com.lanrilor.contentuiframework.common.ContentItemClickListener;
import com.lanrilor.contentuiframework.common.IAttachFileItemSelectedListener;
import com.lanrilor.contentuiframework.common.UiUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.lanrilor.contentuiframework.R;
import app.content.ui.common.ContentListView;
import app.content.ui.common.FileActionListener;
import app.content.ui.recent.RecentFilesPresenter;
import app.content.ui.recent.RecentFilesPresenterImpl;
import app.content.ui.recent.RecentFilesView;

import java.util.Collections;
import java.util.List;

public class RecentFilesFragment extends Fragment implements RecentFilesView,
																														 ContentItemClickListener,
																														 ContentListView {
	public static final String TAG = "RecentFilesFragment";
	public static final String ATTACH_FILE_LISTENER = "attach_file_listener";
	private static final String MODE_KEY = "mode_key";

	@BindView(R.id.recentFilesListView)
	public RecyclerView recentFileListView;

	@BindView(R.id.recentFile_fragment_title)
	public TextView tvRecentFileTitle;

	@BindView(R.id.recentFile_fragment_seeAll)
	public TextView tvRecentFileSeeAll;

	@BindView(R.id.header)
	public RelativeLayout header;

	@BindView(R.id.recent_list_base_layout)
	public LinearLayout recentsFragmentLayout;

	@VisibleForTesting
	public RecentFilesAdapter adapter;

	/**
	 * Number of files in the last non-empty load. setupSeeAll formats it into the see-all label,
	 * so it must be set before loadSeeAll is called.
	 */
	@VisibleForTesting
	public int itemCount = 0;

	private int mode;
	private LinearLayoutManager layoutManager;
	private Unbinder unbinder;
	/**
	 * Set in onAttach from the host activity. It stays null when the host does not implement
	 * FileActionListener, so every use of it is null-checked.
	 */
	private FileActionListener listener;
	@VisibleForTesting
	public RecentFilesPresenter presenter;

	@VisibleForTesting
	public IAttachFileItemSelectedListener attachFileListener;

	/**
	 * Packs the mode into the arguments, and the attach listener too when one is given. The
	 * listener goes in as a Parcelable so it survives in the Bundle, and onCreate reads both
	 * values back.
	 */
	@NonNull
	public static RecentFilesFragment newInstance(int mode, @Nullable IAttachFileItemSelectedListener listener)
	{
		RecentFilesFragment filesFragment = new RecentFilesFragment();
		Bundle     filesFragmentArguments = new Bundle();

		filesFragmentArguments.putInt(MODE_KEY, mode);

		if(listener != null)
		{
			filesFragmentArguments.putParcelable(ATTACH_FILE_LISTENER, listener);
		}

		filesFragment.setArguments(filesFragmentArguments);

		return filesFragment;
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
		// In mode 2 a tap selects the file for attaching, and a file whose getCanEmail is false is
		// refused with the admin_restricted message instead of reaching the attach listener. In
		// other modes only File entities are opened, through the host's listener, and other entity
		// types are ignored.
		if (mode == 2)
		{
			FileEntity fileEntity = (FileEntity) entity;
			if (!fileEntity.getCanEmail())
			{
				UiUtils.showMessage(getContext(),R.string.admin_restricted);
			}
			else if (attachFileListener != null)
			{
				attachFileListener.onFileItemSelected(fileEntity);
			}
		}
		else if (entity.getEntityType() == EntityType.File)
		{
			if (listener != null)
			{
				listener.openFile((FileEntity) entity);
			}
		}
	}

	/**
	 * Only a RecentSeeAllFragment is accepted as the destination; anything else throws. With 7
	 * loaded files, for example, the see_all format string gets 7. Tapping the label replaces the
	 * main container with the destination.
	 */
	@Override
	@SuppressLint("StringFormatInvalid")
	public void setupSeeAll(@NonNull final androidx.fragment.app.Fragment destinationFragment)
	{
		if(destinationFragment instanceof RecentSeeAllFragment)
		{
			tvRecentFileSeeAll.setVisibility(View.VISIBLE);
			String seeAllText = String.format(getString(R.string.see_all), itemCount);
			tvRecentFileSeeAll.setText(seeAllText);
			tvRecentFileSeeAll.setOnClickListener(v -> onSeeAllClick(destinationFragment, v));
		}
		else
		{
			throw new IllegalArgumentException("Wrong fragment to initialize " + destinationFragment.getTag());
		}
	}

	@Override
	public void onSeeAllFilesLoaded(@NonNull List recentFiles)
	{
		//Do Nothing
	}

	@Override
	public void onRecentFilesLoaded(@NonNull List recentFilesList)
	{
		// An empty result hides the whole section rather than showing an empty strip.
		if (recentFilesList.size() > 0)
		{

			recentsFragmentLayout.setVisibility(View.VISIBLE);
			adapter.setFiles(recentFilesList);
			itemCount = recentFilesList.size();
			// The see-all label is hidden only here, and only setupSeeAll makes it visible again.
			if(!presenter.shouldShowSeeAll(itemCount))
			{
				tvRecentFileSeeAll.setVisibility(View.GONE);
			}
			// Runs after itemCount is updated, so the label that setupSeeAll builds shows the new
			// count.
			presenter.loadSeeAll();
		}
		else
		{
			recentsFragmentLayout.setVisibility(View.GONE);
		}
	}

	///
	/// Lifecycle Methods Start
	///
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);

		// Only hosts that implement FileActionListener receive open and options events.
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
		// Because the instance is retained, the presenter and adapter built below outlive
		// recreation of the host, while the views are rebuilt in onCreateView.
		setRetainInstance(true);

		if (getArguments() != null)
		{
			// Without a mode key the mode falls back to 1. Without any arguments it keeps the
			// field default of 0.
			mode = getArguments().containsKey(MODE_KEY) ? getArguments().getInt(MODE_KEY) : 1;
			attachFileListener = getArguments().containsKey(ATTACH_FILE_LISTENER) ? getArguments().getParcelable(ATTACH_FILE_LISTENER) : null;
		}

		presenter = new RecentFilesPresenterImpl(this, mode);

		presenter.start();
		// The adapter starts empty and is filled by onRecentFilesLoaded. It is created once here
		// and attached to each newly created list in setupRecyclerView.
		adapter = new RecentFilesAdapter(getActivity(), Collections.emptyList(), mode, this);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_recent_files, container, false);
		unbinder = ButterKnife.bind(this, view);
		// Mode 2 leaves the header as the layout defines it. Other modes show it with the
		// recently_opened title.
		if (mode != 2)
		{
			header.setVisibility(View.VISIBLE);
			tvRecentFileTitle.setText(R.string.recently_opened);
		}
		return view;
	}

	@Override
	public void onDestroy()
	{
		adapter = null;
		presenter = null;
		super.onDestroy();
	}

	@Override
	public void onDestroyView()
	{
		// Detaching the adapter lets the retained adapter drop the destroyed RecyclerView before
		// the bindings are cleared.
		recentFileListView.setAdapter(null);
		layoutManager = null;
		recentFileListView = null;
		unbinder.unbind();
		super.onDestroyView();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// The presenter is paused and resumed in step with the fragment.
		presenter.pause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		presenter.resume();
	}


	@Override
	public void onStart()
	{
		super.onStart();

		// Recent files are reloaded on every start, not only on first creation.
		presenter.loadRecentFiles(null,null);
	}

	@Override
	public void onRefresh()
	{

	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		setupRecyclerView();
	}
	///
	/// Lifecycle Methods End
	///

	///
	/// Private Methods Start
	///
	private void setupRecyclerView()
	{
		// Horizontal and not reversed, so the files form a single left-to-right row.
		layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
		recentFileListView.setLayoutManager(layoutManager);
		recentFileListView.setAdapter(adapter);
	}


	private void showFragment(@NonNull androidx.fragment.app.Fragment destinationFragment)
	{
		// Replaces whatever is in file_main_container and adds the transaction to the back stack,
		// so Back returns to this list.
		getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.file_main_container, destinationFragment, TAG).addToBackStack(null).commit();
	}

	private void onSeeAllClick(androidx.fragment.app.Fragment destinationFragment, View v)
	{
		showFragment(destinationFragment);
	}

}

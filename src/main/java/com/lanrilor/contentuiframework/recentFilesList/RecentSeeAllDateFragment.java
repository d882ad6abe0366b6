/*
 * Shows recently opened entities in a RecyclerView and passes clicks on to the host activity.
 * newInstance packs a display mode and FragmentTypes into the arguments. onCreate reads them and
 * builds the presenter and an adapter that starts empty, and onViewCreated wires the list before
 * asking the presenter to load files for those types. The presenter answers through onFilesLoaded
 * and onFilesChanged, and both replace the adapter's entities.
 */
package com.lanrilor.contentuiframework.recentFilesList;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.entities.IEntity;
import com.lanrilor.contentsdk.enums.EntityType;
import com.lanrilor.contentuiframework.R;
import com.lanrilor.contentuiframework.common.EntityClickListener;
import com.lanrilor.contentuiframework.common.FragmentEventListener;
import com.lanrilor.contentuiframework.common.FragmentTypes;
import com.lanrilor.contentuiframework.common.OnContentItemSelectedListener;

import java.util.Collections;
import java.util.List;

public class RecentSeeAllDateFragment extends Fragment implements EntityClickListener, FragmentEventListener, RecentSeeAllView
{
    /**
     * Argument keys shared by newInstance and onCreate; changing only one side makes onCreate fall
     * back to its defaults.
     */
    private static final String MODE_KEY = "mode_key";
    private static final String TYPES_KEY = "types";

    public final String tag = "RecentSeeAllFragment";
    /**
     * Filled by ButterKnife.bind in onCreateView and cleared by unbind in onDestroy, so it can
     * only be used between those two calls.
     */
    @BindView(R.id.recyclerView) RecyclerView seeAllFilesListView;

    @VisibleForTesting
    RecentSeeAllAdapter adapter;
    private RecentSeeAllPresenter presenter;
    private Unbinder unbinder;
    private OnContentItemSelectedListener listener;
    private LinearLayoutManager layoutManager;
    private int mode;
    private FragmentTypes fragmentTypes;

    @NonNull public static RecentSeeAllDateFragment newInstance(int mode, FragmentTypes types) {
        RecentSeeAllDateFragment fragment = new RecentSeeAllDateFragment();
        Bundle args = new Bundle();
        args.putInt(MODE_KEY, mode);
        args.putSerializable(TYPES_KEY, types);
        fragment.setArguments(args);
        return fragment;
    }

	@Override public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof OnContentItemSelectedListener) {
			listener = (OnContentItemSelectedListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnContentItemSelectedListener");
		}
	}

    @Override public void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setRetainInstance(true);

        if (getArguments() != null) {
            // Mode defaults to 1 when its key is missing. With no arguments at all, mode stays 0
            // and fragmentTypes stays null, and that null is what loadRecentFiles receives.
            mode = getArguments().containsKey(MODE_KEY) ? getArguments().getInt(MODE_KEY) : 1;
            fragmentTypes = getArguments().containsKey(TYPES_KEY) ? (FragmentTypes) getArguments().get(TYPES_KEY) : null;
        }

        presenter = new RecentSeeAllPresenterImpl(this);

        // Created here rather than in onCreateView so that, with the instance retained, the same
        // adapter and its entities survive view recreation.
        adapter = new RecentSeeAllAdapter(getActivity(), Collections.<IEntity>emptyList(), mode, this);
    }

    @Override public View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, @NonNull Bundle savedInstanceState) {
        // The cast requires the host to be an AppCompatActivity; the title is set only when an
        // action bar exists.
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.recently_opened);
        }

        View view = inflater.inflate(R.layout.fragment_see_all, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override public void onViewCreated(@NonNull View view, @NonNull Bundle savedInstanceState) {
        setupRecyclerView();
        // Loading starts only after setupRecyclerView has attached the adapter, so the entities
        // passed to setEntities go into a list that is already on screen.
        presenter.loadRecentFiles(fragmentTypes);
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        seeAllFilesListView.setLayoutManager(layoutManager);
        seeAllFilesListView.setAdapter(adapter);
        seeAllFilesListView.setNestedScrollingEnabled(false);
    }

    @Override public void onDestroy() {
        // unbind nulls the bound list view, and a second call throws IllegalStateException from
        // the binding.
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Empty implementation
    }

    @Override public void onFilesLoaded(@NonNull List<IEntity> files) {
        adapter.setEntities(files);
    }

    @Override public void onFilesChanged(@NonNull List<IEntity> files) {
        adapter.setEntities(files);
    }
    @Override public void onFragmentAttached(@NonNull Fragment fragment, @NonNull FragmentTypes fragmentTypes) {
        // not implemented
    }

	@Override
    public void onEntityClicked(@NonNull IEntity entity, int position) {
        // Only file entities open; taps on any other entity type are ignored.
        if (entity.getEntityType() == EntityType.File) {
            listener.onFileSelected((FileEntity) entity);
        }
    }

    @Override
    public void onEntityMenuClicked(@NonNull IEntity entity,@NonNull View view) {
        // Unlike onEntityClicked, the entity is cast without a type check, so it must be a
        // FileEntity or a ClassCastException is thrown.
        listener.onFileMenuSelected((FileEntity) entity,view);
    }
}

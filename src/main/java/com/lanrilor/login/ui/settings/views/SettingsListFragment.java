/*
 * Builds the settings list by loading header category views once from HeaderCategoryLoader and
 * adding them to a LinearLayout. The host activity must implement ISettingsListProvider, which is
 * told when categories load. The header click listener is found by looking up the fragment whose
 * tag arrives in the parent_frag_tag argument. refreshViews gives that listener to headers that
 * lack one and moves the category views into the current container, so the retained views outlive
 * each recreated layout.
 */
package com.lanrilor.login.ui.settings.views;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.lanrilor.login.ui.settings.model.CustomHeader;

import shared.core.login.ui.settings.ISettingsListProvider;
import shared.core.login.ui.settings.SettingsTitleProvider;
import shared.core.login.ui.settings.categories.HeaderCategoryLoader;
import shared.core.resources.R;

import java.util.ArrayList;
import java.util.List;

public class SettingsListFragment extends Fragment implements SettingsTitleProvider
{
    public static final String TAG = "SettingsListFragment";
    public LinearLayout headerContainer;
    /**
     * Loaded once per attach and kept while the view is recreated. onDetach clears it so the next
     * attach loads again.
     */
    public final List<SdkHeaderCategoryView> categoryViews = new ArrayList<>(2);
    public CustomHeader.OnHeaderClickListener headerCallback;
    public ISettingsListProvider listProvider;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View mainView = inflater.inflate(R.layout.awsdk_fragment_settings_list, container, false);
        headerContainer = mainView.findViewById(R.id.header_category_list);
        setRetainInstance(true);
        return mainView;
    }

    /**
     * Fails fast with a RuntimeException when the host activity does not implement
     * ISettingsListProvider, since loadCategories calls it.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        if (activity instanceof ISettingsListProvider)
        {
            listProvider = (ISettingsListProvider) activity;
        }
        else
        {
            throw new RuntimeException("SettingsListFragment: Activity needs to implement ISettingsListProvider");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        loadCategories(getContext());
        refreshViews();
    }

    @Override
    @StringRes
    public int getTitleResId()
    {
        return R.string.awsdk_settings;
    }

    private void loadCategories(Context context)
    {
        // The empty check means loading runs once per attach. A recreated view reuses the views
        // already loaded.
        if (categoryViews.size() == 0)
        {
            categoryViews.addAll(HeaderCategoryLoader.loadCategories(context));
            listProvider.onCategoriesLoaded(categoryViews);
            // The listener is looked up only when categories are loaded. Later refreshes reuse the
            // same reference.
            findParentCallback();
        }
    }

    public void refreshViews()
    {
        applyHeaderCallback();
        attachCategoryViews();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // References to the activity and the parent fragment are dropped so this retained fragment
        // does not hold them after detaching.
        headerCallback = null;
        listProvider = null;
        categoryViews.clear();
    }

    private void findParentCallback()
    {
        if(getArguments() == null)
        {
            return;
        }

        // The key matches SettingsFragment.PARENT_FRAG_TAG_KEY. The lookup uses the activity's
        // fragment manager, not a parent's child manager.
        String parentFragTag = getArguments().getString("parent_frag_tag");
        Fragment parentFrag = getActivity().getSupportFragmentManager().findFragmentByTag(parentFragTag);

        if(parentFrag != null && parentFrag instanceof CustomHeader.OnHeaderClickListener)
        {
            headerCallback = (CustomHeader.OnHeaderClickListener) parentFrag;
        }
    }

    private void applyHeaderCallback()
    {
        if(headerCallback == null)
        {
            return;
        }

        for(SdkHeaderCategoryView categoryView : categoryViews)
        {
            for (CustomHeader customHeader : categoryView.getCustomHeaderList())
            {
                // Headers that already have a listener keep it. Only missing listeners are filled
                // in.
                if (customHeader.getHeaderClickListener() == null)
                {
                    customHeader.setHeaderClickListener(headerCallback);
                }
            }
        }
    }

    private void attachCategoryViews()
    {
        for (SdkHeaderCategoryView categoryView : categoryViews)
        {
            // A view kept from an earlier layout may still belong to the old container, and
            // addView throws IllegalStateException for a view that already has a parent.
            final ViewParent prevParent = categoryView.getParent();
            if (prevParent != null)
            {
                ((ViewGroup) prevParent).removeView(categoryView);
            }
            headerContainer.addView(categoryView);
        }
    }
}

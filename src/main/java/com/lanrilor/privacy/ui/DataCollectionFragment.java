/*
 * Shows the data-collection entries of a privacy configuration as a non-scrolling list, under a
 * toolbar that becomes the activity's action bar. onCreateView inflates the layout, reads the
 * parcelable config from the fragment arguments and then calls setupViews. setupViews turns each
 * config entry into a list item through buildDataItems and picks the toolbar title. The config has
 * to be read before setupViews runs, because both helpers dereference it. The toolbar's home
 * button is handled as a back press.
 */
package com.lanrilor.privacy.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrilor.privacy.AWPrivacyConfig;
import com.lanrilor.privacy.AWPrivacyContent;

import com.lanrilor.privacy.R;
import lib.privacy.core.ui.PermissionItemAdapter;
import lib.privacy.core.ui.PermissionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to display the list of data being collected
 */

public class DataCollectionFragment extends Fragment
{
    /**
     * Stays null until onCreateView reads it from the arguments; setupViews and buildDataItems
     * both assume it is already set.
     */
    public AWPrivacyConfig privacyConfig = null;
    public View rootView;


    /**
     * Copies the title, summary and details of each config entry, in order, into a PermissionItem
     * for the adapter. An empty config list gives an empty item list. The counter i always equals
     * the current size, so add(i, item) appends.
     */
    private ArrayList<PermissionItem> buildDataItems() {
        ArrayList<PermissionItem> data= new ArrayList<>();
        List<AWPrivacyContent> contentList = privacyConfig.getDataCollectionItems();
        int i = 0;
        for(AWPrivacyContent content : contentList) {
            PermissionItem item = new PermissionItem();
            item.setTitle(content.getTitle());
            item.setDescription(content.getSummary());
            item.setDetails(content.getDetails());
            data.add(i, item);
            i++;
        }

        return data;
    }

    private void setupViews() {
        RecyclerView dataList = (RecyclerView) rootView.findViewById(R.id.gdpr_data_collection_list);
        // The layout manager refuses vertical scrolling, so the list itself never scrolls.
        dataList.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        ArrayList<PermissionItem> data = buildDataItems();
        dataList.setAdapter(new PermissionItemAdapter(getActivity(), data));

        Toolbar collectionToolbar = (Toolbar) rootView.findViewById(R.id.gdpr_privacy_toolbar);
        // The config's own title is used when it is non-empty. Otherwise a string resource is
        // formatted with the application name.
        if(privacyConfig.getDataCollectionTitle() != null && !TextUtils.isEmpty(privacyConfig.getDataCollectionTitle()))
        collectionToolbar.setTitle(privacyConfig.getDataCollectionTitle());
        else
            collectionToolbar.setTitle(getString(R.string.gdpr_data_collected_by, privacyConfig.getApplicationName()));
        ((AppCompatActivity) getActivity()).setSupportActionBar(collectionToolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, final Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.gdpr_data_collection_fragment, container, false);
        // The key must match the one used when the arguments were built; if no arguments were set,
        // getArguments() returns null and this line throws.
        privacyConfig = getArguments().getParcelable("privacyconfigdata");
        setupViews();
        // Without this call the fragment would not receive the home item in onOptionsItemSelected.
        setHasOptionsMenu(true);
        return rootView;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The up button behaves like the back key. Any other item goes to the default handling.
        if (item.getItemId() == android.R.id.home)
        {
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }
}

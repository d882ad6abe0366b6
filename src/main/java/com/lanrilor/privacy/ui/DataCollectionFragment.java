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

import sdk.core.privacy.AppResources;
import sdk.core.privacy.list.DataCollectionAdapter;
import sdk.core.privacy.list.DataCollectionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to display the list of data being collected
 */

public class DataCollectionFragment extends Fragment
{
    public AWPrivacyConfig privacyConfig = null;
    public View rootView;


    private ArrayList<DataCollectionItem> buildDataItems() {
        ArrayList<DataCollectionItem> data= new ArrayList<>();
        List<AWPrivacyContent> contentList = privacyConfig.getContentList();
        int i = 0;
        for(AWPrivacyContent content : contentList) {
            DataCollectionItem item = new DataCollectionItem();
            item.setTitle(content.getTitle());
            item.setDescription(content.getDescription());
            item.setDetails(content.getDetails());
            data.add(i, item);
            i++;
        }

        return data;
    }

    private void setupViews() {
        RecyclerView dataList = (RecyclerView) rootView.findViewById(AppResources.ViewIds.gdpr_data_collection_list);
        dataList.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        ArrayList<DataCollectionItem> data = buildDataItems();
        dataList.setAdapter(new DataCollectionAdapter(getActivity(), data));

        Toolbar collectionToolbar = (Toolbar) rootView.findViewById(AppResources.ViewIds.gdpr_privacy_toolbar);
        if(privacyConfig.getTitle() != null && !TextUtils.isEmpty(privacyConfig.getTitle()))
        collectionToolbar.setTitle(privacyConfig.getTitle());
        else
            collectionToolbar.setTitle(getString(AppResources.StringIds.gdpr_data_collected_by, privacyConfig.getAppName()));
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
        rootView = inflater.inflate(AppResources.LayoutIds.gdpr_data_collection_fragment, container, false);
        privacyConfig = getArguments().getParcelable("privacyconfigdata");
        setupViews();
        setHasOptionsMenu(true);
        return rootView;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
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

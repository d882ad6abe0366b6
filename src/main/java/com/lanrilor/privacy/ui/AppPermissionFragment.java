/*
 * Lists the app's permissions from the AWPrivacyConfig in the arguments, one row per configured
 * entry, under a toolbar title taken from the config. Unlike the other privacy screens, it keeps
 * no host listener, and its adapter receives only the activity and the items. It needs an
 * AppCompatActivity host for the toolbar.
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
import lib.privacy.core.ui.PermissionItem;
import lib.privacy.core.ui.PermissionItemAdapter;

import java.util.ArrayList;

public class AppPermissionFragment extends Fragment {

    public View rootView;
    public AWPrivacyConfig privacyConfig = null;

    public AppPermissionFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Reuses the data collection layout and its list id.
        rootView = inflater.inflate(R.layout.gdpr_data_collection_fragment, container, false);
        // Required, because buildPermissionItems and setupViews read it without a null check.
        privacyConfig = getArguments().getParcelable("privacyconfigdata");
        setupViews();
        setHasOptionsMenu(true);

        return rootView;
    }

    /**
     * Copies each permission entry, in order, into a PermissionItem: title as title, summary as
     * description, and details as details. An empty list gives an empty screen, while a null list
     * would throw in the for-each loop.
     */
    private ArrayList<PermissionItem> buildPermissionItems() {
        ArrayList<PermissionItem> permissionItems = new ArrayList<>();
        PermissionItem permissionItem;

        for (AWPrivacyContent data : privacyConfig.getAppPermissionItems()) {
            permissionItem = new PermissionItem();
            permissionItem.setTitle(data.getTitle());
            permissionItem.setDescription(data.getSummary());
            permissionItem.setDetails(data.getDetails());
            permissionItems.add(permissionItem);
        }

        return permissionItems;
    }


    private void setupViews() {

        RecyclerView permissionRecyclerView = (RecyclerView) rootView.findViewById(R.id.gdpr_data_collection_list);
        permissionRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The adapter gets only the activity and the items, with no listener.
        PermissionItemAdapter adapter = new PermissionItemAdapter(getActivity(), buildPermissionItems());
        permissionRecyclerView.setAdapter(adapter);

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.gdpr_privacy_toolbar);
        String appPermissionTitle = privacyConfig.getAppPermissionTitle();
        // A missing or empty configured title falls back to the permissions string formatted with
        // the application name, the same default the main screen uses for its permission item.
        if (appPermissionTitle == null || TextUtils.isEmpty(appPermissionTitle)) {
            toolbar.setTitle(getString(R.string.gdpr_permissions, privacyConfig.getApplicationName()));
        } else {
            toolbar.setTitle(appPermissionTitle);
        }

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow is always enabled here and acts like the back button.
                getActivity().onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}

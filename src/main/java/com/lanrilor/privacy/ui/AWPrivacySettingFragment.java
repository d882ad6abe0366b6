/*
 * Shows the privacy settings list: an entry leading to the privacy details and, when the config
 * enables it, a data sharing entry that shows the stored on or off state. The config comes from
 * the arguments, buildSettingItems creates the entries, and PrivacyItemAdapter passes taps to the
 * host's PrivacyItemListener. The host must be an AppCompatActivity implementing that listener.
 */
package com.lanrilor.privacy.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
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

import com.lanrilor.privacy.PrivacyManager;
import com.lanrilor.privacy.R;
import app.privacy.ui.PrivacyItemListener;
import lib.privacy.core.ui.PrivacyItem;
import lib.privacy.core.ui.PrivacyItemAdapter;

import java.util.ArrayList;

public class AWPrivacySettingFragment extends Fragment {
    public View rootView;
    public AWPrivacyConfig privacyConfig = null;
    /**
     * Source of the stored data sharing opt-in preference.
     */
    public PrivacyManager privacyMode = PrivacyManager.INSTANCE;
    public PrivacyItemListener listener;

    public AWPrivacySettingFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement PrivacyItemListener, or this cast throws
        // ClassCastException.
        listener = (PrivacyItemListener) getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.gdpr_privacy_setting_fragment, container, false);
        // The config must be present, since setupViews and buildSettingItems read it without a
        // null check.
        privacyConfig = getArguments().getParcelable("privacyconfigdata");
        setupViews();
        setHasOptionsMenu(true);

        return rootView;
    }

    /**
     * The list holds one or two items: privacy details always, then data sharing only when
     * getDataSharingShow is true. Both items use the normal typeface.
     */
    private ArrayList<PrivacyItem> buildSettingItems() {
        ArrayList<PrivacyItem> settingItems = new ArrayList<>();
        PrivacyItem settingItem = new PrivacyItem();
        settingItem.setTitle(getString(R.string.gdpr_privacy_details));
        // The details item has no summary line.
        settingItem.setSummary(null);
        settingItem.setFragmentType(AWPrivacyFragmentsType.PRIVACY_LANDING_FRAGMENT);
        settingItems.add(settingItem);
        Typeface privacyTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        // Setting the typeface after add still takes effect, because the list holds this same
        // object.
        settingItem.setTypeface(privacyTypeface);

        if (privacyConfig.getDataSharingShow()) {
            settingItem = new PrivacyItem();
            settingItem.setTitle(getString(R.string.gdpr_data_sharing));
            // Reads the stored opt-in, which is false when never saved, so the entry shows off
            // until an opt-in is stored.
            if (privacyMode.getPrefBoolean("datasharingoptinstatus", false)) {
                settingItem.setSummary(getString(R.string.gdpr_on));
            } else {
                settingItem.setSummary(getString(R.string.gdpr_off));
            }
            settingItem.setFragmentType(AWPrivacyFragmentsType.DATA_SHARING_FRAGMENT);
            settingItem.setTypeface(privacyTypeface);
            settingItems.add(settingItem);
        }

        return settingItems;
    }


    private void setupViews() {

        RecyclerView settingsRecyclerView = (RecyclerView) rootView.findViewById(R.id.gdpr_privacy_setting_list);
        // The list itself never scrolls vertically.
        settingsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Taps on an entry reach the host through the listener, along with the item's fragment
        // type.
        PrivacyItemAdapter adapter = new PrivacyItemAdapter(getActivity(), buildSettingItems(), listener);
        settingsRecyclerView.setAdapter(adapter);

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.gdpr_privacy_toolbar);
        // The toolbar shows the main header and always offers the up arrow, which
        // onOptionsItemSelected handles.
        toolbar.setTitle(getString(R.string.gdpr_header));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow acts like the back button.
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
